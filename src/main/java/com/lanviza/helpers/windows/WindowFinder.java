package com.lanviza.helpers.windows;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds the window a view belongs to and keeps track of the windows the SDK records.
 */
public final class WindowFinder {

	private static final Map<Window, Boolean> trackedWindows = Collections.synchronizedMap(new WeakHashMap<Window, Boolean>());

	private WindowFinder() {
	}

	/**
	 * The window of the activity whose context the view has, or null.
	 *
	 * @param track also list the window in getDecorViews from now on.
	 */
	public static Window findWindow(View view, boolean track) {
		Context context = view.getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (!(context instanceof Activity)) {
			return null;
		}
		Window window = ((Activity) context).getWindow();
		if (window != null && track) {
			trackedWindows.put(window, Boolean.TRUE);
		}
		return window;
	}

	/** Decor views of the tracked windows that still have one. */
	public static View[] getDecorViews() {
		List<View> decorViews = new ArrayList<View>();
		synchronized (trackedWindows) {
			for (Window window : trackedWindows.keySet()) {
				View decorView = window.peekDecorView();
				if (decorView != null) {
					decorViews.add(decorView);
				}
			}
		}
		return decorViews.toArray(new View[0]);
	}
}
