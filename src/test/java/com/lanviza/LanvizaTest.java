/*
 * Exercises the event-recording library under Robolectric: each test starts a session on a window,
 * feeds it touches, snapshots or uploads, and checks what lands in the event queue or at a local
 * collector. The start helper stops any earlier session, starts one against a given collector
 * address and idles the main looper so the setup it posts runs first. The events helper picks a
 * queue's pending events by numeric type and returns their params, and waitFor polls a condition
 * for up to 30 seconds. Stopping in tearDown keeps one test's session from carrying into the next,
 * since a second start hands back the running session.
 */
package com.lanviza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanviza.config.Options;
import com.lanviza.events.Event;
import com.lanviza.queue.EventQueue;
import com.lanviza.stub.LocalCollector;

import fm.slumber.sleep.meditation.stories.AppLaunch;
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LanvizaTest {

	/**
	 * JUnit builds a new test instance per test, so each test gets its own plain Activity whose
	 * window the start helper records.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void tearDown() {
		Lanviza.stop();
	}

	private EventQueue start(String collector) {
		Lanviza.stop(); // a session an earlier test class left in this sandbox
		EventQueue queue = Lanviza.start(activity.getWindow(), new Options().setCollector(collector)).getQueue();
		// Work the start posts to the main looper has run before the caller reads the queue.
		shadowOf(Looper.getMainLooper()).idle();
		return queue;
	}

	private static List<JSONObject> events(List<Event> events, int type) {
		List<JSONObject> found = new ArrayList<>();
		// The loop runs over a copy, so pending events added while waitFor polls don't disturb it.
		for (Event event : new ArrayList<>(events)) {
			JSONObject json = event.toJSONObject();
			// optInt gives 0 when the type is missing, so such events never match the positive
			// types asked for here.
			if (json.optInt("type") == type) {
				found.add(json.optJSONObject("params"));
			}
		}
		return found;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 30 seconds after the call; a condition still false after that fails with
		// "timed out", and it is checked every 100 ms until then.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	@Test
	public void touchOnAppWindowBecomesRawTouchAndTapEvents() {
		// AppLaunch.start runs the splash screen and MainActivity, which starts the SDK itself, so
		// any earlier session must end first.
		Lanviza.stop();
		MainActivity main = AppLaunch.INSTANCE.start(new Intent(Intent.ACTION_MAIN));
		// MainActivity started the SDK; a second start hands back the running one.
		EventQueue queue = Lanviza.start(main.getWindow(), new Options()).getQueue();
		View decor = main.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point (100, 300), 50 ms apart, make a short tap.
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
		// Advancing the clock a second lets the tap's delayed handling run before the queue is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// Type 3 events are raw touches; the first one is the ACTION_DOWN with its coordinates.
		JSONObject down = events(queue.getPendingEvents(), 3).get(0);
		assertTrue(down.optInt("act") == MotionEvent.ACTION_DOWN && down.optInt("x") == 100 && down.optInt("y") == 300);
		assertTrue(events(queue.getPendingEvents(), 4).toString().contains("\"kind\":\"SHORT\""));
	}

	@Test
	public void viewTreeSensorQueuesSnapshotOfRecordedWindow() throws Exception {
		// Nothing listens on port 1; this test only reads the pending queue, not uploads.
		EventQueue queue = start("http://127.0.0.1:1");
		// The view-tree snapshot (type 23) arrives later than the start, so the test polls for it.
		waitFor(() -> !events(queue.getPendingEvents(), 23).isEmpty());
		JSONObject tree = events(queue.getPendingEvents(), 23).get(0).getJSONObject("viewNode");
		assertTrue(tree.toString().contains("\"id\":\"content\""));
	}

	@Test
	public void flushedBatchIsUploadedToCollector() throws Exception {
		// Port 0 lets the collector take any free port, which getUrl then reports.
		LocalCollector collector = new LocalCollector(0);
		try {
			EventQueue queue = start(collector.getUrl());
			queue.addMetaEvent(9);
			queue.flush();
			waitFor(() -> collector.getBatches().toString().contains("{\"type\":9}"));
		} finally {
			collector.stop();
		}
	}

	@Test
	public void batchSavedBeforeAnySessionIsSentOnceOneStarts() throws Exception {
		// Batches saved to disk sit under files/lanviza; this one is written before any session
		// exists.
		File dir = new File(activity.getFilesDir(), "lanviza");
		dir.mkdirs();
		com.lanviza.util.helpers.FileIo.write(new File(dir, "lanviza-events.anonymous.000001").getPath(),
				"{\"events\":[{\"type\":7}]}".getBytes("UTF-8"));
		LocalCollector collector = new LocalCollector(0);
		try {
			start(collector.getUrl());
			// Passing needs both the upload and the saved file's removal, so the directory must
			// end up empty.
			waitFor(() -> collector.getBatches().toString().contains("{\"type\":7}") && dir.list().length == 0);
		} finally {
			collector.stop();
		}
	}

	@Test
	public void failedUploadIsSavedToDiskAndReplayed() throws Exception {
		// Opening and closing a socket reserves a port number with nothing listening, so the first
		// upload fails and the batch goes to disk.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		EventQueue queue = start("http://127.0.0.1:" + port);
		queue.addMetaEvent(9);
		queue.flush();
		File dir = new File(activity.getFilesDir(), "lanviza");
		waitFor(() -> dir.list() != null && dir.list().length > 0);

		// A collector now listens on that same port, so the batch saved to disk is sent again and
		// then removed.
		LocalCollector collector = new LocalCollector(port);
		try {
			waitFor(() -> collector.getBatches().toString().contains("{\"type\":9}") && dir.list().length == 0);
		} finally {
			collector.stop();
		}
	}

	@Test
	public void destroyedWindowIsReleasedThoughItsListenerNeverQuit() throws Exception {
		// Creating the activity in a separate method leaves this frame no strong reference to its
		// decor view.
		WeakReference<View> decor = recordAndDestroyActivity();
		waitFor(() -> {
			// The collector runs again on each poll; the test times out if anything still holds
			// the destroyed decor view.
			System.gc();
			return decor.get() == null;
		});
	}

	private WeakReference<View> recordAndDestroyActivity() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Lanviza.start(controller.get().getWindow(), new Options().setCollector("http://127.0.0.1:1"));
		shadowOf(Looper.getMainLooper()).idle();
		WeakReference<View> decor = new WeakReference<>(controller.get().getWindow().getDecorView());
		// The activity is destroyed while its session still runs; the session is only stopped in
		// tearDown.
		controller.pause().stop().destroy();
		return decor;
	}
}
