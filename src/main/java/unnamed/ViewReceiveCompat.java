/*
 * Bridges the compat content wrapper to the platform View receive-content calls.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import androidx.core.view.ContentInfoCompat;
import java.util.Objects;

public abstract class ViewReceiveCompat {
    public static String[] getMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ContentInfoCompat receiveContent(View view, ContentInfoCompat content) {
        ContentInfo info = content.toContentInfo();
        Objects.requireNonNull(info);
        ContentInfo performReceiveContent = view.performReceiveContent(info);
        // A null result means the view consumed all of the content.
        if (performReceiveContent == null) {
            return null;
        }
        // If the view returned the same platform object untouched, the original wrapper is reused
        // instead of being wrapped again.
        return performReceiveContent == info ? content : ContentInfoCompat.toContentInfoCompat(performReceiveContent);
    }
}
