package com.lanviza;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.lanviza.config.Options;
import com.lanviza.engine.Session;
import com.lanviza.helpers.lifecycle.Lifecycle;
import com.lanviza.helpers.views.ViewFilter;
import com.lanviza.modules.capture.TouchListener;
import com.lanviza.modules.sensors.scheduledSensors.AnrSensor;
import com.lanviza.modules.sensors.scheduledSensors.CpuPerformanceSensor;
import com.lanviza.modules.sensors.scheduledSensors.MemoryUsageSensor;
import com.lanviza.modules.sensors.scheduledSensors.SensorScheduler;
import com.lanviza.modules.sensors.scheduledSensors.ViewTreeSensor;
import com.lanviza.network.api.EventSender;
import com.lanviza.network.api.NetworkUtils;
import com.lanviza.queue.EventQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The SDK's entry point. start opens one session for the process: an event queue that uploads to
 * the collector of the options (and keeps batches on disk while it can't), the scheduled sensors,
 * and the touch recording of each window handed to start. A crash saves the queue to disk, to be
 * sent on the next start.
 */
public final class Lanviza implements TouchListener.TouchListenerStateProvider, AnrSensor.AnrSensorStateProvider {

	private static Lanviza instance;

	private final EventQueue queue = new EventQueue();
	private final SensorScheduler scheduler = new SensorScheduler();
	/** The windows' touch listeners, held weakly so a destroyed activity's window can go. */
	private final Set<Lifecycle> touchListeners = Collections.newSetFromMap(new WeakHashMap<Lifecycle, Boolean>());
	private final long sessionStartTime = System.currentTimeMillis();
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	private volatile boolean crashed = false;

	private Lanviza(Context context, Options options) {
		NetworkUtils.setContext(context);
		queue.setOptions(options);
		queue.setPersistentLocation(new File(context.getFilesDir(), "lanviza").getPath());
		queue.setSession(new Session(UUID.randomUUID().toString(), new EventSender(options.getCollector()), 0));
		queue.start();

		scheduler.add(new AnrSensor(queue, this));
		scheduler.add(new CpuPerformanceSensor(queue));
		scheduler.add(new MemoryUsageSensor(queue));
		scheduler.add(new ViewTreeSensor(queue));
		scheduler.start();

		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
			crashed = true;
			queue.didCrash();
			if (previousHandler != null) {
				previousHandler.uncaughtException(thread, error);
			}
		});
	}

	/**
	 * Starts the SDK for the process on its first call, and records the window's touches. Call it
	 * from each activity's onCreate, after setContentView.
	 */
	public static synchronized Lanviza start(Window window, Options options) {
		if (instance == null) {
			instance = new Lanviza(window.getContext().getApplicationContext(), options);
		}
		instance.record(window);
		return instance;
	}

	/**
	 * Ends the session: the windows get their callbacks back, the sensors stop and the queue sends
	 * what it holds, then stops.
	 */
	public static synchronized void stop() {
		if (instance == null) {
			return;
		}
		for (Lifecycle listener : new ArrayList<Lifecycle>(instance.touchListeners)) {
			listener.quit();
		}
		instance.scheduler.quit();
		instance.queue.quit();
		Thread.setDefaultUncaughtExceptionHandler(instance.previousHandler);
		instance = null;
	}

	public EventQueue getQueue() {
		return queue;
	}

	/**
	 * Installs the touch listener on the window's content view once that view is attached.
	 */
	private void record(Window window) {
		final View content = window.getDecorView().findViewById(android.R.id.content);
		content.post(() -> {
			TouchListener listener = TouchListener.installTouchListener(content, queue, this);
			synchronized (Lanviza.class) {
				if (listener != null) {
					touchListeners.add(listener);
				}
			}
		});
	}

	@Override
	public boolean isHiddenInLayout(View targetView) {
		return ViewFilter.isExcluded(targetView) || !targetView.isShown();
	}

	/** The ViewTreeSensor records the view tree all session long. */
	@Override
	public boolean isRecordingViewTree() {
		return true;
	}

	@Override
	public boolean isUserInteractionsEnabled() {
		return true;
	}

	@Override
	public boolean isScrollEventsEnabled() {
		return true;
	}

	/** Touches are recorded in screen pixels. */
	@Override
	public float getVideoScaling() {
		return 1f;
	}

	@Override
	public boolean hasAppCrashed() {
		return crashed;
	}

	@Override
	public long getSessionStartTime() {
		return sessionStartTime;
	}
}
