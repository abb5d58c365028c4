package com.lanviza.modules.sensors.scheduledSensors;

import android.util.Log;

import com.lanviza.Constants;
import com.lanviza.annotations.RateLimit;
import com.lanviza.helpers.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Calls each sensor's collect once a second on a background thread, or once per the seconds of a
 * RateLimit on its collect method. A failing sensor is logged and asked again next time.
 */
public class SensorScheduler implements Lifecycle {

	private static final long TICK_MS = 1000;

	private final List<ScheduledSensor> sensors = new ArrayList<ScheduledSensor>();
	private final List<Long> intervals = new ArrayList<Long>();
	private final List<Long> lastRuns = new ArrayList<Long>();
	private ScheduledExecutorService executor;

	public synchronized void add(ScheduledSensor sensor) {
		long interval = TICK_MS;
		try {
			RateLimit limit = sensor.getClass().getMethod("collect").getAnnotation(RateLimit.class);
			if (limit != null) {
				interval = limit.value() * 1000L;
			}
		} catch (NoSuchMethodException ignored) {
		}
		sensors.add(sensor);
		intervals.add(interval);
		lastRuns.add(Long.MIN_VALUE / 2);
	}

	public synchronized void start() {
		executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
			Thread thread = new Thread(runnable, "lanviza-sensors");
			thread.setDaemon(true);
			return thread;
		});
		executor.scheduleWithFixedDelay(this::tick, 0, TICK_MS, TimeUnit.MILLISECONDS);
	}

	private synchronized void tick() {
		long now = System.nanoTime() / 1000000L;
		for (int i = 0; i < sensors.size(); i++) {
			// A little slack, so a sensor due every N ticks isn't pushed to N + 1 by timer jitter.
			if (now - lastRuns.get(i) < intervals.get(i) - TICK_MS / 2) {
				continue;
			}
			lastRuns.set(i, now);
			try {
				sensors.get(i).collect();
			} catch (Throwable t) {
				Log.w(Constants.TAG, "Sensor " + sensors.get(i).getClass().getSimpleName() + " failed", t);
			}
		}
	}

	@Override
	public synchronized void quit() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
}
