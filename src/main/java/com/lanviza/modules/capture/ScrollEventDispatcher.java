package com.lanviza.modules.capture;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanviza.events.UserEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the points of one scroll gesture and reports it to its listener: as a fling when the
 * gesture ends in one, otherwise as a scroll when the next press begins. A press without movement
 * reports nothing.
 */
class ScrollEventDispatcher {

    interface ScrollListener {
        void onScrollEvent(View view, List<UserEvent.EventNode> gestureEvents, UserEvent.EventSource eventSource, long gestureTime);
    }

    private final ScrollListener listener;
    private final List<UserEvent.EventNode> nodes = new ArrayList<>();
    private View view;
    private long gestureTime;
    private long downUptime;
    private float x;
    private float y;

    ScrollEventDispatcher(ScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a gesture on view at the press; gestureTime is the press's wall-clock time.
     */
    void onDown(View view, MotionEvent event, long gestureTime) {
        report(UserEvent.EventSource.SCROLL);
        this.view = view;
        this.gestureTime = gestureTime;
        downUptime = event.getEventTime();
        x = event.getRawX();
        y = event.getRawY();
        nodes.add(new UserEvent.EventNode(x, y, 0));
    }

    /**
     * Adds the point the gesture moved to; the distances are old position minus new.
     */
    void onScroll(MotionEvent down, float distanceX, float distanceY) {
        if (view == null) {
            return;
        }
        x -= distanceX;
        y -= distanceY;
        nodes.add(new UserEvent.EventNode(x, y, SystemClock.uptimeMillis() - downUptime));
    }

    void onFling(MotionEvent down, float velocityX, float velocityY) {
        report(UserEvent.EventSource.FLING);
    }

    /**
     * Drops the gesture in progress.
     */
    void release() {
        view = null;
        nodes.clear();
    }

    private void report(UserEvent.EventSource source) {
        if (view != null && nodes.size() > 1) {
            listener.onScrollEvent(view, new ArrayList<>(nodes), source, gestureTime);
        }
        release();
    }
}
