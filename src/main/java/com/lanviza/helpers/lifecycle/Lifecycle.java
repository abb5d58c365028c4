package com.lanviza.helpers.lifecycle;

/**
 * A part of the SDK that runs until it is told to quit.
 */
public interface Lifecycle {

	/** Stops the part and releases what it holds. */
	void quit();
}
