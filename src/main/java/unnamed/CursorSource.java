/*
 * Contract for running a Uri query that yields a Cursor, and closing.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface CursorSource {

    Cursor query(Uri uri, String[] params, String[] args);

    void close();
}
