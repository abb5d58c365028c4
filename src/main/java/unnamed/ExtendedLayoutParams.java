/*
 * Margin layout parameters with an added column index and a gravity that defaults to 0. Only the
 * constructor taking another ExtendedLayoutParams carries a value over, and it copies gravity but
 * not columnIndex.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedLayoutParams extends ViewGroup.MarginLayoutParams {
   public int columnIndex;
   public int gravity = 0;

   public ExtendedLayoutParams(int width, int height) {
      super(width, height);
   }

   public ExtendedLayoutParams(ViewGroup.LayoutParams params) {
      super(params);
   }

   public ExtendedLayoutParams(ExtendedLayoutParams params) {
      super(params);
      this.gravity = params.gravity;
   }

   public ExtendedLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
