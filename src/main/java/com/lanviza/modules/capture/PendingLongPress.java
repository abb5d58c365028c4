package com.lanviza.modules.capture;

/**
 * The press a gesture listener is tracking. Run when the tap is confirmed, it marks the press as
 * long if it has lasted the long-press timeout since it went down.
 */
class PendingLongPress implements TouchListener.PendingTap {

    private final GestureListener listener;
    private final long downTime;
    private boolean cancelled = false;

    PendingLongPress(GestureListener listener, long downTime) {
        this.listener = listener;
        this.downTime = downTime;
    }

    @Override
    public void run() {
        if (!cancelled && System.currentTimeMillis() - downTime >= GestureListener.getLongPressTimeout(listener)) {
            GestureListener.setLongPressed(listener, true);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
