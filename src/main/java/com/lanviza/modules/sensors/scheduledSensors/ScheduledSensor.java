package com.lanviza.modules.sensors.scheduledSensors;

import com.lanviza.queue.EventQueue;

/**
 * A sensor that the SensorScheduler asks for a reading at regular times; readings go to its queue.
 */
public abstract class ScheduledSensor {

	private final EventQueue queue;

	public ScheduledSensor(EventQueue queue) {
		this.queue = queue;
	}

	public EventQueue getQueue() {
		return queue;
	}

	/** Takes one reading. */
	public abstract void collect();
}
