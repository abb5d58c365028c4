/*
 * Returning false makes ImageDecoder abort and surface the DecodeException instead of producing a
 * partly decoded image.
 */
package unnamed;

import android.graphics.ImageDecoder;

/** An OnPartialImageListener that declines partial images. */
public final class NoOpPartialImageListener implements ImageDecoder.OnPartialImageListener {
    public NoOpPartialImageListener() {
    }

    public final boolean onPartialImage(ImageDecoder.DecodeException decodeException) {
        return false;
    }
}
