/*
 * Wraps a view that implements CollapsibleActionView in a FrameLayout and forwards expand and
 * collapse callbacks to it.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps custom {@link CollapsibleActionView} implementations to provide {@link ActionViewHost} behavior.
 */
public final class CollapsibleActionWrapper extends FrameLayout implements ActionViewHost {
  public final CollapsibleActionView actionView;

  public CollapsibleActionWrapper(final View view) {
    super(view.getContext());

    // The cast throws ClassCastException for a view that does not implement CollapsibleActionView.
    actionView = (CollapsibleActionView) view;

    // The wrapped view becomes a child of this layout.
    addView(view);
  }

  public void onActionViewExpanded() {
    actionView.onActionViewExpanded();
  }

  public void onActionViewCollapsed() {
    actionView.onActionViewCollapsed();
  }
}
