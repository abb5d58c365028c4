/*
 * Decodes a source object into a Resource, and kind fixes the type of the source: 0 means File, 1
 * means Bitmap, and any other value means Drawable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class TypedImageHandler implements ResourceDecoder {
  public final int kind;
  public TypedImageHandler(int kind) {
    super();
    this.kind = kind;
  }

  @Override
  public final boolean a(Object source, Options options) {
    switch (kind) {
      case 0: { File file = (File) source;
        return true; }
      case 1: { Bitmap bitmap = (Bitmap) source;
        return true; }
      default: { Drawable drawable = (Drawable) source;
        return true; }
    }
  }

  @Override
  public final Resource b(Object source, int width, int height, Options options) {
    // Files and bitmaps are wrapped in ResourceWrapper, and drawables in DrawableResource.
    switch (kind) {
      case 0: { File file = (File) source;
        return new ResourceWrapper(file); }
      case 1: { Bitmap bitmap = (Bitmap) source;
        return new ResourceWrapper( (Bitmap) source); }
      default: { Drawable drawable = (Drawable) source;
        // A null drawable produces no resource.
        if (drawable == null) {
          return null;
        } else {
          return new DrawableResource( (Drawable) source, 1);
        }
      }
    }
  }
}
