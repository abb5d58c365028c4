package com.lanviza.modules.capture;

import android.view.GestureDetector;

/**
 * Sets a gesture detector's context-click listener, the API 23 companion of its double-tap
 * listener.
 */
final class GestureDetectorHelper2 {

    private GestureDetectorHelper2() {
    }

    static void setDoubleTapListener(GestureDetector detector, GestureDetector.OnContextClickListener listener) {
        detector.setContextClickListener(listener);
    }
}
