package com.lanviza.data.json;

import java.util.ArrayList;

/**
 * The threads of a thread dump, one parameter set each, serialised as a JSON array.
 */
public class ThreadDumpList extends ArrayList<EventParams> {

	public void put(EventParams thread) {
		add(thread);
	}
}
