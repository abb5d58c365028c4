package com.lanviza.helpers.lifecycle;

import java.lang.ref.WeakReference;

/**
 * A task posted to a view's message queue that holds its object only weakly, so a queued task never
 * keeps a window or view alive. Running it releases the reference.
 */
public class WeakRunnable<T> implements Runnable {

	private final WeakReference<T> ref;

	public WeakRunnable(T target) {
		this.ref = new WeakReference<T>(target);
	}

	@Override
	public void run() {
		ref.clear();
	}
}
