package unnamed;

import android.view.ContentInfo;
import android.view.View;

import j$.util.Objects;

public abstract class ViewReceiveCompat {
    public static String[] getMimeTypes(View view) {
        // getReceiveContentMimeTypes and performReceiveContent exist only from API 31.
        return view.getReceiveContentMimeTypes();
    }

    public static ReceivedContent receiveContent(View view, ReceivedContent content) {
        ContentInfo info = content.impl.unwrap();
        Objects.requireNonNull(info);
        ContentInfo performReceiveContent = view.performReceiveContent(info);
        // Null means the view used all of the content.
        if (performReceiveContent == null) {
            return null;
        }
        // When the platform returns the same info, the original wrapper is reused instead of
        // building a new one.
        return performReceiveContent == info ? content : new ReceivedContent(new PlatformContentImpl(performReceiveContent));
    }
}
