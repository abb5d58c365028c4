/*
 * Watches for a stalled main thread: each collect call either posts a PingTask to the main looper
 * or, while a ping is still outstanding, logs a heartbeat and, once the ping is older than
 * ANR_THRESHOLD_MS, queues one dump of all threads and flushes the queue. When the main thread
 * finally runs the ping, it queues a delay event, plus a second one stamped at the last heartbeat
 * if any exist, then resets the cycle. pingTime is read and written under lock, while heartbeat
 * logging, the dump decision and the reset all run under the heartbeats list's monitor.
 */
package com.lanviza.modules.sensors.scheduledSensors;

import android.os.Handler;
import android.os.Looper;

import com.lanviza.data.json.EventParams;
import com.lanviza.data.json.ThreadDumpList;
import com.lanviza.events.Event;
import com.lanviza.utils.stacktrace.StackTraceFormatter;
import com.lanviza.queue.EventQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Detects ANRs by posting a ping task to the main thread. If the main thread has not run the task
 * within ANR_THRESHOLD_MS, a dump of all threads is sent. Heartbeats counted while waiting are used
 * to log the delay once the main thread responds.
 */
public class AnrSensor extends ScheduledSensor {

	public interface AnrSensorStateProvider {
		boolean hasAppCrashed();
		long getSessionStartTime();
	}

	private static final String DELAY_KEY = "delay";
	private static final long ANR_THRESHOLD_MS = 4000;

	private final AnrSensorStateProvider stateProvider;
	
	private Handler mainHandler = null;
	/**
	 * -1 means no ping is outstanding; otherwise it holds the time the pending PingTask was
	 * created.
	 */
	private long pingTime = -1;
	private final Object lock = new Object();
	private final List<Long> heartbeats = Collections.synchronizedList(new ArrayList<Long>());
	/**
	 * Set once a dump is queued for the current ping, so a long stall yields one dump rather than
	 * one per collect call.
	 */
	private boolean anrReported = false;

	public AnrSensor(EventQueue queue, AnrSensorStateProvider anrStateProvider) {
		super(queue);
		this.stateProvider = anrStateProvider;
	}

	@Override
	public void collect() {
		final long _pingTime = getPingTime();

		if (stateProvider.hasAppCrashed()) {
			return;
		}

		if (_pingTime != -1 ) {
			final long currentTime = System.currentTimeMillis();
			boolean dumpSent = false;
			synchronized (heartbeats) {
			// The main thread may have answered the ping since it was read; then this pass is done.
			if (getPingTime() != _pingTime) {
				return;
			}
			// Each collect call during an outstanding ping adds one timestamp; only the last one
			// is used, as the time of the second delay event.
			heartbeats.add(currentTime);

			long delay = currentTime - _pingTime;
			// Example: a ping created at 1000 ms and a collect at 5200 ms give a delay of 4200 >
			// 4000, so a dump is queued if none was yet.
			if (delay > ANR_THRESHOLD_MS  && !anrReported) {
				sendThreadDump();
				dumpSent = true;
			}
			}
			// The flush runs after the heartbeats lock is released, so the main thread's ping
			// response does not wait on that lock during the flush.
			if (dumpSent) {
				getQueue().flush();
			}
		} else if (getMainHandler() != null){
			final long beginAnalysisTime = System.currentTimeMillis();
			mainHandler.post(new PingTask(beginAnalysisTime));
		}
	}

	public class PingTask implements Runnable {

		private final long postedAt;

		public PingTask(final long postedAt) {
			this.postedAt = postedAt;
            // The ping time is set when the task is built, before it is posted, so the next
            // collect call already treats the ping as outstanding.
            resetPingTime();
		}

		private void resetPingTime() {
			setPingTime(postedAt);
		}

		@Override
		public void run() {
			final long delay = System.currentTimeMillis() - postedAt;
			// The first event is stamped at the posting time and carries the full wait.
			recordAnr(delay, postedAt);
			handlePingResponse(delay);
		}

		private void handlePingResponse(final long delay) {
			// Cleared before taking the heartbeats lock; a collect call already inside the lock
			// may still add a heartbeat, which is then consumed here.
			setPingTime(-1);
			synchronized (heartbeats) {
				if (!heartbeats.isEmpty()) {
					recordAnr(delay, heartbeats.get(heartbeats.size()-1));
				}
				heartbeats.clear();
				anrReported = false;
			}
		}
	}

	private EventParams describeThread(final Thread t) {
		EventParams params = new EventParams();
		params.put("name", t.getName());
		params.put("id", t.getId());
		params.put("stacktrace", StackTraceFormatter.formatElements(t.getStackTrace()));
		return params;
	}

	private void recordAnr(final long delay, final long timeLogged) {
		HashMap<String, Object> eventParams = new HashMap<String, Object>(1);
		eventParams.put(DELAY_KEY, delay);
        Event event = new Event(20, eventParams);
        // Event time is in seconds since session start; for example, timeLogged 12500 and a start
        // of 10000 give 2.5.
        event.setEventTime((timeLogged - stateProvider.getSessionStartTime()) /1000f);
        getQueue().add(event);
	}

	private void sendThreadDump() {
		final EventParams threadDumpParam = new EventParams();
		threadDumpParam.put("type", 7);
		threadDumpParam.put("data", captureAllThreads());
		final Event event =new  Event(16, threadDumpParam);
		getQueue().add(event);
		anrReported = true;
	}

	private long getPingTime() {
		long result = -1;
		synchronized (lock) {
			result = pingTime;
		}

		return result;
	}

	public void setPingTime(long time) {
		synchronized (lock) {
			pingTime = time;
		}
	}

	private Handler getMainHandler() {
		if (mainHandler == null){
			Looper looper = Looper.getMainLooper();
			if (looper != null) {
				mainHandler = new Handler(looper);
			}
		}
		return mainHandler;
	}

	private ThreadDumpList captureAllThreads() {
		final Set<Thread> threads = Thread.getAllStackTraces().keySet();
		ThreadDumpList result = new ThreadDumpList();
		boolean mainTreadFound = false;
		for (final Thread t : threads) {
			if ("main".equals(t.getName())) {
				mainTreadFound = true;
			}
			result.put(describeThread(t));
		}
		// If no thread is named main, the main looper's thread is added so the dump still includes
		// it.
		if (!mainTreadFound) {
			result.put(describeThread(Looper.getMainLooper().getThread()));
		}
		return result;
	}

	public static List getHeartbeats(AnrSensor sensor) {
		return sensor.heartbeats;
	}

	public static boolean setAnrReported(AnrSensor sensor, boolean anr) {
		return sensor.anrReported = anr;
	}

	public static void recordAnrFor(AnrSensor sensor, long delay, long timeLogged) {
		sensor.recordAnr(delay, timeLogged);
	}
}
