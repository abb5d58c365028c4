package com.lanviza.util.helpers;

/**
 * Turns device wall-clock times into server times. sync() takes the wall clock and the monotonic
 * clock as a reference pair, so a later change of the device clock is taken out again.
 */
public class ClockSync {

	private long syncedWallTime = System.currentTimeMillis();
	private long syncedMonotonicTime = monotonicNow();

	public void sync() {
		syncedWallTime = System.currentTimeMillis();
		syncedMonotonicTime = monotonicNow();
	}

	/**
	 * @param localTime device wall-clock time in ms.
	 * @param offset server clock minus device clock at sync, in ms.
	 */
	public long toServerTime(long localTime, long offset) {
		long clockChange = (System.currentTimeMillis() - syncedWallTime) - (monotonicNow() - syncedMonotonicTime);
		return localTime - clockChange + offset;
	}

	private static long monotonicNow() {
		return System.nanoTime() / 1000000L;
	}
}
