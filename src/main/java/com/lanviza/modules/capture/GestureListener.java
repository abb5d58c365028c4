/*
 * Turns callbacks from Android's GestureDetector into typed tap records for its owning
 * TouchListener. onDown hit-tests the touched view, saves the press time and starts a new pending
 * tap, and when scroll events are enabled tells the owner's scroll dispatcher about the press. The
 * double-tap and confirmed single-tap callbacks build a TapInfo from that saved press and dispatch
 * it through the owner. Scroll and fling are forwarded to the scroll dispatcher. Each callback
 * ends by clearing the press state, and when the owner is muted or quitting it only clears that
 * state.
 */
package com.lanviza.modules.capture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanviza.events.UserEvent;
import com.lanviza.helpers.views.ViewHitTester;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final TouchListener owner;
    /**
     * Read once from the system configuration when the listener is built; exposed through
     * getLongPressTimeout for code elsewhere in the package.
     */
    private final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * downView and downTime describe the most recent press; cancelPendingTap clears the view but
     * leaves downTime at its last value.
     */
    private View downView;
    private long downTime;
    private TouchListener.PendingTap pendingTap;
    private boolean longPressed = false;

    public GestureListener(TouchListener owner) {
        this.owner = owner;
    }

    /**
     * Called at the end of every callback, so each gesture starts with no pending tap, no
     * long-press flag and no remembered view.
     */
    private void cancelPendingTap() {
        if(pendingTap != null) {
            pendingTap.cancel();
            pendingTap = null;
        }
       longPressed = false;
       downView = null;
    }

    /**
     * The view comes from the owner's hit test against its findTargetView root; the same
     * wall-clock millisecond value goes to the pending tap, the TapInfo and the scroll dispatcher.
     */
    private void startPress(MotionEvent event) {
        downView = TouchListener.hitTestFor(owner, event);
        downTime = System.currentTimeMillis();

        pendingTap = new PendingLongPress(this, downTime);
    }

    public static boolean isLongPressed(GestureListener listener) {
        return listener.longPressed;
    }

    /**
     * Returns the value it was given, so callers can set and test in one expression.
     */
    public static boolean setLongPressed(GestureListener listener, boolean longPressed) {
        listener.longPressed = longPressed;
        return longPressed;
    }

    public static int getLongPressTimeout(GestureListener listener) {
        return listener.longPressTimeout;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (TouchListener.readMuted(owner) || TouchListener.readQuitting(owner)) {
            cancelPendingTap();
            return true;
        }

        // GestureDetector calls onDoubleTap before onDown for the second finger-down, so downView
        // and downTime still describe the first press, while the coordinates come from e.
        TouchListener.TapInfo tapInfo = new TouchListener.TapInfo(UserEvent.TapType.DOUBLE, downView, downTime, e.getRawX(), e.getRawY());
        TouchListener.dispatchTapFor(owner, e, tapInfo);

        cancelPendingTap();

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Receives the events of the second tap of a double tap; clearing here drops the pending
        // tap that onDown started for that second press.
        cancelPendingTap();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        if (TouchListener.readMuted(owner) || TouchListener.readQuitting(owner)) {
            cancelPendingTap();
            return true;
        }

        cancelPendingTap();
        startPress(event);

        if (TouchListener.getStateProvider(owner).isScrollEventsEnabled()) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            // The scroll dispatcher gets a second hit test that starts from downView, not from the
            // window root.
            TouchListener.getScrollDispatcher(owner).onDown(ViewHitTester.hitTestView(downView, x, y), event, downTime);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (TouchListener.readMuted(owner) || TouchListener.readQuitting(owner)) {
            cancelPendingTap();
            return true;
        }

        if (TouchListener.getStateProvider(owner).isScrollEventsEnabled()) {
            TouchListener.getScrollDispatcher(owner).onFling(e1, velocityX, velocityY);
        }
        cancelPendingTap();

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (TouchListener.readMuted(owner) || TouchListener.readQuitting(owner)) {
            cancelPendingTap();
            return true;
        }

        if (TouchListener.getStateProvider(owner).isScrollEventsEnabled()) {
            TouchListener.getScrollDispatcher(owner).onScroll(e1, distanceX, distanceY);
        }

        cancelPendingTap();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (TouchListener.readMuted(owner) || TouchListener.readQuitting(owner)) {
            cancelPendingTap();
            return true;
        }

        // Runs before longPressed is read below, so anything the pending tap does takes effect
        // before the tap type is chosen.
        if (pendingTap != null) {
            pendingTap.run();
        }

        // LONG if the long-press flag has been set by this point, otherwise SHORT.
        TouchListener.TapInfo tapInfo = new TouchListener.TapInfo(longPressed ? UserEvent.TapType.LONG : UserEvent.TapType.SHORT, downView, downTime, event.getRawX(), event.getRawY());
        TouchListener.dispatchTapFor(owner, event, tapInfo);
        cancelPendingTap();

        return true;
    }
}
