/*
 * A single touch listener whose kind selects the behaviour applied to target. Kind 0 dismisses a
 * popup host on an outside touch. Kind 1 starts or cancels a delayed resize for a dropdown popup.
 * Any other kind forwards events to a GestureDetector while the view is checked.
 */
package unnamed;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                // For kind 0, target must be a PopupHost, or this cast throws.
                PopupHost host = (PopupHost) target;
                PopupController controller = host.controller;
                // A touch outside the popup dismisses it
                if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                DismissListener listener = controller.dismissListener;
                if (listener != null) {
                    ((DismissCallback) listener).onDismiss(DismissType.UNKNOWN_DISMISS_TYPE);
                }
                // Clearing currentPopup and dismissListener after hiding means a later outside
                // touch finds no listener, so onDismiss is not called a second time.
                controller.hide(host.content);
                controller.currentPopup = null;
                controller.dismissListener = null;
                return true;
            }
            case 1: {
                DropdownPopup popup = (DropdownPopup) target;
                ResizeRunnable resizeRunnable = popup.resizeRunnable;
                Handler handler = popup.handler;
                PopupWindow window = popup.popupWindow;
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Press inside the showing popup schedules a resize; release cancels it
                if (action == MotionEvent.ACTION_DOWN && window != null && window.isShowing()
                        && x >= 0 && x < window.getWidth() && y >= 0 && y < window.getHeight()) {
                    handler.postDelayed(resizeRunnable, 250L);
                } else if (action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(resizeRunnable);
                }
                // Returning false leaves the event unconsumed in both branches, so normal touch
                // handling still runs.
                return false;
            }
            default:
                // For any other kind, the view must be Checkable and target a GestureDetector. An
                // unchecked view returns false without feeding the detector.
                return ((Checkable) view).isChecked() ? ((GestureDetector) target).onTouchEvent(event) : false;
        }
    }
}
