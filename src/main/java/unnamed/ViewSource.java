/*
 * Abstract supplier of a View for an int argument, plus a readiness check.
 */
package unnamed;

import android.view.View;

public abstract class ViewSource {
  public abstract View getView(int i);
  public abstract boolean isReady();
}
