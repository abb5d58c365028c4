/*
 * Buffers recorded events in memory and uploads them to a server in batches from a background
 * thread. It falls back to files on disk when there is no session, when the queue is offline or
 * local-only without network, or when a send fails. Callers add events to pendingEvents, a buffer
 * the EventUploader shares by reference. Each loop pass first replays the oldest saved file, then
 * takes a batch once batchSize events wait or a flush is requested. The volatile sending flag is
 * set before each send and cleared by the callbacks, which also adjust the pause between passes.
 * setOptions must come before setSession (it reads the batch size), and setSession before start.
 */
package com.lanviza.queue;

import android.util.Log;

import com.lanviza.Constants;
import com.lanviza.config.Options;
import com.lanviza.network.api.EventSender;
import com.lanviza.network.api.NetworkUtils;
import com.lanviza.engine.Session;
import com.lanviza.events.Event;
import com.lanviza.events.MetaEvent;
import com.lanviza.util.TextUtils;
import com.lanviza.util.helpers.ClockSync;
import com.lanviza.util.helpers.FileIo;
import com.lanviza.helpers.lifecycle.Lifecycle;
import com.lanviza.util.files.PrefixFileFilter;
import com.lanviza.library.http.HttpCallback;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventQueue implements Lifecycle {

	private static final String EVENTS_KEY = "events";

	private static final String COLLECTOR_KEY = "collector";

	/**
	 * Cap on in-memory events: add silently drops events once pendingEvents holds this many, and
	 * sendBatch appends a MetaEvent when the cap is reached.
	 */
	private static final int MAX_PENDING_EVENTS = 4096;

	/**
	 * Pause bounds for the uploader loop: each failure doubles retryDelayMs (1000, 2000, 4000,
	 * 8000), then it is capped at 15000 instead of 16000, and any success resets it.
	 */
	private static final int INITIAL_RETRY_DELAY_MS = 1000;
	private static final int MAX_RETRY_DELAY_MS = 15000;

	private Options options;
	private String persistentPath;

	/**
	 * Same Vector instance is handed to the uploader in setSession, whose constructor stores the
	 * reference; quit replaces this field, so an existing uploader keeps draining the old buffer.
	 */
	protected Vector<Event> pendingEvents = new Vector<Event>();

	/**
	 * Guards pendingEvents and persistedFiles between callers, the uploader thread and the send
	 * callbacks.
	 */
	private final Object lock = new Object();

	/**
	 * Saved batch files in send order: index 0 is replayed next, and failed replays are put back
	 * at the front.
	 */
	private List<String> persistedFiles = new Vector<String>();

	/**
	 * Suffix counter for file names; it starts at zero for each instance, so saveToDisk skips any
	 * value whose file already exists.
	 */
	private int fileCounter = 0;

	private ClockSync clockSync = new ClockSync();

	/**
	 * Volatile because callbacks write it while the uploader loop reads it.
	 */
	private volatile boolean sending = false;

	private EventUploader uploader;

	private int retryDelayMs = INITIAL_RETRY_DELAY_MS;

	/**
	 * True while saved files are being replayed; cleared when the next in-memory batch goes out.
	 */
	private boolean replaying = false;

	/**
	 * Set by setOfflineMode and never cleared here; from then on every loop pass writes batches to
	 * disk.
	 */
	private boolean offline = false;

	public class EventUploader extends Thread {

		private boolean stopRequested = false;
		private boolean flushRequested = false;
		/**
		 * Set through setMuted; while true, add drops every event.
		 */
		private boolean busy = false;

		private final Session session;

		private final EventSender sender;

		private final Vector<Event> pending;

		private final int batchSize;

		/**
		 * session may be null; then sender is null, sendBatch writes each batch to disk under the
		 * default token, and sendNextBatch replays no files.
		 */
		public EventUploader(Session session, Vector<Event> pending, int batchSize) {
			super("lanviza-event-manager");
			this.session = session;
			this.sender = session != null ? session.getSender() : null;
			this.pending = pending;
			this.batchSize = batchSize;
		}

		/**
		 * Extract and return the first @batchSize elements out of the pending events buffer.
		 *
		 * @return non-empty if any events are pending.
		 */
		private List<Event> takeBatch(int batchSize) {
			Vector<Event> batch = new Vector<Event>(batchSize);
			// Removes from the front so events keep arrival order, and stops early when the buffer
			// empties: batchSize 50 with 12 pending yields 12 events.
			for (; batchSize > 0 && pending.size() > 0; batchSize--) {
				batch.add(pending.remove(0));
			}
			return batch;
		}

		private void pause(long ms) {
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
			}
		}

		/**
		 * Send a single event batch out over the wire, or save it to disk if no session has started.
		 *
		 * @param batch collection of events to send at once.
		 */
		private void sendBatch(List<Event> batch) {
			try {
				if (batch.size() == 0) {
					return;
				}

				// Runs after takeBatch has already removed the batch: a batch of 50 with 4046
				// still pending reaches 4096 and gets a MetaEvent stamped with the first event's
				// time.
				if (pending.size() + batch.size() >= MAX_PENDING_EVENTS) {
					Log.i(Constants.TAG, "Event queue is full, reporting with a meta event");
					Event event = new MetaEvent(batch.get(0).getEventTime());
					batch.add(event);
				}

				JSONArray jsonArray = eventsToJsonArray(batch);
				JSONObject jsonObj = new JSONObject();
				jsonObj.put(EVENTS_KEY, jsonArray);

				// The collector is written into the body so a replay can read it back with
				// parseCollector.
				if (this.sender != null && this.sender.collector != null) {
					jsonObj.put(COLLECTOR_KEY, this.sender.collector);
				}

				String body = jsonObj.toString();

				if (this.session == null) {
					// session has not started yet, so use the default token
					String token = com.lanviza.engine.Session.DEFAULT_TOKEN;
					Log.v(Constants.TAG, "Session has not been started, saving this batch to disk under token " + token);

					saveToDisk(token, body);
					return;
				}

				// Set before the send so the loop starts no other send; cleared by onFinish, or by
				// the catch below if building or sending throws.
				sending = true;
				SendCallback callback = new SendCallback(body, session);
				sender.send("20220519-2173b98", session.getToken(), body, callback);
			} catch (Exception e) {
				Log.e(Constants.TAG, "Failed to send events over the wire", e);
				EventQueue.this.sending = false;
			}
		}

		private void sendPersistedFile(String persistentFilePath) {
			try {
				String body = FileIo.read(persistentFilePath);
				String token = EventQueue.parseToken(persistentFilePath);
				String collector = EventQueue.parseCollector(body);
				// The saved body is sent unchanged, with the token taken from the file name; the
				// collector decides which send overload is used.
				sending = true;

				if (collector == null) {
					sender.send("20220519-2173b98", token, body, new ReplayCallback(persistentFilePath));
				} else {
					sender.send("20220519-2173b98", token, collector, body, new ReplayCallback(persistentFilePath));
				}
			} catch (Exception e) {
				EventQueue.this.sending = false;
				Log.e(Constants.TAG, "Exception while reading persistent file " + persistentFilePath, e);
			}
		}

		/**
		 * Persist all the pending events onto the disk.
		 */
		private void drainPending() {
			// saveBatchToDisk takes a batch only when a flush is requested or a full batch waits,
			// so didCrash calls requestFlush first to let the last partial batch out.
			while (!pending.isEmpty()) {
				saveBatchToDisk();
			}
		}

		/*
		 * Send the oldest saved file, then a batch of pending events if one is due.
		 */
		private void sendNextBatch() {
			if (this.sender != null) {
				String filePath = null;
				synchronized (lock) {
					if (persistedFiles.size() > 0) {
						Log.d(Constants.TAG, "There are " + persistedFiles.size() + " files on disk, waiting to be sent");

						filePath = persistedFiles.get(0);
						// A file name containing "anonymous" holds the whole queue, including this
						// pass's in-memory batch, until updateToken renames it.
						if (filePath.contains("anonymous")) {
							Log.d(Constants.TAG, "Can't send anonymous file to the server, waiting to be renamed");
							return;
						}

						persistedFiles.remove(0);
					}
				} // sync

				if (filePath != null) {
					EventQueue.this.replaying = true;
					sendPersistedFile(filePath);
				}
			}

			List<Event> batch = null;
			synchronized (lock) {
				// flushRequested is cleared only once memory is empty, so a flush of 120 events
				// with batchSize 50 sends 50, 50 and then 20 over three passes.
				if (flushRequested || pending.size() >= batchSize) {
					Log.d(Constants.TAG, "There are " + pending.size() + " events in memory, sending out a batch of " + batchSize);
					batch = takeBatch(batchSize);
					if (pending.isEmpty()) {
						flushRequested = false;
					}
				}
			}

			if (batch != null) {
				if (EventQueue.this.replaying) {
					EventQueue.this.replaying = false;
					Log.d(Constants.TAG, "All persistent events from disk have been sent to server");
				}

				sendBatch(batch);
			}
		}

		/**
		 * Persist a single batch of events onto the disk.
		 */
		private void saveBatchToDisk() {
			try {
				java.util.List<Event> batch = null;
				synchronized (lock) {
					if (flushRequested || pending.size() >= batchSize) {
						batch = takeBatch(batchSize);
						if (pending.isEmpty()) {
							flushRequested = false;
						}
					}
				}

				if (batch != null) {
					JSONArray jsonArray = eventsToJsonArray(batch);
					JSONObject jsonObj = new JSONObject();
					jsonObj.put(EVENTS_KEY, jsonArray);

					if (sender != null && this.sender.collector != null) {
						jsonObj.put(COLLECTOR_KEY, this.sender.collector);
					}

					String body = jsonObj.toString();
					// Without a session the batch is filed under the default token, to be renamed
					// later by updateToken.
					String token = com.lanviza.engine.Session.DEFAULT_TOKEN;
					if (session != null) {
						token = session.getToken();
					}
					saveToDisk(token, body);
				}
			} catch (Exception e) {
				Log.e(Constants.TAG, "Failed to save events to disk", e);
			}
		}

		/**
		 * Force all events in memory to be handled.
		 */
		public void requestFlush() {
			// The flag is written outside the lock; the lock only guards reading the size for the
			// log.
			flushRequested = true;
			synchronized (lock) {
				Log.d(Constants.TAG, "Forcing a flush of all " + pending.size() + " events that are in memory");
			}
		}

		/**
		 * Swap token in existing saved files with a new one
		 *
		 * @param token New token
		 */
		public void updateToken(String token) {
			Log.v(Constants.TAG, "Update saved file names with new token (" + TextUtils.sanitize(token) + ")");

			synchronized (lock) {
				for (int i = 0; i < persistedFiles.size(); i++) {
					String curFile = persistedFiles.get(i);

					curFile = TextUtils.sanitize(curFile);

					if (curFile.contains("anonymous")) {
						File oldFile = new File(curFile);
						// Keeps the last dot-separated part, the counter suffix, and rebuilds the
						// name in the same directory with the new token, so
						// "dir/…events.anonymous.000003" with token abc becomes
						// "dir/…events.abc.000003".
						String[] parts = curFile.split("\\.");

						curFile = oldFile.getParent() + "/lanviza-events." + token + "." + parts[parts.length - 1];
						curFile = TextUtils.sanitize(curFile);
						Log.v(Constants.TAG, "Found matching event file, renaming to " + TextUtils.sanitize(curFile));

						oldFile.renameTo(new File(curFile));
						// Replaced at the same index so the file keeps its place in send order.
						persistedFiles.remove(i);
						persistedFiles.add(i, curFile);
					}
				}
			}
		}

		/**
		 * Ask the thread to stop once all pending events have been handled.
		 */
		public void requestStop() {
			this.stopRequested = true;
		}

		@Override
		public void run() {
			Log.d(Constants.TAG, "Starting event uploader background thread");

			// Picks up files left on disk by earlier runs, then renames anonymous ones under this
			// session's token.
			scanPersistedFiles();
			if (session != null) {
				updateToken(session.getToken());
			}

			boolean doRun = true;
			while (doRun) {
				// if we're sending for now, no need to do anything
				if (!sending) {
					Options options = EventQueue.this.options;
					// Disk branch for offline mode, or for local-only options when NetworkUtils
					// reports no network.
					if (offline || ((options != null && options.isLocalOnly() && !NetworkUtils.isNetworkAvailable()))) {
						// for offline sessions and sessions without network availability
						// we just save on the storage any events passed for this session
						saveBatchToDisk();
					} else {
						sendNextBatch();
					}
				}

				// Exits only when a stop was requested, no flush is pending and memory is empty;
				// quit flushes before requestStop so remaining events are handled first.
				if (stopRequested && !flushRequested && pending.isEmpty()) {
					doRun = false;
				} else {
					// The pause applies after every pass, successful or not, so retryDelayMs also
					// sets how often batches are checked.
					pause(retryDelayMs);
				}
			}
		}

	}

	public class SendCallback extends HttpCallback {

		private String payload;

		// The sending uploader's session: quit may have cleared uploader before the send fails.
		private final Session session;

		public SendCallback(String payload, Session session) {
			this.payload = payload;
			this.session = session;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Clearing sending lets the uploader loop start its next send.
			sending = false;
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			Log.d(Constants.TAG, "Successfully sent events from memory over the wire");
			retryDelayMs = INITIAL_RETRY_DELAY_MS;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			Log.d(Constants.TAG, "Failed to send some events over the wire, saving to disk");

			String token = com.lanviza.engine.Session.DEFAULT_TOKEN;
			if (session != null) {
				token = session.getToken();
			}
			// The failed payload becomes a saved file and joins persistedFiles, so a later pass
			// replays it.
			saveToDisk(token, this.payload);
			retryDelayMs = Math.min(retryDelayMs * 2, MAX_RETRY_DELAY_MS);
		}
	}

	public class ReplayCallback extends HttpCallback {

		private String filePath;

		private ReplayCallback(String filePath) {
			this.filePath = filePath;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			sending = false;
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			Log.d(Constants.TAG, "Successfully sent " + filePath + " over the wire");

			// The file is deleted only on success; sendNextBatch already removed it from
			// persistedFiles.
			new File(filePath).delete();
			retryDelayMs = INITIAL_RETRY_DELAY_MS;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Log.d(Constants.TAG, "Failed to send " + filePath + " over the wire, adding back to queue");
			super.onFailure(error, content);

			synchronized (lock) {
				// Back at the front so it is retried before newer files.
				persistedFiles.add(0, filePath);
			}

			retryDelayMs = Math.min(retryDelayMs * 2, MAX_RETRY_DELAY_MS);
		}
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	/**
	 * Store a single event that has just been recorded.
	 *
	 * @param event Event instance to enqueue.
	 */
	public void add(Event event) {
		synchronized (this) {
			add(event, null);
		}
	}

	/**
	 * Same as the one-argument add method,
	 * this additionally allows to set the event timestamp.
	 *
	 * @param event Event instance to enqueue.
	 * @param timeStamp The time of this event
	 */
	public void add(Event event, Long timeStamp) {
		synchronized (this) {
			if (hasActiveUploader()) {
				return;
			}
			// Only events still at -1 get a time, converting the given or current time to server
			// time with the session's offset; without a session they keep -1.
			if (uploader != null && uploader.session != null && event.getEventTime() == -1) {
				event.setEventTime(clockSync.toServerTime(timeStamp == null ? System.currentTimeMillis() : timeStamp, uploader.session.getTimeOffset()));
			}

			synchronized (lock) {
				// Beyond the cap the event is dropped with no log or error.
				if (pendingEvents.size() < MAX_PENDING_EVENTS) {
					pendingEvents.add(event);
				}
			}
		}
	}

	public void addMetaEvent(int metaType) {
		HashMap<String, Object> parameters = new HashMap<String, Object>(1);
		parameters.put("type", metaType);
		Event event = new Event(16, parameters);
		add(event);
	}

	public void addMetaEvent(int metaType, String key, Object value) {
		HashMap<String, Object> parameters = new HashMap<String, Object>(2);
		parameters.put("type", metaType);
		parameters.put(key, value);
		Event event = new Event(16, parameters);
		add(event);
	}

	/**
	 * Mute the queue and save all pending events to disk.
	 */
	public void didCrash() {
		// Muting first stops new events while the buffer is written to disk on the calling thread.
		setMuted(true);
		EventUploader manager = uploader;
		if (manager != null) {
			manager.requestFlush();
			manager.drainPending();
		}
	}

	public void flush() {
		EventUploader manager = uploader;
		if (manager != null) {
			manager.requestFlush();
		}
	}

	public List<Event> getPendingEvents() {
		return Collections.unmodifiableList(pendingEvents);
	}

	private boolean hasActiveUploader() {
		EventUploader tmp = uploader;
		// True while muted through setMuted, which makes add drop events.
		return tmp != null && tmp.busy;
	}

	@Override
	public void quit() {
		// Synchronized like add, so no add lands between replacing pendingEvents and clearing the
		// uploader.
		synchronized (this) {
			setMuted(true);
			flush();

			EventUploader manager = uploader;
			if (manager != null) {
				manager.requestStop();
				// After this, add fills the new buffer, but no uploader sends it until setSession
				// creates one.
				uploader = null;
				pendingEvents = new Vector<Event>();
			}
		}
	}

	public void setMuted(boolean muted) {
		EventUploader manager = uploader;
		if (manager != null) {
			manager.busy = muted;
		}
	}

	public void setOfflineMode() {
		Log.v(Constants.TAG, "Enabling offline-mode for this session");
		this.offline = true;
		this.flush(); // ensure any pending events get saved to storage
	}

	public void setPersistentLocation(String path) {
		this.persistentPath = path;
	}

	public void setSession(Session session) {
		// The new uploader shares the current pendingEvents and reads its batch size from options,
		// which must be set by now.
		this.uploader = new EventUploader(session, this.pendingEvents, this.options.getBatchSize());
		// Renames anonymous files already listed; run renames again after scanning the disk.
		updateUploaderToken();
		clockSync.sync();
	}

	public void start() {
		if (uploader != null) {
			uploader.start();
		}
	}

	@Override
	public String toString() {
		// The first size is read outside the lock, so it may differ from the final one.
		String out = "EventQueue " + super.toString() + " " + "(size of pending events=" + pendingEvents.size() + ")\n";
		synchronized (lock) {
			for (Event e : pendingEvents) {
				out += e.toString() + "\n";
			}
			return out + " " + "(size = " + pendingEvents.size() + ")";
		}
	}

	/**
	 * Convert a collection of Event objects to a newly instantiated JSON array.
	 *
	 * @param batch event collection.
	 * @return JSON-serializable object.
	 */
	private static JSONArray eventsToJsonArray(List<Event> batch) {
		JSONArray jsonArray = new JSONArray();
		for (Event e : batch) {
			jsonArray.put(e.toJSONObject());
		}
		return jsonArray;
	}

	/**
	 * Persist @jsonBody to the disk with 'token' set to the given value.
	 *
	 * @param token Token value to embed within the file name.
	 * @param jsonBody A serialized collection of events, to save to the disk.
	*/
	private void saveToDisk(String token, String jsonBody) {
		if (this.persistentPath == null) {
			Log.v(Constants.TAG, "Cannot save events to disk, path is not defined");
			return;
		}

		StringBuilder file;
		do {
			// The counter is zero-padded to six digits: 7 becomes "000007"; the loop moves on
			// while that file already exists.
			fileCounter++;

			file = new StringBuilder(persistentPath);
			file.append("/lanviza-events.").append(token).append(".").append(String.format("%06d", fileCounter));
		} while (new File(file.toString()).exists());

		String filePath = file.toString();
		Log.v(Constants.TAG, "Writing " + jsonBody.length() + " bytes to disk at " + TextUtils.sanitize(filePath));

		try {
			byte[] data = jsonBody.getBytes("UTF-8");
			FileIo.write(filePath, data);
			Log.v(Constants.TAG, "Saved to disk " + jsonBody.getBytes().length + " bytes");

			synchronized (lock) {
				// Listed only after the write succeeds, so a failed write leaves nothing to
				// replay.
				persistedFiles.add(filePath);
			}
		} catch (Exception e) {
			Log.e(Constants.TAG, "Could not save persistent data for token " + TextUtils.sanitize(token), e);
		}
	}

	private static String parseCollector(String body) {
		try {
			JSONObject obj = new JSONObject(body);
			// Returns null when the body is not JSON or has no collector, which makes the replay
			// use the overload without one.
			return obj.getString("collector");
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Collect the paths of all previously saved event files.
	 */
	private void scanPersistedFiles() {
		if (this.persistentPath == null) {
			return;
		}

		File basePath = new File(this.persistentPath);
		File[] files = basePath.listFiles(new PrefixFileFilter("lanviza-events"));
		// listFiles returns null when the path is not a directory or cannot be read.
		if (files == null) {
			return;
		}

		synchronized (lock) {
			for (File file : files) {
				String path = file.getAbsolutePath();
				// Skips paths already listed, such as files saved before this scan.
				if (!persistedFiles.contains(path)) {
					persistedFiles.add(path);
				}
			}
		}
	}

	/**
	 * Swap token in existing saved files with new one from the session.
	 */
	private void updateUploaderToken() {
		if (this.uploader.session != null) {
			this.uploader.updateToken(this.uploader.session.getToken());
		}
	}

	/**
	 * Returns the text between the events prefix and the next dot, so "dir/…events.abc.000003"
	 * gives "abc", or null when the prefix or that dot is missing.
	 */
	private static String parseToken(String filePath) {
		int i = filePath.lastIndexOf("/lanviza-events.");
		if (i >= 0) {
			i = i + "/lanviza-events.".length();
			int j = filePath.indexOf('.', i);
			if (j > 0) {
				return filePath.substring(i, j);
			}

		}
		Log.e(Constants.TAG, "Could not parse token from " + filePath);
		return null;
	}
}
