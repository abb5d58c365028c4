/*
 * Supplies data in one of three ways, chosen by mode: a content Uri resolved to a local File,
 * bytes passed through a converter, or a string decoded into an InputStream. loadData sends the
 * result or the failure to the callback, and getDataClass reports the type that mode delivers.
 * cleanup closes only the decoded stream, which loadData keeps in extra for that purpose. Every
 * mode reports a local data source, and cancel does nothing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches a local file, converted bytes or a decoded stream, depending on the mode.
 */
public final class MultiSourceDataFetcher implements DataFetcher {
    public static final String[] DATA_PROJECTION = new String[] { "_data" };

    public final int mode; // 0: file path of a content Uri, 1: converted bytes, otherwise: decoded stream
    public final Object source;
    public Object extra;

    public MultiSourceDataFetcher(int mode, Object source, Object extra) {
        this.mode = mode;
        this.source = source;
        this.extra = extra;
    }

    /**
     * Sets up the decoding mode; extra stays null until loadData stores the decoded stream.
     */
    public MultiSourceDataFetcher(String assetPath, DataLoader loader) {
        mode = 2;
        source = assetPath;
    }

    @Override
    public void loadData(DataSourceRequest priority, DataCallback callback) {
        switch(mode) {
            case 0:
                String path = null;
                // Mode 0 expects source to be a Context and extra to be a Uri, and asks for that
                // Uri's _data column.
                Cursor cursor = ((Context)source).getContentResolver().query((Uri)extra, DATA_PROJECTION, null, null,
                        null);
                if (cursor != null) {
                    try {
                        // An empty cursor leaves path null, and the failure branch below reports
                        // it.
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // Null and empty paths both count as not found, so a row with no stored path fails
                // the same way as a missing row.
                if (TextUtils.isEmpty(path)) {
                    callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + extra));
                } else {
                    callback.onDataReady(new File(path));
                }
                return;
            case 1:
                // Mode 1 expects source to be a byte array and extra to be the converter that
                // turns it into the delivered object.
                callback.onDataReady(((BytesConverter)extra).convert((byte[])source));
                return;
            default:
                try {
                    InputStream is = DataLoader.decode((String)source);
                    // Kept in extra so that cleanup can close it later.
                    extra = is;
                    callback.onDataReady(is);
                } catch (IllegalArgumentException e) {
                    // Only IllegalArgumentException from decoding is caught and reported; in that
                    // case no stream is stored.
                    callback.onLoadFailed(e);
                }
                return;
        }

    }

    @Override
    public void cleanup() {
        switch(mode) {
            case 0:
            case 1:
                return;
        }
        try {
            // extra is null when loadData never ran or decoding failed, and then there is nothing
            // to close.
            if (extra != null) {
                ((ByteArrayInputStream)extra).close();
            }
        } catch (IOException e) {
        }
    }

    @Override
    public void cancel() {
        // nothing to cancel
    }

    @Override
    public Class getDataClass() {
        Class c;
        switch(mode) {
            case 0:
                c = File.class;
                break;
            case 1:
                // Mode 1 asks the converter for its output type, which matches what loadData
                // delivers.
                c = ((BytesConverter)extra).getDataClass();
                break;
            default:
                c = InputStream.class;
        }
        return c;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

}
