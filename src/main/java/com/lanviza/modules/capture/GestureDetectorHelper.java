package com.lanviza.modules.capture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Hands generic motion events (mouse, trackpad) to a gesture detector; API 23 and later.
 */
final class GestureDetectorHelper {

    private GestureDetectorHelper() {
    }

    static boolean forwardMotionEvent(GestureDetector detector, MotionEvent event) {
        return detector.onGenericMotionEvent(event);
    }
}
