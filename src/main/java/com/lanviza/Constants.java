package com.lanviza;

/**
 * Values shared across the SDK.
 */
public final class Constants {

	/** Log tag of every SDK message. */
	public static final String TAG = "Lanviza";

	private Constants() {
	}
}
