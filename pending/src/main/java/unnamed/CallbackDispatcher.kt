/*
 * Multipurpose callback that implements many task, stream, listener and database interfaces. Each
 * override casts first and second to the objects it needs, and overrides with several branches
 * pick one by kind. The branches cover remote config fetch scheduling, result recording and a
 * realtime connection loop. They also cover in-app message campaign fetching, impression,
 * rate-limit and cache updates, display and event logging, codec scoring, playback event
 * forwarding, local database edits and preference writes. Some branches build further instances to
 * chain steps, as kind 3 adds a kind 4 continuation and kind 15 flat-maps into kind 17.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Trace
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.midetec.sgplayerandroid.Sound
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import io.swagger.client.models.InlineResponse200
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Logger
import kotlin.jvm.internal.Ref

/**
 * Shared callback object; [kind] selects which captured work runs with [first] and [second].
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : TaskRunnable, TaskContinuation, ValueMapper, ComponentCreator, ListenerEvent, IterationEndEvent,
    OnCompleteListener<Any?>, FirebaseInAppMessagingDisplay, ValueConsumer, FutureResolver, CodecScorer,
    SuccessStep, EventSink, DbTransaction, DbTransactionSuccess {

    /**
     * Builds the recently-played update as kind 28, which execute handles in its final branch,
     * with trackCount as first and sound as second.
     */
    constructor(
        contentSync: RealmContentSync,
        trackCount: Ref.IntRef,
        sound: Sound
    ) : this(28, trackCount, sound)

    /**
     * Records a finished fetch task in FetchMetadata and returns that same task. On success the
     * status -1 and the fetch start time held in second are written together under metadata.lock,
     * so readers holding that lock see a consistent pair. On failure a throttling exception marks
     * the metadata throttled and any other exception marks it failed. A task that failed with no
     * exception leaves the metadata untouched.
     */
    private fun recordFetchResult(task: Task<*>): Any {
        val handler = first as FetchHandler
        val fetchTime = second as Date

        if (task.isSuccessful) {
            val metadata = handler.metadata as FetchMetadata
            synchronized(metadata.lock) {
                metadata.preferences.edit()
                    .putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", fetchTime.time)
                    .apply()
                return task
            }
        }
        val exception = task.exception ?: return task
        val isThrottled = exception is FirebaseRemoteConfigFetchThrottledException
        val metadata = handler.metadata as FetchMetadata
        if (isThrottled) {
            metadata.markThrottled()
            return task
        }
        metadata.markFailed()
        return task
    }

    /**
     * Stores a completed task for container on the tracker while holding the tracker's monitor,
     * then returns a separate completed task carrying the same container; the input argument plays
     * no part.
     */
    override fun updateAndReturnTask(input: Any?): Task<*> {
        val tracker = first as BatchPersistenceTracker
        val container = second as ConfigContainer
        synchronized(tracker) {
            tracker.cachedTask = TaskUtils.forResult(container)
        }
        return TaskUtils.forResult(container)
    }

    /**
     * Kind 1 wraps a delegate's call in a trace section named by first; every other kind builds a
     * LibraryVersion pairing first with a value chosen by the VersionSource's own kind.
     */
    override fun collectAppInfo(container: ViewModelDelegate): Any? {
        val name = first as String
        when (kind) {
            1 -> {
                val traced = second as TracedCreator
                // The finally block ends the trace section even when the delegate throws, so begin
                // and end calls stay balanced on this thread.
                try {
                    Trace.beginSection(name)
                    return traced.delegate.collectAppInfo(container)
                } finally {
                    Trace.endSection()
                }
            }
            else -> {
                val source = second as VersionSource
                val context = container.get(Context::class.java) as Context
                // Stays empty when no case below finds a value, such as a null applicationInfo, no
                // matching hardware feature or no recorded installer.
                var version = ""
                when (source.kind) {
                    4 -> {
                        val applicationInfo = context.applicationInfo
                        if (applicationInfo != null) {
                            version = applicationInfo.targetSdkVersion.toString()
                        }
                    }
                    5 -> {
                        version = FirebaseCommonRegistrar.a(context)
                    }
                    // Feature checks run in order and the first match wins; a device reporting
                    // both the television and watch features yields tv. The embedded check is only
                    // made on API 26 or later.
                    6 -> {
                        if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                            version = "tv"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                            version = "watch"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                            version = "auto"
                        } else if (Build.VERSION.SDK_INT >= 26 &&
                            context.packageManager.hasSystemFeature("android.hardware.type.embedded")
                        ) {
                            version = "embedded"
                        }
                    }
                    else -> {
                        // A null installer package, as for an app with no recorded installer,
                        // leaves the version empty.
                        val installerPackage = context.packageManager
                            .getInstallerPackageName(context.packageName)
                        if (installerPackage != null) {
                            version = FirebaseCommonRegistrar.b(installerPackage)
                        }
                    }
                }
                return LibraryVersion(name, version)
            }
        }
    }

    /**
     * Fans one event out to two sinks, first before second; if the first sink throws, the second
     * never receives the event.
     */
    override fun dispatchToBoth(event: SinkEvent) {
        val firstSink = first as EventSink
        val secondSink = second as EventSink
        firstSink.dispatchToBoth(event)
        secondSink.dispatchToBoth(event)
    }

    /**
     * Forwards a format change to the listener using the window index and period id from first and
     * the load info from second.
     */
    override fun accept(listener: Any?) {
        val target = first as PeriodEventTarget
        val loadInfo = second as LoadInfo
        (listener as SourceEventListener).onFormatChanged(target.windowIndex, target.periodId, loadInfo)
    }

    /**
     * Stream and proto step shared by several pipelines; kind picks the branch and input is the
     * upstream value, cast differently per branch.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            // Appends one impression to a copy of the stored list and writes the copy through
            // storage. The store's cached list is updated by an action attached to run when that
            // write completes.
            13 -> {
                val store = first as ImpressionStore
                val impression = second as Impression
                val current = input as ImpressionList
                val builder = ImpressionList.newBuilder(current)
                builder.copyOnWrite()
                ImpressionList.addImpression(builder.instance as ImpressionList, impression)
                val updated = builder.build() as ImpressionList
                val storage = store.storage
                val write = StorageCall(5, storage, updated)
                return CompletableCall(1, write).doOnComplete(ImpressionCacheUpdate(store, updated, 0))
            }
            // Rebuilds the impression list, keeping only impressions whose campaign id is not in
            // the captured set. For example, with impressions for campaigns A, B and C and a set
            // holding B, the saved list holds A and C. The new list is then written and cached as
            // in kind 13.
            14 -> {
                val store = first as ImpressionStore
                val campaignIds = second as HashSet<Any?>
                val current = input as ImpressionList
                current.toString()
                val builder = ImpressionList.newBuilder()
                for (impression in current.impressions() as Iterable<Impression>) {
                    if (!campaignIds.contains(impression.campaignId())) {
                        builder.copyOnWrite()
                        ImpressionList.addImpression(builder.instance as ImpressionList, impression)
                    }
                }
                val updated = builder.build() as ImpressionList
                updated.toString()
                val storage = store.storage
                val write = StorageCall(5, storage, updated)
                return CompletableCall(1, write).doOnComplete(ImpressionCacheUpdate(store, updated, 1))
            }
            // With automatic data collection off, neither the cache nor the server is used: the
            // result is a single response whose expiration is set to 1.
            15 -> {
                val streamManager = first as CampaignStreamManager
                val cachedResponse = second as MaybeStream
                val impressions = input as ImpressionList
                val result: MaybeStream
                if (!streamManager.dataCollection.isAutomaticEnabled()) {
                    val builder = FetchResponse.newBuilder()
                    builder.copyOnWrite()
                    FetchResponse.setExpiration(builder.instance as FetchResponse, 1L)
                    result = MaybeStream.just(builder.build() as FetchResponse)
                } else {
                    // Pipeline order: the cached response is kept only if it passes filter 13,
                    // otherwise kind 17 fetches from the server with the current impressions. If
                    // neither yields a response, an empty one with expiration 1 is emitted. Each
                    // emitted response then passes validation, fetch logging, the campaign cache
                    // write and the fetch observer in that order. Errors are logged, and the
                    // stream is finally wrapped by MaybeFlatMap mode 2 with a function that always
                    // returns the empty Maybe.
                    val validFilter = ResponseLambda(13)
                    val validCached = MaybeFilter(cachedResponse, validFilter, 0)
                    val fetchFromServer = CallbackDispatcher(17, streamManager, impressions)
                    val cachedOrFetched: MaybeStream = MaybeFlatMap(validCached, fetchFromServer, 1)
                    val emptyBuilder = FetchResponse.newBuilder()
                    emptyBuilder.copyOnWrite()
                    FetchResponse.setExpiration(emptyBuilder.instance as FetchResponse, 1L)
                    val withFallback = cachedOrFetched.switchIfEmpty(
                        MaybeStream.just(emptyBuilder.build() as FetchResponse)
                    )
                    val validation = ResponseLambda(14)
                    val noCallback = RxDefaults.EMPTY_CALLBACK
                    val validated = MaybePeek(withFallback, validation, noCallback)
                    val fetchLog = FetchLogAction(streamManager, 0)
                    val logged = MaybePeek(validated, fetchLog, noCallback)
                    val campaignCache = streamManager.campaignCache
                    val cacheWrite = BoundConsumer(27, campaignCache)
                    val cached = MaybePeek(logged, cacheWrite, noCallback)
                    val fetchObserver = streamManager.fetchObserver
                    val observe = BoundConsumer(28, fetchObserver)
                    val observed = MaybePeek(cached, observe, noCallback)
                    val errorLog = ResponseLambda(15)
                    val errorsLogged = MaybePeek(observed, noCallback, errorLog)
                    val empty = EmptyMaybe.INSTANCE
                    val emptyOnError = ConstantFunction(1, empty)
                    result = MaybeFlatMap(errorsLogged, emptyOnError, 2)
                }
                return result
            }
            // Builds and sends the campaign fetch request, blocking the calling thread until the
            // server answers. The request carries the project number from the app's sender id, the
            // campaigns already seen, client signals, and the client app identity from the
            // installation result.
            17 -> {
                val streamManager = first as CampaignStreamManager
                val impressions = second as ImpressionList
                val installation = input as InstallationResult
                val apiClient = streamManager.apiClient
                val providerHelper = apiClient.providerHelper
                // Installing the security provider is best effort: both Play services failures are
                // printed and the request goes ahead.
                try {
                    SecurityProviders.installIfNeeded(providerHelper.context)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                }
                val grpcClient = apiClient.clientProvider.get() as GrpcClient
                val requestBuilder = FetchRequest.newBuilder()
                val app = apiClient.app
                app.checkNotDeleted()
                val senderId = app.options.senderId
                requestBuilder.copyOnWrite()
                FetchRequest.setProjectNumber(requestBuilder.instance as FetchRequest, senderId)
                val seenCampaigns = impressions.impressions()
                requestBuilder.copyOnWrite()
                FetchRequest.setSeenCampaigns(requestBuilder.instance as FetchRequest, seenCampaigns)
                val signalsBuilder = ClientSignals.newBuilder()
                val platformVersion = Build.VERSION.SDK_INT.toString()
                signalsBuilder.copyOnWrite()
                ClientSignals.setPlatformVersion(signalsBuilder.instance as ClientSignals, platformVersion)
                val languageCode = Locale.getDefault().toString()
                signalsBuilder.copyOnWrite()
                ClientSignals.setLanguageCode(signalsBuilder.instance as ClientSignals, languageCode)
                val timeZoneId = TimeZone.getDefault().id
                signalsBuilder.copyOnWrite()
                ClientSignals.setTimeZone(signalsBuilder.instance as ClientSignals, timeZoneId)
                val context = apiClient.context
                var response: FetchResponse? = null
                // The version name is optional: a missing package only logs an error, and a null
                // or empty name leaves the app version field unset in the signals.
                var versionName: String?
                try {
                    versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("FIAM.Headless", "Error finding versionName : " + e.message)
                    versionName = null
                }
                if (!TextUtils.isEmpty(versionName)) {
                    signalsBuilder.copyOnWrite()
                    ClientSignals.setAppVersion(signalsBuilder.instance as ClientSignals, versionName)
                }
                val signals = signalsBuilder.build() as ClientSignals
                requestBuilder.copyOnWrite()
                FetchRequest.setClientSignals(requestBuilder.instance as FetchRequest, signals)
                val clientAppBuilder = ClientApp.newBuilder()
                val appHandle = apiClient.app
                appHandle.checkNotDeleted()
                val appId = appHandle.options.appId
                clientAppBuilder.copyOnWrite()
                ClientApp.setAppId(clientAppBuilder.instance as ClientApp, appId)
                val instanceId = installation.id
                clientAppBuilder.copyOnWrite()
                ClientApp.setInstanceId(clientAppBuilder.instance as ClientApp, instanceId)
                val instanceToken = installation.token.value
                clientAppBuilder.copyOnWrite()
                ClientApp.setInstanceToken(clientAppBuilder.instance as ClientApp, instanceToken)
                val clientApp = clientAppBuilder.build() as ClientApp
                requestBuilder.copyOnWrite()
                FetchRequest.setClientApp(requestBuilder.instance as FetchRequest, clientApp)
                val fetchRequest = requestBuilder.build() as FetchRequest
                val stub = grpcClient.stub
                val unit: TimeUnit? = TimeUnit.MILLISECONDS
                val channel = stub.channel
                val callOptions = stub.callOptions
                if (unit != null) {
                    // The call options are copied first with a deadline, then with the blocking
                    // stub type and a ThreadlessExecutor, so the response is handled on this
                    // thread as it drains that executor.
                    val deadline = RpcDeadline(30000000000L)
                    val optionsBuilder = RpcCallOptions.toBuilder(callOptions)
                    optionsBuilder.deadline = deadline
                    val timedOptions = RpcCallOptions(optionsBuilder)
                    Checks.checkNotNull(channel, "channel")
                    // The method descriptor is built once and shared through
                    // ServingMethods.fetchMethod. A lock-free read comes first, then a second read
                    // inside the class lock, so two threads racing here create it only once.
                    var method = ServingMethods.fetchMethod
                    if (method == null) {
                        synchronized(ServingMethods::class.java) {
                            method = ServingMethods.fetchMethod
                            if (method == null) {
                                val fullName = RpcMethod.fullMethodName(
                                    "google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing",
                                    "FetchEligibleCampaigns"
                                )
                                val requestDefault = FetchRequest.defaultInstance()
                                val registry: ExtensionRegistry = MarshallerDefaults.registry
                                val requestMarshaller = LiteMarshaller(requestDefault)
                                val responseDefault = FetchResponse.defaultInstance()
                                val responseMarshaller = LiteMarshaller(responseDefault)
                                val created = RpcMethod(fullName, requestMarshaller, responseMarshaller)
                                ServingMethods.fetchMethod = created
                                method = created
                            }
                        }
                    }
                    val logger: Logger = BlockingCalls.logger
                    val executor = ThreadlessExecutor()
                    val blockingBuilder = RpcCallOptions.toBuilder(
                        timedOptions.withOption(BlockingCalls.stubTypeKey, StubType.BLOCKING)
                    )
                    blockingBuilder.executor = executor
                    val call = channel.newCall(method, RpcCallOptions(blockingBuilder))
                    // Blocking unary call: drain the executor until the response future is done
                    var interrupted = false
                    var result: Any? = null
                    try {
                        val future = try {
                            BlockingCalls.futureCall(call, fetchRequest)
                        } catch (e: RuntimeException) {
                            // A runtime exception or error while starting or waiting cancels the
                            // call through cancelThrow, and the throwable it returns is what gets
                            // thrown.
                            throw BlockingCalls.cancelThrow(call, e)
                        } catch (e: Error) {
                            throw BlockingCalls.cancelThrow(call, e)
                        }
                        try {
                            while (!future.isDone) {
                                try {
                                    executor.waitAndDrain()
                                } catch (e: InterruptedException) {
                                    interrupted = true
                                    call.cancel("Thread interrupted", e)
                                }
                            }
                            executor.shutdown()
                            result = BlockingCalls.getUnchecked(future)
                        } catch (e: RuntimeException) {
                            throw BlockingCalls.cancelThrow(call, e)
                        } catch (e: Error) {
                            throw BlockingCalls.cancelThrow(call, e)
                        }
                    } finally {
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                    var fetched = result as FetchResponse
                    // An expiry under a minute or over three days ahead is replaced by one a day ahead
                    if (fetched.expiration() < System.currentTimeMillis() + 60000L ||
                        fetched.expiration() > System.currentTimeMillis() + 259200000L
                    ) {
                        // The builder takes every field of fetched unless fetched equals the
                        // builder's default instance, so only the expiration differs in the
                        // rebuilt response. For example, a response at time T expiring at T +
                        // 30000 is below T + 60000, so the rebuilt one expires at T + 86400000.
                        val builder = fetched.dynamicMethod(5) as MessageBuilder
                        if (!builder.defaultInstance.equals(fetched)) {
                            builder.copyOnWrite()
                            MessageBuilder.mergeFrom(builder.instance, fetched)
                        }
                        val responseBuilder: MessageBuilder = builder as FetchResponseBuilder
                        val expiration = System.currentTimeMillis() + 86400000L
                        responseBuilder.copyOnWrite()
                        FetchResponse.setExpiration(responseBuilder.instance as FetchResponse, expiration)
                        fetched = responseBuilder.build() as FetchResponse
                    }
                    response = fetched
                } else {
                    ArgumentChecks.throwNull("units")
                }
                return response
            }
            else -> {
                // Counts one more foreground event. The counter is copied with its value raised by
                // one and stored in a copy of the limits under the one-per-day limiter key; a
                // stored value of 3 becomes 4.
                val limits = first as RateLimits
                val counter = input as RateCounter
                val counterBuilder = RateCounter.newBuilder(counter)
                counterBuilder.copyOnWrite()
                RateCounter.clearValue(counterBuilder.instance as RateCounter)
                val incremented = counter.value() + 1L
                counterBuilder.copyOnWrite()
                RateCounter.setValue(counterBuilder.instance as RateCounter, incremented)
                val updated = counterBuilder.build() as RateCounter
                val limitsBuilder = RateLimits.newBuilder(limits)
                limitsBuilder.copyOnWrite()
                RateLimits.mutableLimits(limitsBuilder.instance as RateLimits)
                    .put("APP_FOREGROUND_ONE_PER_DAY_LIMITER_KEY", updated)
                return limitsBuilder.build() as RateLimits
            }
        }
    }

    /**
     * Runs a foreground update on the captured executor and ties it to the completer. One
     * AtomicBoolean is shared by the flag task, registered on the completer's cancellation through
     * a direct executor, and by deferred call kind 11, which does the work. The returned string is
     * the resolver's tag for this future.
     */
    override fun attachCompleter(completer: androidx.concurrent.futures.b<Any?>): Any {
        val executor = first as Executor
        val update = second as ForegroundUpdate
        val isRunning = AtomicBoolean(false)
        val flagTask = AtomicFlagTask(isRunning, 0)
        val directExecutor = DirectExecutor.INSTANCE
        val cancellation = completer.c
        if (cancellation != null) {
            cancellation.addListener(flagTask, directExecutor)
        }
        executor.execute(DeferredCall(isRunning, completer, update, 11))
        return "setForegroundAsync"
    }

    /**
     * Scores a decoder candidate for the captured format as 0 or 1. The score is 0 when its MIME
     * type equals neither format.o nor CodecUtil's alternative MIME type. It is 1 only when the
     * codec also supports the format in the captured context and accepts it, and 0 otherwise.
     */
    override fun score(candidate: Any?): Int {
        val context = first as Context
        val format = second as androidx.media3.common.b
        val codecInfo = candidate as CodecInfo
        val mimeType = codecInfo.mimeType
        if (!mimeType.equals(format.o) && !mimeType.equals(CodecUtil.alternativeMimeType(format))) {
            return 0
        }
        if (codecInfo.supportsFormat(context, format, false) && codecInfo.acceptsFormat(format)) {
            return 1
        }
        return 0
    }

    /**
     * Combines the iteration's flags with the dispatcher's event times into one event set and
     * hands it, with the captured player, to the listener.
     */
    override fun onIterationFinished(listener: Any?, flags: EventFlags) {
        val dispatcher = first as AnalyticsDispatcher
        val player = second as PlayerHandle
        val events = AnalyticsEventSet(flags, dispatcher.eventTimes)
        (listener as PlaybackStatsCollector).onEvents(player, events)
    }

    /**
     * Accepts a message only when none is pending and the window is not visible; otherwise the
     * message and its callbacks are dropped with no callback fired. The pending fields are
     * assigned before showMessage runs on the captured activity.
     */
    override fun displayMessage(message: FiamMessage?, callbacks: FiamDisplayCallbacks?) {
        val controller = first as FiamDisplayController
        val activity = second as Activity
        if (controller.pendingMessage == null && !controller.windowState.isVisible) {
            controller.pendingMessage = message
            controller.pendingCallbacks = callbacks
            controller.showMessage(activity)
        }
    }

    override fun execute(db: LocalDatabase) {
        when (kind) {
            // Adds each query result that passes the availability filter and is not already
            // present (by equals) to the captured list. It then passes that same list, not a copy,
            // to the callback.
            25 -> {
                val items = first as ArrayList<Any?>
                val callback = second as ItemsCallback
                val query = db.where(ContentItem::class.java)
                query.d("releasedAt")
                val results = query.b()
                val cursor: ResultCursor = ResultIterator(results)
                while (cursor.hasNext()) {
                    val item = cursor.next() as ContentItem
                    if (ContentFilters.isAvailable(item) && !items.contains(item)) {
                        items.add(item)
                    }
                }
                callback.invoke(items)
            }
            // Kind 26 applies the captured response to the database through RealmContentSync.
            26 -> RealmContentSync.updateFromResponse(first as RealmContentSync, second as InlineResponse200, db)
            else -> {
                // Recently-played update for the captured sound: moves its entry to order 1 or
                // creates one, shifts the others down one place, and trims the list to ten live
                // entries. trackCount is a shared reference, so the caller can read the resulting
                // count after the transaction.
                val trackCount = first as Ref.IntRef
                val sound = second as Sound
                // Nothing changes when there is no recently-played home id, or no valid, loaded
                // section for it.
                val homeId = HomeRegistry.homeIds[HomeKind.RECENTLY_PLAYED] as Long?
                if (homeId == null) return
                var section: ManagedEntity?
                try {
                    val sectionQuery = db.where(HomeSection::class.java)
                    sectionQuery.a("id", homeId)
                    section = sectionQuery.c() as ManagedEntity?
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    section = null
                }
                val validSection = (if (section != null && EntityState.isValid(section) && section.isLoaded()) {
                    section
                } else {
                    null
                }) as HomeSection?
                if (validSection == null) return
                val entriesQuery = db.where(HomeEntry::class.java)
                entriesQuery.a("homeId", homeId)
                val entries = entriesQuery.b().snapshot()
                // trackCount starts as the number of entries stored for the home, including ones
                // already marked removed. It rises by one if a new entry is created.
                trackCount.element = entries.size
                if (!entries.isEmpty()) {
                    val cursor: ResultCursor = ResultIterator(entries)
                    var matched = false
                    // Every entry other than the sound's track moves one place down, while the
                    // matching entry goes to order 1 and has its removal cleared with -1. For
                    // example, orders 1, 2, 3 with the sound at order 3 become 2, 3, 1.
                    while (cursor.hasNext()) {
                        val entry = cursor.next() as HomeEntry
                        if (entry.trackId() == sound.itemId) {
                            entry.setOrder(1L)
                            entry.setRemovedAt(-1L)
                            matched = true
                        } else {
                            entry.setOrder(entry.order() + 1L)
                        }
                    }
                    if (!matched) {
                        var newId: Long
                        var existing: Any?
                        do {
                            newId = RandomSource.generator.nextLong(0L, 10000L)
                            val idQuery = db.where(HomeEntry::class.java)
                            idQuery.a("id", newId)
                            existing = idQuery.c()
                        } while (existing != null)
                        val created = db.createObject(HomeEntry::class.java, newId) as HomeEntry?
                        created?.setHomeId(homeId)
                        created?.setTrackId(sound.itemId)
                        created?.setOrder(1L)
                        created?.setRemovedAt(-1L)
                        trackCount.element++
                    }
                    // Entries beyond the first ten are marked as removed
                    val count = trackCount.element
                    if (count > 10) {
                        for (index in 10 until count) {
                            val entry = entries[index - (count - entries.size)] as HomeEntry?
                            entry?.setRemovedAt(System.currentTimeMillis())
                            trackCount.element--
                        }
                    }
                    return
                }
                // With no existing entries a first entry is created at order 1; unlike the branch
                // above, it gets no removedAt value and trackCount stays 0.
                var newId: Long
                var existing: Any?
                do {
                    newId = RandomSource.generator.nextLong(0L, 10000L)
                    val idQuery = db.where(HomeEntry::class.java)
                    idQuery.a("id", newId)
                    existing = idQuery.c()
                } while (existing != null)
                val created = db.createObject(HomeEntry::class.java, newId) as HomeEntry?
                created?.setHomeId(homeId)
                created?.setTrackId(sound.itemId)
                created?.setOrder(1L)
            }
        }
    }

    /**
     * Records a load's format as pending for its track type in the collector, tagged with the
     * session id for the period; events without a period id are ignored.
     */
    override fun invoke(listener: Any?) {
        val eventTime = first as EventTimeInfo
        val loadInfo = second as LoadInfo
        val collector = listener as PlaybackStatsCollector
        val periodId = eventTime.periodId ?: return
        val format = loadInfo.format
        val sessionTracker = collector.sessionManager
        val timeline = eventTime.timeline
        val sessionId = sessionTracker.sessionIdFor(timeline, periodId)
        val pending = TaggedPair(27, format, sessionId)
        // Track types 0 and 2 both go to video, 1 to audio and 3 to text; any other type leaves
        // the collector unchanged.
        when (loadInfo.trackType) {
            0, 2 -> collector.pendingVideoFormat = pending
            1 -> collector.pendingAudioFormat = pending
            3 -> collector.pendingTextFormat = pending
        }
    }

    /**
     * Task continuation: kind 3 starts a remote config fetch, kind 4 records its outcome, and any
     * other kind runs one realtime connection attempt.
     */
    override fun then(task: Task<*>): Any? {
        when (kind) {
            // currentDate is taken once and reused for the throttle check, the fetch step and the
            // kind 4 recorder, so the recorded fetch time is when this attempt started.
            3 -> {
                val handler = first as FetchHandler
                val customHeaders = second as HashMap<*, *>
                val executor = handler.executor as Executor
                val installations = handler.installations as InstallationsApi
                val metadata = handler.metadata as FetchMetadata
                val currentTime = System.currentTimeMillis()
                val currentDate = Date(currentTime)
                // When the incoming task succeeded and the stored fetch time is later than now,
                // FetchResult kind 2 is returned at once with no request. The NO_FETCH_YET value
                // never takes this path.
                if (task.isSuccessful) {
                    val lastFetchTime = metadata.preferences.getLong("last_fetch_time_in_millis", -1L)
                    val lastFetchDate = Date(lastFetchTime)
                    val cachedValid = if (lastFetchDate.equals(FetchMetadata.NO_FETCH_YET)) {
                        false
                    } else {
                        currentDate.before(Date(lastFetchDate.time))
                    }
                    if (cachedValid) {
                        return TaskUtils.forResult(FetchResult(2, null, null))
                    }
                }
                // A backoff end time still ahead of now fails the fetch with a throttled
                // exception; for example, 90000 ms remaining gives 90 seconds, shown as 01:30.
                val backoffEnd = metadata.backoffInfo().endTime
                var throttleEnd: Date? = null
                if (currentDate.before(backoffEnd)) {
                    throttleEnd = backoffEnd
                }
                val fetchTask: Task<*>
                if (throttleEnd != null) {
                    val message = "Fetch is throttled. Please wait before calling fetch again: " +
                        DateUtils.formatElapsedTime((throttleEnd.time - currentDate.time) / 1000L)
                    throttleEnd.time
                    fetchTask = TaskUtils.forException(FirebaseRemoteConfigFetchThrottledException(message))
                } else {
                    // Otherwise the installation id and token are requested together, and
                    // FetchStep runs on the handler's executor after both tasks finish.
                    val client = installations as InstallationsClient
                    val idTask = client.getId()
                    val tokenTask = client.getToken()
                    fetchTask = TaskUtils.whenAllComplete(idTask, tokenTask)
                        .g(executor, FetchStep(handler, idTask, tokenTask, currentDate, customHeaders))
                }
                // On every path a kind 4 instance with the same handler and start time is chained
                // on, so the outcome is recorded.
                return fetchTask.g(executor, CallbackDispatcher(4, handler, currentDate))
            }
            4 -> {
                recordFetchResult(task)
                return task
            }
            else -> {
                // One realtime connection attempt. On HTTP 200 it resets the retry budget to 8,
                // clears the realtime backoff and listens for update notifications until that
                // stream ends. IOExceptions, including a failed connection task, are absorbed. Any
                // other throwable is held and rethrown only after the streams are closed and retry
                // handling has run.
                val realtime = first as RealtimeConnection
                val connectionTask = second as Task<*>
                var inputStream: InputStream? = null
                var errorStream: InputStream? = null
                var responseCode: Int? = null
                var failure: Throwable? = null
                var ioFailed = false
                try {
                    if (!connectionTask.isSuccessful) {
                        throw IOException(connectionTask.exception)
                    }
                    // The connection is kept on realtime so later steps, such as reading a 403
                    // error message, can use it; it is set to null again before either successful
                    // return.
                    realtime.connection = connectionTask.result as HttpURLConnection
                    inputStream = realtime.connection.inputStream
                    errorStream = realtime.connection.errorStream
                    val code = realtime.connection.responseCode
                    responseCode = code
                    if (code == 200) {
                        synchronized(realtime) {
                            realtime.retriesLeft = 8
                        }
                        realtime.metadata.setRealtimeBackoff(FetchMetadata.NO_BACKOFF_TIME, 0)
                        // Only a non-null connection from startAutoFetch is read, and its stream
                        // is closed in the finally block even when listen fails.
                        val autoFetch = realtime.startAutoFetch(realtime.connection)
                        val fetchConnection = autoFetch.connection as HttpURLConnection?
                        if (fetchConnection != null) {
                            var notificationStream: InputStream? = null
                            try {
                                notificationStream = fetchConnection.inputStream
                                autoFetch.listen(notificationStream)
                            } catch (e: IOException) {
                                // A broken notification stream just ends this connection
                            } finally {
                                if (notificationStream != null) {
                                    try {
                                        notificationStream.close()
                                    } catch (e: IOException) {
                                    }
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    ioFailed = true
                } catch (e: Throwable) {
                    failure = e
                }
                // After an I/O failure, a backgrounded connection runs its background failure
                // handler; a throwable from that handler is held and rethrown like any other.
                if (ioFailed) {
                    try {
                        if (realtime.inBackground) {
                            realtime.onBackgroundFailure()
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // The streams are closed and the running flag cleared on every path before any
                // retry decision.
                realtime.closeStreams(inputStream, errorStream)
                realtime.setRunning(false)
                // Retrying is recorded as a failure only in the foreground, and only when there is
                // no status code or the code is retryable. For example, a failed connection task
                // in the foreground leaves responseCode null, so the failure is recorded and a
                // retry scheduled.
                val shouldRetry = !realtime.inBackground &&
                    (responseCode == null || RealtimeConnection.isRetryable(responseCode))
                if (shouldRetry) {
                    realtime.recordFailure(Date(System.currentTimeMillis()))
                }
                // A non-200 status that will not be retried reports an error and returns without
                // scheduling a retry, and a 403 takes its message from the connection's error
                // stream. A 200 always falls through to scheduleRetry below.
                if (!shouldRetry && responseCode != null && responseCode != 200) {
                    val message = String.format(
                        "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                        responseCode
                    )
                    val errorMessage = if (responseCode == 403) {
                        RealtimeConnection.readErrorMessage(realtime.connection.errorStream)
                    } else {
                        message
                    }
                    FirebaseRemoteConfigServerException(responseCode, 0, errorMessage)
                    realtime.reportError()
                    if (failure != null) {
                        throw failure
                    }
                    realtime.connection = null
                    return TaskUtils.forResult(null)
                }
                realtime.scheduleRetry()
                if (failure != null) {
                    throw failure
                }
                realtime.connection = null
                return TaskUtils.forResult(null)
            }
        }
    }

    /**
     * Finishes the captured intent once the task completes, whether it succeeded or failed.
     */
    override fun onComplete(task: Task<Any?>) {
        (first as IntentFinisher).finish(second as Intent)
    }

    /**
     * Kind 27 stores the response's build timestamp and any other kind clears sync bookkeeping;
     * both end by invoking the captured action.
     */
    override fun onSuccess() {
        when (kind) {
            27 -> {
                val response = first as InlineResponse200
                val onDone = second as SuccessAction
                val application = SlumberApplication.instance
                val context = ContextHolder.applicationContext()
                val sharedPreferences = context.getSharedPreferences(
                    "com.midetec.slumber.preference_file_key",
                    0
                )
                // A missing timestamp counts as -1, so only a positive value is saved and sent as
                // a user property. The preference edit is applied after the property update, and
                // the action runs either way.
                val lastBuildTimestamp: Long = response.lastBuildTimestamp ?: -1L
                if (lastBuildTimestamp > 0L) {
                    val editor = sharedPreferences.edit()
                    editor.putLong("lastBuildTimestampKey", lastBuildTimestamp)
                    studios.slumber.common.Logger.updateUserProperties(
                        context,
                        MapFactory.mapOf(Pair("lastBuildTimestamp", lastBuildTimestamp.toString()))
                    )
                    editor.apply()
                }
                onDone.invoke()
            }
            else -> {
                // Clears the three recorded sets of updated ids from the sync store before
                // signalling completion.
                val contentSync = first as RealmContentSync
                val onDone = second as DoneAction
                (contentSync.app as SlumberApplication).syncStore()
                    .clear(SetFactory.setOf(arrayOf("updatedTrackHomeJunctionIds", "updatedTrackIds", "updatedHomeIds")))
                onDone.invoke()
            }
        }
    }

    /**
     * Runnable step: kind 0 stores a response, and kinds 8, 9 and 10 log a render error, a
     * dismissal or an action for an in-app message. Any other kind caches the captured rate limits
     * as a single-value stream.
     */
    override fun run() {
        when (kind) {
            0 -> (first as ResponseHolder).response = second as FetchResponse
            8 -> {
                val callbacks = first as MessageDisplayCallbacks
                val reason = second as RenderErrorReason
                val logger = callbacks.eventLogger as EventLogger
                val message = callbacks.message as FiamMessage
                // Test messages skip the installation-id lookup whose success listener logs the
                // render error.
                if (!message.metadata.isTest) {
                    (logger.installations as InstallationsClient).getId()
                        .addSuccessListener(logger.executor, LoggingTask(logger, message, reason, 8))
                }
                val iterator = logger.listeners.errorListeners.values.iterator()
                if (iterator.hasNext()) {
                    throw ListenerCasts.castNext(iterator)
                }
            }
            9 -> {
                val callbacks = first as MessageDisplayCallbacks
                val dismissType = second as DismissType
                val logger = callbacks.eventLogger as EventLogger
                val message = callbacks.message as FiamMessage
                if (!message.metadata.isTest) {
                    (logger.installations as InstallationsClient).getId()
                        .addSuccessListener(logger.executor, LoggingTask(logger, message, dismissType, 9))
                    // A dismissal also logs the fiam_dismiss event directly, alongside the id
                    // lookup.
                    logger.logEvent(message, "fiam_dismiss", false)
                }
                val iterator = logger.listeners.dismissListeners.values.iterator()
                if (iterator.hasNext()) {
                    throw ListenerCasts.castNext(iterator)
                }
            }
            10 -> {
                val callbacks = first as MessageDisplayCallbacks
                val action = second as MessageAction
                val logger = callbacks.eventLogger as EventLogger
                val message = callbacks.message as FiamMessage
                if (!message.metadata.isTest) {
                    (logger.installations as InstallationsClient).getId()
                        .addSuccessListener(logger.executor, ActionLogTask(logger, message, 1))
                    logger.logEvent(message, "fiam_action", true)
                }
                val listeners = logger.listeners
                // Each registered click listener gets its own deferred call on the listeners'
                // executor with the message and action, test messages included.
                for (entry in listeners.clickListeners.values as Collection<ClickListenerEntry>) {
                    val executor = listeners.executor
                    executor.execute(DeferredCall(entry, message, action, 7))
                }
            }
            else -> {
                val store = first as RateLimitStore
                val limits = second as RateLimits
                store.cached = MaybeStream.just(limits)
            }
        }
    }
}
