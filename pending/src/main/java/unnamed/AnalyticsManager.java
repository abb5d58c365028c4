/*
 * A process-wide analytics hub that runs its work as tasks on a single background thread. Getters
 * that need an answer post a task with a BlockingResult, wait a bounded time, and fall back to a
 * fixed default when nothing usable arrives. The constructor may set disabled and return early. In
 * that case both the startup task and the activity lifecycle listener are skipped.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AnalyticsManager {
	public static volatile AnalyticsManager instance;
	public final ExecutorService executorService;
	public final AppMeasurementSdk sdk;
	public volatile SessionState sessionState;
	public final ArrayList items;
	public volatile long timestamp;
	public int idCounter;
	public boolean disabled;

	public AnalyticsManager(Context context, Bundle defaults) {
		ThreadFactoryImpl threadFactory = new ThreadFactoryImpl(this);
		LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
		// One core and one maximum thread over an unbounded queue, so tasks run one at a time in
		// submission order.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, queue, threadFactory);
		// Lets the only thread exit after 60 idle seconds; a new one is created when the next task
		// arrives.
		executor.allowCoreThreadTimeOut(true);
		// Callers of executorService cannot reach the pool's setters.
		this.executorService = Executors.unconfigurableExecutorService(executor);
		this.sdk = new AppMeasurementSdk(this);
		this.items = new ArrayList();

		// Collection is disabled when a config value resolves but FirebaseAnalytics is not on the classpath.
		noService:
		{
			try {
				if (ConfigLookup.resolve(context, PackageInfoProvider.getPackageInfo(context)) == null) {
					break noService;
				}
			} catch (IllegalStateException ignored) {
				break noService;
			}

			try {
				// The class is only looked up, not initialized, since the second argument is
				// false.
				Class.forName("com.google.firebase.analytics.FirebaseAnalytics", false, AnalyticsManager.class.getClassLoader());
				break noService;
			} catch (ClassNotFoundException e) {
				this.disabled = true;
				return;
			}
		}

		// The startup task is queued before lifecycle callbacks are registered, so it runs ahead
		// of any task those callbacks submit.
		runTask(new ServiceTask(this, context, defaults));
		Application app = (Application) context.getApplicationContext();
		// Without an application context, no lifecycle listener is registered.
		if (app == null) return;
		app.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(1, this));
	}

	public static AnalyticsManager getInstance(Context context, Bundle bundle) {
		EffectsCatalog.checkNotNull(context);

		// Double-checked locking on the volatile field builds one instance; later calls ignore
		// their context and bundle arguments.
		if (instance == null) {
			synchronized (AnalyticsManager.class) {
				if (instance == null) {
					// The bundle is copied, so later changes the caller makes to it do not reach
					// the instance; null becomes an empty bundle.
					instance = new AnalyticsManager(context, bundle == null ? new Bundle() : new Bundle(bundle));
				}
			}
		}

		return instance;
	}

	public final Map getUserProperties(String prefix, String name, boolean includeInternal) {
		BlockingResult result = new BlockingResult();
		runTask(new UserPropertiesTask(this, prefix, name, includeInternal, result));

		BaseBundle res = result.await(5000L);

		// A null or empty result returns the shared empty map.
		if (res == null || res.size() == 0) {
			return Collections.EMPTY_MAP;
		}

		Map<String, Object> map = new HashMap<>(res.size());

		for (String key : res.keySet()) {
			Object value = res.get(key);
			// Only Double, Long and String values are kept; values of any other type are dropped
			// from the map.
			if (value instanceof Double || value instanceof Long || value instanceof String) {
				map.put(key, value);
			}
		}

		return map;
	}

	public final int getMaxUserProperties(String appId) {
		BlockingResult result = new BlockingResult();
		runTask(new ServiceTask(this, appId, result));

		Integer res = (Integer) BlockingResult.cast(result.await(10000L), Integer.class);
		// Falls back to 25 when no Integer is delivered within 10 seconds.
		return res == null ? 25 : res;
	}

	public final void runTask(AnalyticsTask task) {
		this.executorService.execute(task);
	}

	public final void handleError(Exception exception, boolean disableHub, boolean hubError) {
		// The OR makes disabled sticky: once set it stays true.
		this.disabled |= disableHub;

		if (!disableHub && hubError) {
			// An error report is queued only when the hub is not being disabled and the error is
			// marked as a hub error.
			runTask(new ServiceTask(this, "Error with data collection. Data lost.", exception));
		}
	}

	public final List getConditionalUserProperties(String origin, String name) {
		BlockingResult result = new BlockingResult();
		runTask(new ConditionalPropertiesTask(this, origin, name, result));

		List res = (List) result.cast(result.await(5000L), List.class);
		return res == null ? Collections.EMPTY_LIST : res;
	}

	public final long generateId() {
		BlockingResult result = new BlockingResult();
		runTask(new RandomIdTask(this, result, 2));

		Long res = (Long) result.cast(result.await(500L), Long.class);
		if (res == null) {
			// Fallback when no Long arrives within 500 ms: seed from nanoTime XOR wall-clock
			// millis, then add the pre-incremented counter, so each fallback call shifts its value
			// by one more.
			long seed = System.nanoTime() ^ System.currentTimeMillis();
			Random rnd = new Random(seed);
			return rnd.nextLong() + ++this.idCounter;
		}
		return res;
	}

}
