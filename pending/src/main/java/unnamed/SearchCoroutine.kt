package unnamed

import android.net.Uri
import android.util.Log

import com.midetec.sgplayerandroid.Sound

import fm.slumber.sleep.meditation.stories.navigation.common.model.UIEmpty
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel
import fm.slumber.sleep.meditation.stories.navigation.common.model.UISpace
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepSelection

import `j$`.util.Objects

import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.onboarding.CurrentStep
import studios.slumber.common.onboarding.OnboardingSelectionOption
import studios.slumber.common.onboarding.OnboardingState
import studios.slumber.common.onboarding.OnboardingStepDefinition
import studios.slumber.common.purchases.domain.PurchaseTools

// One of several suspend blocks, picked by kind; first and second are the values it works on.
class SuspendTask : suspend (Any?) -> Any? {
    private val kind: Int
    private val first: Any?
    private val second: Any?

    constructor(first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(second: Any?, kind: Int) {
        this.kind = kind
        this.first = null
        this.second = second
    }

    override suspend fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val sound = first as Sound
                delay(600.milliseconds)
                // Playback has faded almost to silence
                if (sound.isPlaying && sound.volume <= 0.17f) {
                    (second as () -> Unit).invoke()
                }
                Unit
            }
            1 -> {
                val producer = arg as ProducerScope<*>
                val controller = second as ConstraintController
                val listener = TrackerListener(controller, producer)
                val tracker = controller.tracker
                synchronized(tracker.lock) {
                    if (tracker.listeners.add(listener)) {
                        // The first listener starts tracking
                        if (tracker.listeners.size == 1) {
                            tracker.currentState = tracker.readState()
                            LogProvider.get()
                            Objects.toString(tracker.currentState)
                            tracker.startTracking()
                        }
                        listener.onStateChanged(tracker.currentState)
                    }
                }
                producer.awaitClose(TrackerAction(0, controller, listener))
                Unit
            }
            2 -> {
                val runner = second as ScopedRunner
                val scope = arg as CoroutineScope
                val sender = ChannelSender(runner.channel as MessageChannel, scope.coroutineContext)
                (runner.block as SuspendTask).invoke(sender)
                (runner.onComplete as CompletionCallback).invoke()
                Unit
            }
            3 -> {
                (second as ChannelSource).collectTo(arg as ProducerScope<*>)
                Unit
            }
            4 -> {
                (second as FlowSource).flowCollect(arg as FlowCollector<*>)
                Unit
            }
            5 -> (first as suspend (Any?) -> Any?).invoke(second)
            6 -> {
                val repository = second as ContentRepository
                val entities = repository.loadAll(StoredEntity::class.java) as Map<*, *>
                repository.loadedEntities = entities
                Unit
            }
            7 -> {
                val onNextTrack = second as (Long?) -> Unit
                val repository = first as ContentRepository
                val lastTrackId = repository.preferences().nextTrackId()
                if (repository.preferences().sharedPreferences.getLong("listenToNextTrackDisplayedAtKey", -1L) <= 0L) {
                    repository.preferences().setDisplayedAt(System.currentTimeMillis())
                    repository.preferences().setNextTrackId(-257L)
                    onNextTrack(-257L)
                    return Unit
                }
                val hoursSinceShown = (System.currentTimeMillis()
                        - repository.preferences().sharedPreferences.getLong("listenToNextTrackDisplayedAtKey", -1L)) / 3600000L
                if (repository.preferences().sharedPreferences.getLong("lastFullyPlayedTrackIdKey", 0L) != lastTrackId && hoursSinceShown < 20L) {
                    onNextTrack(lastTrackId)
                    return Unit
                }
                if (repository.preferences().sharedPreferences.getLong("listenToNextTrackReleaseDateKey", -1L) > 0L) {
                    ContentRepository.notifyAfterRelease(
                        repository.preferences().sharedPreferences.getLong("listenToNextTrackReleaseDateKey", -1L),
                        repository,
                        NextTrackCallback(repository, onNextTrack, 0)
                    )
                    return Unit
                }
                val groupId = (repository.latestGroupId() as Number).toLong()
                val trackIds = ArrayList<Long>()
                for (link in repository.trackLinks.values) {
                    if (link.groupId() == groupId) {
                        if (!trackIds.contains(link.trackId())) {
                            val track = repository.tracks[link.trackId()]
                            if (track != null && isAvailable(track)) {
                                trackIds.add(link.trackId())
                            }
                        }
                    }
                }
                // -257 marks that there is no next track
                val nextId: Long = if (repository.preferences().nextTrackId() > 0L) {
                    if (trackIds.contains(repository.preferences().nextTrackId())) {
                        val nextIndex = trackIds.indexOf(repository.preferences().nextTrackId()) + 1
                        if (nextIndex < trackIds.size) {
                            trackIds[nextIndex]
                        } else {
                            -257L
                        }
                    } else {
                        -257L
                    }
                } else if (!trackIds.isEmpty()) {
                    trackIds[0]
                } else {
                    -257L
                }
                if (nextId > 0L) {
                    val track = repository.tracks[nextId]
                    repository.preferences().setNextTrackId(track?.id() ?: -257L)
                    repository.preferences().setDisplayedAt(System.currentTimeMillis())
                    onNextTrack(track?.id())
                } else {
                    ContentRepository.notifyAfterRelease(
                        repository.preferences().sharedPreferences.getLong("listenToNextTrackReleaseDateKey", -1L),
                        repository,
                        NextTrackCallback(repository, onNextTrack, 1)
                    )
                }
                Unit
            }
            8 -> {
                runMigrations(second as List<*>, arg as MigrationApi)
                Unit
            }
            9 -> {
                val message = second as ep3
                val store = first as cx0
                when (val state = store.h.w()) {
                    is fv0 -> store.h().b(zw0(store, message.d, message.a, null))
                    is ir4, is s66 -> {
                        if (state !== message.c) {
                            throw (state as ir4).b
                        }
                        store.e()
                        store.h().b(zw0(store, message.d, message.a, null))
                    }
                    is yr1 -> throw state.b
                    is x04 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            10 -> (first as suspend (Any?) -> Any?).invoke((second as fv0).b)
            11 -> {
                (second as cx0).c(arg as ep3)
                Unit
            }
            12 -> {
                val sessions = first as ft1
                val settings = sessions.b
                val subscribers = (ot1.b() as Map<*, *>).values
                if (subscribers.none { (it as nr0).a.w() }) {
                    Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
                    return Unit
                }
                settings.b()
                val enabled = settings.a.a() ?: settings.b.a() ?: true
                if (!enabled) {
                    Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
                } else {
                    val app = sessions.a
                    val listener = vm1(11)
                    app.a()
                    app.j.add(listener)
                }
                Unit
            }
            13 -> {
                (second as Flow<*>).collect(ForwardingCollector(2, arg as ChannelSender))
                Unit
            }
            14 -> {
                val storage = first as JavaDataStorage
                val editInProgress = storage.editInProgress
                if (editInProgress.get() == true) {
                    throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                }
                editInProgress.set(true)
                try {
                    storage.dataStore.a(ng4(EditTransform(second as Function1<*, *>, null), null, 1)) as gv3
                } finally {
                    editInProgress.set(false)
                }
            }
            15 -> {
                val preferences = (first as JavaDataStorage).dataStore.data.firstOrNull() as gv3?
                preferences?.c(second as qg4) ?: -1L
            }
            16 -> {
                val query = second as String
                val search = first as LibrarySearch
                val repository = search.repository
                delay(1200.milliseconds)
                val items = (repository.tracks.values.toList() + repository.collections.values.toList()
                        + repository.series.values.toList()).sortedWith(ItemComparator(21))
                val titles = items.map { (it as Searchable).searchText() }
                val matches = ArrayList<SearchMatch>()
                var index = 0
                for (title in titles) {
                    val normalizedQuery = TextProcessor.process(query)
                    val normalizedTitle = TextProcessor.process(title)
                    val queryLength = normalizedQuery.length
                    val titleLength = normalizedTitle.length
                    val score: Int
                    if (queryLength != 0 && titleLength != 0) {
                        val baseScore = Math.round(similarity(normalizedQuery, normalizedTitle) * 100.0).toInt()
                        val lengthRatio = Math.max(queryLength, titleLength).toDouble() / Math.min(queryLength, titleLength)
                        val usePartial = lengthRatio >= 1.5
                        val partialScale = if (lengthRatio > 8.0) 0.6 else 0.9
                        if (usePartial) {
                            val partialScore = ScoreFunction(16).score(normalizedQuery, normalizedTitle) * partialScale
                            val processor = TextProcessor()
                            val sortedScore = ScoreFunction(16).score(
                                sortedTokens(normalizedQuery, processor),
                                sortedTokens(normalizedTitle, processor)
                            ) * 0.95 * partialScale
                            val tokenSet = TokenSetScorer(7)
                            val scores = doubleArrayOf(
                                baseScore.toDouble(),
                                partialScore,
                                sortedScore,
                                tokenSet.score(normalizedQuery, normalizedTitle, ScoreFunction(16), tokenSet.processor as TextProcessor) * 0.95 * partialScale
                            )
                            var best = scores[0]
                            for (candidate in scores) {
                                if (candidate > best) {
                                    best = candidate
                                }
                            }
                            score = Math.round(best).toInt()
                        } else {
                            val processor = TextProcessor()
                            val sortedScore = Math.round(
                                similarity(sortedTokens(normalizedQuery, processor), sortedTokens(normalizedTitle, processor)) * 100.0
                            ).toInt() * 0.95
                            val tokenSet = TokenSetScorer(7)
                            val scores = doubleArrayOf(
                                baseScore.toDouble(),
                                sortedScore,
                                tokenSet.score(normalizedQuery, normalizedTitle, ScoreFunction(22), tokenSet.processor as TextProcessor) * 0.95
                            )
                            var best = scores[0]
                            for (candidate in scores) {
                                if (candidate > best) {
                                    best = candidate
                                }
                            }
                            score = Math.round(best).toInt()
                        }
                    } else {
                        score = 0
                    }
                    if (score >= 75) {
                        val match = SearchMatch()
                        match.text = title
                        match.score = score
                        match.index = index
                        matches.add(match)
                    }
                    index++
                }
                Collections.sort(matches, Collections.reverseOrder())
                val results = ArrayList<UIModel>()
                var position = 0
                for (match in matches) {
                    val nextPosition = position + 1
                    val item = items[match.index] as LibraryItem
                    val model: UIModel? = when (item) {
                        is Track -> trackToUIModel(item, CommonGlobal.hasFullAccess)
                        is ContentGroup -> groupToUIModel(item, repository.groupDetails(item.key()))
                        is ContentSeries -> seriesToUIModel(item, repository.seriesDetails(item.key()))
                        is ContentTag -> tagToUIModel(item)
                        else -> null
                    }
                    if (model != null) {
                        results.add(position, model)
                    }
                    position = nextPosition
                }
                if (results.isEmpty()) {
                    results.add(UIEmpty())
                }
                val bottomSpacing = search.bottomSpacing
                if (bottomSpacing > 0) {
                    results.add(UISpace(bottomSpacing))
                }
                search.results().update(results)
                rememberQuery(query, null)
                search.lastQuery = query
                Logger.leaveTrace(
                    "User library search",
                    mapOf("query" to query, "resultCount" to matches.size.toString()),
                    search.traceCategory
                )
                search.pendingSearch = null
                Unit
            }
            17 -> {
                val sender = first as ChannelSender
                sender.channel.awaitSlot()
                sender.channel.put(second)
                Unit
            }
            18 -> {
                (first as UriTarget).handler.handle(second as Uri)
                Unit
            }
            19 -> {
                delay(1000L)
                LogProvider.get()
                (second as ProducerChannel).finish(ChannelAction(7))
                Unit
            }
            20 -> {
                val offerLoader = second as OfferLoader
                if (!CommonGlobal.awaitPurchasesConfigured()) {
                    offerLoader.showDefault()
                } else {
                    val offer = offerLoader.config.value.offer()
                    if (offer != null) {
                        PurchaseTools.getProduct(offer.productId, ProductCallback(offerLoader))
                    } else {
                        offerLoader.showDefault()
                    }
                }
                Unit
            }
            21 -> {
                val viewModel = second as OnboardingViewModel
                val stepIndex = viewModel.stepIndex
                val step = viewModel.currentStep.current() as CurrentStep?
                if (step != null) {
                    val definition: OnboardingStepDefinition? = step.definition
                    // A selection step needs at least one selected option before moving on
                    if (definition is OnboardingStepSelection) {
                        val options = BlockFlow(
                            2,
                            SelectionOptionsLoader(viewModel.preferences().selectedOptionIds, null, definition)
                        ).first() as Iterable<*>
                        if (options.none { (it as OnboardingSelectionOption).isSelected }) {
                            Logger.leaveTrace(
                                "goToNextStep blocked due to the lack of selected options!",
                                tag = viewModel.traceCategory
                            )
                            return Unit
                        }
                    }
                }
                val nextStep = stepIndex.value + 1
                if (nextStep == OnboardingSteps.steps.value.size) {
                    viewModel.complete(OnboardingState.COMPLETED)
                } else {
                    stepIndex.update { nextStep }
                    OnboardingViewModel.trackStep(nextStep)
                }
                Unit
            }
            22 -> {
                val viewModel = first as OnboardingViewModel
                val selection = second as OnboardingStepSelection
                viewModel.selection = selection
                BlockFlow(2, SelectionOptionsLoader(viewModel.preferences().selectedOptionIds, null, selection))
                    .collect(ForwardingCollector(3, viewModel))
                Unit
            }
            23 -> {
                val viewModel = first as OnboardingViewModel
                val selected = (viewModel.preferences().selectedOptionIds.first() as Set<Any?>?) ?: emptySet()
                val preferences = viewModel.preferences()
                val updated = selected.toMutableSet()
                val option = second as OnboardingSelectionOption
                if (selected.contains(option.id)) {
                    updated.remove(option.id)
                } else {
                    updated.add(option.id)
                }
                val newSelection = updated.toSet()
                preferences.dataStore.a(ng4(SelectionUpdate(newSelection, null, 0), null, 1))
                val currentSelection = viewModel.selection
                if (currentSelection != null && !currentSelection.enableMultipleSelections) {
                    viewModel.advanceSignal.value.post(true)
                }
                Unit
            }
            24 -> {
                val remote = second as by4
                val json = arg as JSONObject
                Objects.toString(json)
                var sessionsEnabled: Boolean? = null
                var samplingRate: Double? = null
                var sessionTimeout: Int? = null
                var cacheDuration: Int? = null
                if (json.has("app_quality")) {
                    val quality = json.get("app_quality") as JSONObject
                    try {
                        if (quality.has("sessions_enabled")) {
                            sessionsEnabled = quality.get("sessions_enabled") as Boolean
                        }
                        if (quality.has("sampling_rate")) {
                            samplingRate = quality.get("sampling_rate") as Double
                        }
                        if (quality.has("session_timeout_seconds")) {
                            sessionTimeout = quality.get("session_timeout_seconds") as Int
                        }
                        if (quality.has("cache_duration")) {
                            cacheDuration = quality.get("cache_duration") as Int
                        }
                    } catch (e: JSONException) {
                        cacheDuration = null
                        Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
                    }
                }
                val cacheSeconds = cacheDuration ?: by4.g
                val fetchedAt = dw5.a().c
                remote.e.c(aa5(sessionsEnabled, samplingRate, sessionTimeout, cacheSeconds, fetchedAt))
                Unit
            }
            25 -> fetchConfig()
            26 -> drainChannel()
            27 -> saveTextLater()
            28 -> refreshThenNotify()
            else -> {
                (second as FlowCollector<Any?>).emit(arg)
                Unit
            }
        }
    }

