/*
 * Lifecycle observer with two modes: type 0 cancels pending input events on the owner's decor view
 * when the owner stops, and any other type forwards each event to HostActivity.onLifecycleEvent.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class StopInputCancelObserver
implements LifecycleEventObserver
{
  public final int type;
  public final HostActivity owner;
  
  public StopInputCancelObserver(HostActivity owner, int type)
  {
    this.type = type;
    this.owner = owner;
  }
  
  @Override
  public final void onStateChanged(LifecycleOwner source, LifecycleEvent event)
  {
    int type = this.type;
    HostActivity owner = this.owner;
    switch (type)
    {
    case 0: 
      if (event == LifecycleEvent.ON_STOP)
      {
        Window window = owner.getWindow();
        if (window != null)
        {
          // peekDecorView returns null rather than creating the view, so a window whose decor was
          // never built is skipped.
          View decorView = window.peekDecorView();
          if (decorView != null) {
            decorView.cancelPendingInputEvents();
          }
        }
      }
      return;
    default: 
      HostActivity.onLifecycleEvent(owner, source, event);
      return;
    }
  }
}
