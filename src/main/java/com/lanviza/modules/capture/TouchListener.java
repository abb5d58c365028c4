/*
 * Replaces a window's Window.Callback with a recorder that writes user input to an EventQueue and
 * forwards every call to the callback it replaced. installTouchListener finds the window of a
 * target view, registers the new listener in two static maps keyed by decor view, swaps it in as
 * the window callback, adds it as a global focus listener and posts creation of a GestureDetector.
 * Each touch event is recorded raw through dispatchTap and then fed to the detector, whose
 * GestureListener uses the static accessors to dispatch typed taps. Scrolls go through a
 * ScrollEventDispatcher, and EditText focus changes and a fixed set of system keys are also
 * queued. mute and unmute pause recording; quit restores the previous callback and drops the
 * registration.
 */
package com.lanviza.modules.capture;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import com.lanviza.Constants;
import com.lanviza.events.Event;
import com.lanviza.events.UserEvent;
import com.lanviza.helpers.windows.WindowFinder;
import com.lanviza.helpers.views.ViewFilter;
import com.lanviza.helpers.views.ViewHitTester;
import com.lanviza.helpers.lifecycle.Lifecycle;
import com.lanviza.helpers.lifecycle.QuitControl;
import com.lanviza.helpers.lifecycle.WeakRunnable;
import com.lanviza.queue.EventQueue;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Abstract so that each installation supplies findTargetView, the root view that every hit test
 * starts from.
 */