    private suspend fun fetchConfig(): Any? {
        val request = second as ConfigRequest
        val loader = first as ConfigLoader
        try {
            loader.store.a(ConfigFetch(loader, null, 1))
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            Log.e("ConfigLoader", "Config fetch failed: " + e.message, e)
            // Fall back to the bundled defaults when fetching fails
            if (loader.canFallBack(request)) {
                val defaults = loader.defaults.forKey(request.key)
                loader.state = ConfigRequest.copyWith(request, defaults, null, null, 4)
                val cache = loader.cache
                CoroutineScope(cache.context).launch(block = CacheWrite(cache, defaults, null))
                loader.applyConfig(defaults.name, ConfigSource.FALLBACK)
            }
        }
        return Unit
    }

    private suspend fun drainChannel(): Any? {
        val pool = second as WorkerPool
        check(((pool.counter as Counter).value as AtomicInteger).get() > 0)
        while (true) {
            (pool.scope as CoroutineScope).coroutineContext.ensureActive()
            val block = pool.block as SuspendTask
            val item = (pool.channel as WorkChannel).receive()
            block.invoke(item)
            // The last worker to finish stops the loop
            if (((pool.counter as Counter).value as AtomicInteger).decrementAndGet() == 0) {
                return Unit
            }
        }
    }

    private suspend fun saveTextLater(): Any? {
        delay(1000.milliseconds)
        val textStore = appGraph().textStore()
        val id = (first as TextTarget).id
        val text = (second as CharSequence?).toString()
        val database = textStore.database
        database?.executeAsync(TextUpdate(textStore, id, text), null, null)
        return Unit
    }

    private suspend fun refreshThenNotify(): Any? {
        val onDone = second as () -> Unit
        try {
            (first as RefreshSource).refresh() as Set<*>
        } finally {
            onDone()
        }
        return Unit
    }
}
