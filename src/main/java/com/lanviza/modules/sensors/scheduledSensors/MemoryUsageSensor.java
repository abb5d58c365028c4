/*
 * Reads the process's resident set size from VmRSS in /proc/<pid>/status and the Java heap in use,
 * and queues an event only when either value differs from the last one reported. Any failure while
 * reading is caught, so that pass queues nothing.
 */
package com.lanviza.modules.sensors.scheduledSensors;

import android.app.ActivityManager;

import com.lanviza.events.Event;
import com.lanviza.utils.io.StreamUtils;
import com.lanviza.queue.EventQueue;
import com.lanviza.annotations.RateLimit;
import com.lanviza.util.PathBuilder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This sensor measures the resident memory of the process and the Java heap usage.
 */
public class MemoryUsageSensor extends ScheduledSensor {

	private static final String SHARED_KEY = "shared";
	private static final String PRIVATE_KEY = "private";
	private static final String JAVA_MEMORY_KEY = "javaUsedMemory";
	private static final Pattern VM_RSS_PATTERN = Pattern.compile("VmRSS:\\s*(\\d+)\\s*kB");
	private final int[] pidHolder;
	

	/**
	 * Starting at -1, these cannot equal a non-negative reading, so the first sample is reported.
	 */
	private long lastPrivate = -1;
	private long lastJavaMemory = -1;

	public MemoryUsageSensor(EventQueue eventQueue){
		this(eventQueue, null);
	}

	public MemoryUsageSensor(EventQueue eventQueue, ActivityManager activityManager) {
		super(eventQueue);
		this.pidHolder = new int[] {android.os.Process.myPid()};
	}

	@Override
	@RateLimit(5)
	public void collect() {
		HashMap<String, Object> eventParams;

		// get application pid
		int pid = pidHolder[0];
		String statusFilePath = PathBuilder.build("/proc/", pid, "/status");
		int memoryUsage = 0;
		{
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new FileReader(statusFilePath),8 * 1024);

				String line = null;
				while ((line = bufferedReader.readLine()) != null ) {
					Matcher matcher = VM_RSS_PATTERN.matcher(line);
					if (matcher.matches()) {
						// VmRSS is given in kB; a line "VmRSS:  2048 kB" adds 2048 * 1024 =
						// 2097152 bytes.
						memoryUsage += Integer.valueOf(matcher.group(1)) * 1024;
					}
				}

				// Heap in use is the allocated heap minus its free part, in bytes.
				long currentAllocatedHeap = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
				if (lastPrivate != memoryUsage || lastJavaMemory != currentAllocatedHeap) {
					lastPrivate = memoryUsage;
					lastJavaMemory = currentAllocatedHeap;
					eventParams = new HashMap<String, Object>(4);
					// The shared value is always sent as zero.
					eventParams.put(SHARED_KEY, (long)0);
					eventParams.put(PRIVATE_KEY, lastPrivate);
					eventParams.put(JAVA_MEMORY_KEY, currentAllocatedHeap);
					Event event = new Event(2, eventParams);
					getQueue().add(event);
				}
			} catch (Throwable e) {
			}
			// Runs after the try block whether or not reading threw, since every Throwable is
			// caught above.
			StreamUtils.close(bufferedReader);
		}

	}

}
