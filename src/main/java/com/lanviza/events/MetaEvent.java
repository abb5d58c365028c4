package com.lanviza.events;

import java.util.Collections;

/**
 * Meta event (type 16) telling that the event queue was full and dropped events.
 */
public class MetaEvent extends Event {

	/** Meta type of a queue overflow. */
	public static final int QUEUE_FULL = 1;

	public MetaEvent(long eventTime) {
		super(16, Collections.singletonMap("type", QUEUE_FULL));
		setEventTime(eventTime);
	}
}