public abstract class TouchListener implements Window.Callback,
        ViewTreeObserver.OnGlobalFocusChangeListener,
        Lifecycle, QuitControl {
    /**
     * Both maps are keyed by decor view and hold keys and values weakly (the target view and the
     * listener lead back to the decor view), so a discarded window drops its entries. quit removes
     * them explicitly so the same window can be instrumented again.
     */
    private static final Map<View, WeakReference<View>> decorViewTargets = new WeakHashMap<>();
    private static final Map<View, WeakReference<TouchListener>> listenersByDecorView = new WeakHashMap<>();
    /**
     * Previous window callback.
     */
    private final Window.Callback wrappedCallback;
    /**
     * Held weakly so the listener does not keep the window alive; quit uses it to put the wrapped
     * callback back.
     */
    private final WeakReference<Window> windowRef;
    /**
     * Provides information about internal recording state, and is set by owner.
     */
    private final TouchListenerStateProvider stateProvider;
    private final EventQueue eventQueue;
    /**
     * Skips touch event processing if true;
     */
    private boolean muted = false;
    /**
     * Skips all event processing in quiting state.
     */
    private boolean quitting = false;
    /**
     * Shared forwarding target when the window had no callback: it reports every event and menu
     * request as unhandled (false or null) and ignores notifications, so wrappedCallback is never
     * null.
     */
    private static final Window.Callback noOpCallback = new Window.Callback() {
        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return false;
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return false;
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return false;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return false;
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {

        }

        @Override
        public void onActionModeStarted(ActionMode mode) {

        }

        @Override
        public void onAttachedToWindow() {

        }

        @Override
        public void onContentChanged() {

        }

        @Override
        public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {
            return false;
        }

        @Nullable
        @Override
        public View onCreatePanelView(int featureId) {
            return null;
        }

        @Override
        public void onDetachedFromWindow() {

        }

        @Override
        public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
            return false;
        }

        @Override
        public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
            return false;
        }

        @Override
        public void onPanelClosed(int featureId, @NonNull Menu menu) {

        }

        @Override
        public boolean onPreparePanel(int featureId, @Nullable View view, @NonNull Menu menu) {
            return false;
        }

        @Override
        public boolean onSearchRequested() {
            return false;
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return false;
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {

        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {

        }

        @Nullable
        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return null;
        }

        @Nullable
        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return null;
        }
    };
    /**
     * Stays null until the task posted by installTouchListener runs; until then touch events are
     * only recorded raw.
     */
    private GestureDetector gestureDetector;

    /**
     * Falls back to a no-op callback when the window has none.
     */
    public TouchListener(EventQueue eventQueue, WeakReference<Window> windowRef,
                         TouchListenerStateProvider stateProvider, Window.Callback callback) {
        this.eventQueue = eventQueue;
        this.wrappedCallback = callback == null ? noOpCallback : callback;
        this.windowRef = windowRef;
        this.stateProvider = stateProvider;
    }

    /**
     * Raw screen coordinates are truncated to int before the hit test; a null root from
     * findTargetView is passed on as is.
     */
    private View hitTest(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        return ViewHitTester.hitTestRoot(findTargetView(), x, y);
    }
    /**
     * These static accessors give GestureListener, a separate class in the package, access to
     * private state and methods.
     */
    public static View hitTestFor(TouchListener listener, MotionEvent event) {
        return listener.hitTest(event);
    }
    public static TouchListener.TouchListenerStateProvider getStateProvider(TouchListener listener) {
        return listener.stateProvider;
    }
    /**
     * With a TapInfo the view is taken from it, and without one it comes from a hit test. No view
     * means nothing is queued. An excluded view turns a typed tap into a raw record.
     */
    private void dispatchTap(MotionEvent event, TouchListener.TapInfo tapInfo) {
        try {
            View targetView = null;
            if (tapInfo != null) {
                targetView = tapInfo.getView();
            } else {
                targetView = hitTest(event);
            }

            if (targetView != null) {
                if (ViewFilter.isExcluded(targetView)) {
                    tapInfo = null;
                }
                // A typed tap is queued only when user interactions are enabled; otherwise it is
                // dropped, with no raw fallback.
                if (tapInfo != null && stateProvider.isUserInteractionsEnabled()) {
                    eventQueue.add(new UserEvent(targetView, tapInfo.getTapType(),
                            stateProvider.isHiddenInLayout(targetView),
                            stateProvider.isRecordingViewTree(),
                            tapInfo.getRawX(), tapInfo.getRawY()), tapInfo.getTime());
                } else if (tapInfo == null) {
                    float eventX = event.getRawX();
                    float eventY = event.getRawY();

                    // Coordinates are scaled to the video and truncated, e.g. rawX 720.8 with
                    // scaling 0.5 gives 360.4, stored as 360.
                    int x = (int) (eventX * stateProvider.getVideoScaling());
                    int y = (int) (eventY * stateProvider.getVideoScaling());

                    Map<String, Integer> properties = new HashMap<>(4);
                    // t=0 marks a touch record, as opposed to t=1 for keys in dispatchKeyEvent;
                    // act is the MotionEvent action code.
                    properties.put("t", 0);
                    properties.put("act", event.getAction());
                    properties.put("x", x);
                    properties.put("y", y);

                    enqueueEvent(properties);
                }
            }
        } catch (Throwable t) {
            Log.w(Constants.TAG, "TouchListener Exception: ", t);
        }
    }
    public static void dispatchTapFor(TouchListener listener, MotionEvent event, TouchListener.TapInfo tapInfo) {
        listener.dispatchTap(event, tapInfo);
    }
    private void enqueueEvent(Map<String, Integer> map) {
        // Raw touch and key records are both queued as an Event of kind 3 carrying the property
        // map, timestamped by the queue.
        Event event = new Event(3, map);
        eventQueue.add(event);
    }
    public static EventQueue getEventQueue(TouchListener listener) {
        return listener.eventQueue;
    }
    /**
     * Returns the live static map, not a copy.
     */
    public static Map<View, WeakReference<View>> getDecorViewTargets() {
        return decorViewTargets;
    }
    public static boolean readMuted(TouchListener listener) {
        return listener.muted;
    }
    public static boolean readQuitting(TouchListener listener) {
        return listener.quitting;
    }
    public static ScrollEventDispatcher getScrollDispatcher(TouchListener listener) {
        return listener.scrollDispatcher;
    }
    public abstract View findTargetView();
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // When muted or quitting the event is only forwarded; nothing is recorded and the detector
        // is not fed.
        if (muted || quitting) {
            return wrappedCallback.dispatchGenericMotionEvent(event);
        }

        // Generic motion events reach the detector only on API 23 and above, through
        // GestureDetectorHelper.
        if(gestureDetector != null && Build.VERSION.SDK_INT >= 23) {
            GestureDetectorHelper.forwardMotionEvent(gestureDetector, event);
        }
        return wrappedCallback.dispatchGenericMotionEvent(event);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (muted || quitting) {
            return wrappedCallback.dispatchKeyEvent(event);
        }
        // Only these key codes are recorded; the array is rebuilt on each call. Down and up each
        // yield one record.
        int[] preventKeys = {
                KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MOVE_HOME,
                KeyEvent.KEYCODE_APP_SWITCH,
                KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_VOLUME_DOWN,
                KeyEvent.KEYCODE_VOLUME_MUTE, KeyEvent.KEYCODE_VOLUME_UP,
                KeyEvent.KEYCODE_MENU,
                KeyEvent.KEYCODE_ALL_APPS
        };
        for (int key : preventKeys) {
            if (key == event.getKeyCode()) {
                try {
                    Map<String, Integer> properties = new HashMap<>(4);
                    properties.put("t", 1);                 // type = key
                    properties.put("act", event.getAction());
                    properties.put("kc", event.getKeyCode());
                    enqueueEvent(properties);
                } catch (Exception e) { }
                break;
            }
        }
        // Every key event is forwarded whether or not it was recorded, and the return value is the
        // wrapped callback's.
        return wrappedCallback.dispatchKeyEvent(event);
    }
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return wrappedCallback.dispatchKeyShortcutEvent(event);
    }
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return wrappedCallback.dispatchPopulateAccessibilityEvent(event);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (muted || quitting) {
            return wrappedCallback.dispatchTouchEvent(event);
        }

        try {
            // The raw record is queued before the detector sees the event, so any tap it
            // dispatches synchronously from this event is queued after the raw one.
            dispatchTap(event, null);

            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
        } catch (Throwable e) {
            Log.e(Constants.TAG, "Exception during TouchListener dispatch", e);
        }
        // The result always comes from the wrapped callback, so recording never marks an event as
        // handled.
        return wrappedCallback.dispatchTouchEvent(event);
    }
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return wrappedCallback.dispatchTrackballEvent(event);
    }
    /**
     * Checks the scroll and interaction flags and the view exclusion when each scroll gesture is
     * delivered, not when it started.
     */
    private ScrollEventDispatcher.ScrollListener scrollListener = new ScrollEventDispatcher.ScrollListener() {
        @Override
        public void onScrollEvent(View view, List<UserEvent.EventNode> gestureEvents, UserEvent.EventSource eventSource, long gestureTime) {
            if (getStateProvider(TouchListener.this).isScrollEventsEnabled() &&
                    getStateProvider(TouchListener.this).isUserInteractionsEnabled() &&
                    !ViewFilter.isExcluded(view)) {
                eventQueue.add(new UserEvent(view, gestureEvents, eventSource, getStateProvider(TouchListener.this).isHiddenInLayout(view),
                        getStateProvider(TouchListener.this).isRecordingViewTree()), gestureTime);
            }
        }
    };
    /**
     * These field initializers run before the constructor body assigns eventQueue and
     * stateProvider; they only read them later, when events arrive.
     */
    private ScrollEventDispatcher scrollDispatcher = new ScrollEventDispatcher(scrollListener);
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);
    /**
     * Uses the application context and the same listener for double taps. Long press is turned
     * off, so the detector never calls onLongPress; long presses are reported only through the
     * longPressed flag read on single-tap confirmation.
     */
    public void installGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context.getApplicationContext(), gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
    }
    /**
     * The muted flag is checked by the touch, key and generic-motion dispatch and by the gesture
     * callbacks; onGlobalFocusChanged and the scroll listener do not read it.
     */
    @Override
    public boolean isMuted() {
        return muted;
    }
    @Override
    public void mute() {
        muted = true;
    }
    @Override
    public void onActionModeFinished(ActionMode mode) {
        wrappedCallback.onActionModeFinished(mode);
    }
    @Override
    public void onActionModeStarted(ActionMode mode) {
        wrappedCallback.onActionModeStarted(mode);
    }
    @Override
    public void onAttachedToWindow() {
        wrappedCallback.onAttachedToWindow();
    }
    @Override
    public void onContentChanged() {
        wrappedCallback.onContentChanged();
    }
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return wrappedCallback.onCreatePanelMenu(featureId, menu);
    }
    @Override
    public View onCreatePanelView(int featureId) {
        return wrappedCallback.onCreatePanelView(featureId);
    }
    @Override
    public void onDetachedFromWindow() {
        wrappedCallback.onDetachedFromWindow();
    }
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // One focus move between two EditText fields queues two events: the lost focus first, then
        // the gained focus.
        if (oldFocus instanceof EditText) {
            eventQueue.add(new UserEvent((EditText) oldFocus, UserEvent.FocusChange.FOCUS_LOST,
                    stateProvider.isHiddenInLayout(oldFocus), stateProvider.isRecordingViewTree()));
        }
        if (newFocus instanceof EditText) {
            eventQueue.add(new UserEvent((EditText)newFocus, UserEvent.FocusChange.FOCUS_GAINED,
                    stateProvider.isHiddenInLayout(newFocus), stateProvider.isRecordingViewTree()));
        }
    }
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return wrappedCallback.onMenuItemSelected(featureId, item);
    }
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return wrappedCallback.onMenuOpened(featureId, menu);
    }
    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        wrappedCallback.onPanelClosed(featureId, menu);
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // onPointerCaptureChanged exists on Window.Callback only from API 26, so older releases
        // skip the call.
        if (Build.VERSION.SDK_INT >= 26) {
            wrappedCallback.onPointerCaptureChanged(hasCapture);
        }
    }
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return wrappedCallback.onPreparePanel(featureId,view,menu);
    }
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        // Keyboard shortcut groups were added in API 24; older releases skip the call.
        if (Build.VERSION.SDK_INT >= 24) {
            wrappedCallback.onProvideKeyboardShortcuts(data, menu, deviceId);
        }
    }
    @Override
    public boolean onSearchRequested() {
        return wrappedCallback.onSearchRequested();
    }
    @Override
    public boolean onSearchRequested(SearchEvent event) {
        // Before API 23 this returns false, which is the same answer as an unhandled search.
        if (Build.VERSION.SDK_INT >= 23) {
            return wrappedCallback.onSearchRequested(event);
        } else {
            return false;
        }
    }
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        wrappedCallback.onWindowAttributesChanged(attrs);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        wrappedCallback.onWindowFocusChanged(hasFocus);
    }
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return wrappedCallback.onWindowStartingActionMode(callback);
    }
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // Before API 23 this returns null, meaning no action mode is started.
        if (Build.VERSION.SDK_INT >= 23) {
            return wrappedCallback.onWindowStartingActionMode(callback, type);
        } else {
            return null;
        }
    }
    @Override
    public void quit() {
        // Set first so any dispatch still in flight falls through to plain forwarding; it is never
        // cleared, so this listener stays in pass-through for good.
        quitting = true;
        Window window = windowRef.get();
        if (window != null) {
            window.setCallback(wrappedCallback);
            window.getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            // Removing both map entries lets a later installTouchListener on the same window
            // create a fresh listener instead of returning this one.
            decorViewTargets.remove(window.getDecorView());
            listenersByDecorView.remove(window.getDecorView());
        }
        if (scrollDispatcher != null) {
            scrollDispatcher.release();
        }

        if(gestureDetector != null) {
            // Detaches the double-tap listener from the detector; on API 23 and above
            // GestureDetectorHelper2 is also asked to clear it.
            gestureDetector.setOnDoubleTapListener(null);
            if(Build.VERSION.SDK_INT >= 23) {
                GestureDetectorHelper2.setDoubleTapListener(gestureDetector, null);
            }
        }
    }
    @Override
    public void unmute() {
        muted = false;
    }
    /**
     * Snapshot of one tap: the view and time come from the press seen in onDown, and the
     * coordinates come from the event that confirmed the tap.
     */
    public static class TapInfo {
        private UserEvent.TapType tapType;
        private View view;
        private long time;
        private float rawX, rawY;
        public TapInfo(UserEvent.TapType tapType, View view, long time, float rawX, float rawY) {
            this.tapType = tapType;
            this.view = view;
            this.time = time;
            this.rawX = rawX;
            this.rawY = rawY;
        }

        public long getTime() {
            return time;
        }

        public View getView() {
            return view;
        }

        public UserEvent.TapType getTapType() {
            return tapType;
        }

        public float getRawX() {
            return rawX;
        }

        public float getRawY() {
            return rawY;
        }
    }
    /**
     * GestureListener runs a pending tap when a single tap is confirmed and calls cancel when the
     * gesture is cleared.
     */
    public interface PendingTap extends Runnable {
        void cancel();
    }
    /**
     * Queried again for every event, so changes in recording state apply to the next event.
     */
    public interface TouchListenerStateProvider {
        boolean isHiddenInLayout(View targetView);
        boolean isRecordingViewTree();
        boolean isUserInteractionsEnabled();
        boolean isScrollEventsEnabled();
        float getVideoScaling();
    }

    /**
     * Returns the new listener, or the one already registered for the same decor view, or null
     * when no window is found or none is registered for it.
     */
    public static TouchListener installTouchListener(@NonNull final View targetView,
                                                     @NonNull EventQueue eventQueue,
                                                     @NonNull TouchListenerStateProvider stateProvider) {
        Window window = WindowFinder.findWindow(targetView, true);

        // Skips installation when there is no window, when the decor view is already instrumented,
        // or when the target has no handler (it is not attached).
        if (window == null || decorViewTargets.containsKey(window.getDecorView()) ||
                targetView.getHandler() == null) {
            if (window != null) {
                WeakReference<TouchListener> installed = listenersByDecorView.get(window.getDecorView());
                return installed != null ? installed.get() : null;
            }

            return null;
        }

        final WeakReference<Window> windowRef = new WeakReference<>(window);

        final TouchListener listener = new TouchListener(eventQueue, windowRef, stateProvider,
                window.getCallback()) {
            @Override
            public View findTargetView() {
                Window w = windowRef.get();
                if (w != null) {
                    View decorView = w.getDecorView();
                    WeakReference<View> target = decorViewTargets.get(decorView);
                    View targetView = target != null ? target.get() : null;
                    if (targetView != null && targetView.getHandler() != null) {
                        final int delay = 2000;
                        targetView.postDelayed(new WeakRunnable<View>(targetView), delay);
                        targetView.postDelayed(new WeakRunnable<Window>(w), delay);
                    }
                    return targetView;
                }
                return null;
            }
        };
        // getCallback was read in the constructor call above, before setCallback, so the listener
        // wraps the previous callback rather than itself.
        decorViewTargets.put(window.getDecorView(), new WeakReference<>(targetView));
        listenersByDecorView.put(window.getDecorView(), new WeakReference<>(listener));
        window.setCallback(listener);
        targetView.getViewTreeObserver().addOnGlobalFocusChangeListener(listener);

        try {
            if (targetView.getHandler() != null) {
                // Posted so the detector is created on the view's thread after the current work,
                // once the window has a context.
                targetView.post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = window.getContext();
                        listener.installGestureDetector(context.getApplicationContext());
                    }
                });
            } else {
                Log.w(Constants.TAG, "Can't listen gestures due to handler being not ready yet on window: " + window.toString());
            }
        } catch (Throwable e) {
            // A failure here only leaves the listener without gestures; raw touch, key and focus
            // recording still works.
            Log.w(Constants.TAG, "Can't listen gestures for window: " + window.toString());
        }

        return listener;
    }
}
