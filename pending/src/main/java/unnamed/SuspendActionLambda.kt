/*
 * Runs one of eight suspend blocks selected by caseIndex, with argument as the value that block
 * captured. create copies argument and caseIndex into a new instance for a fresh continuation, and
 * invoke builds that copy and starts invokeSuspend. invokeSuspend checks the incoming result
 * before it dispatches. The blocks cycle the player's loop setting, queue asynchronous library
 * transactions, build the filtered home sections from the content store and pass them to a task on
 * the main dispatcher, run a callback, or close the sleep-tracking dialog.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.midetec.sgplayerandroid.LoopSetting
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.collection.CollectionFragment
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack
import fm.slumber.sleep.meditation.stories.navigation.library.NarratorFragment
import fm.slumber.sleep.meditation.stories.navigation.player.report.SleepTrackingDialog
import io.swagger.client.models.HomeType
import java.util.ArrayList
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.extensions.launchMain
import studios.slumber.common.extensions.update

// Coroutine body shared by several suspend blocks: caseIndex selects the block, argument is the value it captured.
class SuspendActionLambda(
    @JvmField val argument: Any?,
    completion: CoroutineContinuation?,
    @JvmField val caseIndex: Int
) : ContinuationLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * value is ignored, so every new continuation reruns the same captured block.
     */
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        return SuspendActionLambda(argument, completion, caseIndex)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p2 must be a CoroutineContinuation or the cast throws ClassCastException; invokeSuspend
        // always starts with Unit.
        return (create(p1, p2 as CoroutineContinuation) as SuspendActionLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any?
    {
        // This runs before dispatch, so no block starts before the result has been checked.
        AppContext.throwOnFailure(result)
        // Each case casts argument to the type its block captured, so a mismatched pair throws
        // ClassCastException. Case 6 returns argument itself, and any index outside 0 to 6 goes to
        // the activity-recognition check.
        return when (caseIndex) {
             0 -> setLoopSetting(argument as PlayerViewModel)
             1 -> loadCollection(argument as CollectionFragment)
             2 -> logObject(argument as LoggedRecord?)
             3 -> loadHomeItems(argument as Person2Holder)
             4 -> loadNarrator(argument as NarratorFragment)
             5 -> invokeCallback(argument as (() -> Unit)?)
             6 -> argument as ResultValue?
             else -> checkActivityRecognition(argument as SleepTrackingDialog)
        }
        
    }

    /**
     * Applies the next loop setting in a fixed order: preferences, user properties, loop count,
     * fade timer, UI state, primary sound, and finally analytics.
     */
    private fun setLoopSetting(playerViewModel: PlayerViewModel)
    {
        val currentSetting: LoopSetting? = (playerViewModel.loopSetting.value)

        // Cycle to the next loop setting.
        var newLoopSetting = when (currentSetting) {
            LoopSetting.OFF -> LoopSetting.ONE
            LoopSetting.ONE -> LoopSetting.TWO
            LoopSetting.TWO -> LoopSetting.INFINITE
            // INFINITE wraps back to OFF, and a null or unrecognised current value also yields
            // OFF, so the cycle restarts there.
            LoopSetting.INFINITE -> LoopSetting.OFF
            else -> LoopSetting.OFF
        }

        val context = AppContext.applicationContext()

        val sharedPrefs = context.getSharedPreferences(
            "com.midetec.slumber.preference_file_key",
            Context.MODE_PRIVATE
        )
        val editor = sharedPrefs.edit()

        val loopKey = "userLoopSettingKey"



        // The setting is stored as the enum constant's name, and the edit is only applied after
        // the user-property update below.
        editor.putString(loopKey, newLoopSetting.name)


        Logger.updateUserProperties(
            context,
            mapOf(
                Pair(
                    "userLoopSetting",
                    newLoopSetting.toString()
                )
            )
        )

        editor.apply()


        // The primary sound's loop count is reset before the new setting is applied to it further
        // down.
        SlumberPlayer.currentPlayer?.primarySound?.resetLoopCount()

        // The fade timer is always reset but only restarted while playing, using the stored
        // minutes or 5 when the key is absent.
        FadeController.reset()
        if (SlumberPlayer.isPlaying) {
            val endingSharedPrefs = AppContext.applicationContext().getSharedPreferences(
                "com.midetec.slumber.preference_file_key",
                Context.MODE_PRIVATE
            )
            val durationMinutes =
                endingSharedPrefs.getInt("delayedEndingDurationMinutesKey", 5)
            FadeController.start(durationMinutes)
        }
        playerViewModel.uiState.update("loopingConfig", newLoopSetting)

        // This only runs when a player with a primary sound exists; if playback is active, play()
        // is called again after the setting changes.
        SlumberPlayer.currentPlayer?.primarySound?.let {
            it.setLoopSetting(newLoopSetting)
            if (SlumberPlayer.isPlaying) {
                SlumberPlayer.currentPlayer?.play()
            }
        }



        // The event carries the enum name, for example "TWO" after cycling from ONE.
        val bundle = mapOf(
            Pair("theValue", newLoopSetting.name)
        )
        AnalyticsCoordinator.logEvent(
            Event(
                "nowPlaying_loop",
                extras = bundle
            )
        )
    }

    private fun loadCollection(collectionFragment: CollectionFragment)
    {
        val repository = AppContext.dataManager().libraryRepository()
        // collectionId.value must be a non-null Number or the cast throws. The transaction is
        // queued with no success or error callbacks, and nothing is queued when the repository has
        // no realm.
        val longValue = (collectionFragment.collectionId.value as Number).toLong()
        val realm = repository.realm
        realm?.executeTransactionAsync(LibraryTransaction(repository, longValue, 1), null, null)
    }

    private fun logObject(record: LoggedRecord?) {
        LogTags.TAG
        DebugLogger.get()
        record.toString()
    }

    private fun loadHomeItems(holder: Person2Holder) {
        val store = holder.contentStore
        // Removes homes with nothing to show, maps each remaining home to a UIHome.Content, drops
        // sections with an empty first page, and delivers the list through ResultCallback.
        store.homes.values.size
        // An empty homes map returns before any task is launched, so the holder receives no
        // callback in that case.
        if (store.homes.values.isEmpty()) {
            return
        }
        // Keep only homes whose linked content has something to show.
        val filteredHomeItems = ArrayList<RealmHome>()
        for (object1 in store.homes.values) {
            val realmHome = object1 as RealmHome
            // The link type is looked up by home id; a missing entry is null and falls to the else
            // branch.
            when (ScopeProvider.OuterConnectionImpl[realmHome.id] as HomeLinkType?) {
                // A favorite-tracks home is kept only when at least one track is favorited; for
                // example, three tracks with none favorited cause the home to be skipped.
                HomeLinkType.FAVORITE_TRACKS -> {
                    if (store.tracks.values.isEmpty()) {
                        continue
                    }
                    var itemFound = false
                    for (otherObject in store.tracks.values) {
                        val trackItem = (otherObject as TrackItem)
                        if (trackItem.isFavorite) {
                            itemFound = true
                            break
                        }
                    }
                    if (!itemFound) {
                        continue
                    }
                }
                HomeLinkType.FAVORITE_COLLECTIONS -> {
                    if (store.collections.values.isEmpty()) {
                        continue
                    }
                    var itemFound = false
                    for (otherObject in store.collections.values) {
                        val collection = (otherObject as RealmCollection)
                        // A favoritedAt of 0 means not favorited; any positive timestamp counts.
                        if (collection.favoritedAt > 0L) {
                            itemFound = true
                            break
                        }
                    }
                    if (!itemFound) {
                        continue
                    }
                }
                HomeLinkType.FAVORITE_NARRATORS -> {
                    if (store.narrators.values.isEmpty()) {
                        continue
                    }
                    var itemFound = false
                    for (otherObject in store.narrators.values) {
                        val person = (otherObject as Person2)
                        if (person.favoritedAt > 0L) {
                            itemFound = true
                            break
                        }
                    }
                    if (!itemFound) {
                        continue
                    }
                }
                // The home is kept only when one of its junctions points to a track with
                // lastPlayed above 0. A junction whose track is missing from the store counts as
                // -1 and never qualifies.
                HomeLinkType.CONTINUE_LISTENING -> {
                    val junctionList = ArrayList<RealmTrackHomeJunction>()
                    for (otherObject in store.trackHomeJunctions.values) {
                        val trackHomeJunction = (otherObject as RealmTrackHomeJunction)
                        if (trackHomeJunction.homeId == realmHome.id) {
                            junctionList.add(trackHomeJunction)
                        }
                    }
                    if (junctionList.isEmpty()) {
                        continue
                    }
                    var isTrackPlayed = false
                    for (junction in junctionList) {
                        if (((store.tracks[junction.trackId] as TrackItem?)?.lastPlayed ?: -1L) > 0L) {
                            isTrackPlayed = true
                            break
                        }
                    }
                    if (!isTrackPlayed) {
                        continue
                    }
                }
                // These link types always pass the filter; their items are gathered from their own
                // sources in the second loop.
                HomeLinkType.NEW_RELEASES,
                HomeLinkType.TOP_TRACKS,
                HomeLinkType.DOWNLOADS,
                HomeLinkType.RECOMMENDED,
                HomeLinkType.TRENDING -> {}
                // Homes linked to COLLECTIONS or NARRATORS are always skipped.
                HomeLinkType.COLLECTIONS, HomeLinkType.NARRATORS ->
                    continue
                else -> {
                    // valueOf throws IllegalArgumentException if the stored type is not a HomeType
                    // constant name; only server homes pass this branch.
                    val homeType = HomeType.valueOf(realmHome.type)
                    if (homeType != HomeType.server) {
                        continue
                    }
                }
            }
            filteredHomeItems.add(realmHome)
        }

        val homeBeans = ArrayList<UIHome.Content>()
        for (home in filteredHomeItems) {
            val homeId = home.id
            val linkType = ScopeProvider.OuterConnectionImpl[home.id] as HomeLinkType?
            val trackItems: List<UITrack> = when (linkType) {
                // Keeps valid, recent tracks and sorts them before taking the first 10, so the
                // limit applies after sorting.
                HomeLinkType.NEW_RELEASES -> store.tracks.values
                    .filter { RealmChecks.isValid(it) && TrackRules.isRecent(it) }
                    .sortedWith(ContentComparator(6))
                    .take(10)
                    .map { TrackUiMapper.toUiTrack(it, CommonGlobal.hasFullAccess) }
                HomeLinkType.TOP_TRACKS -> store.topTracks(10)
                    .map { TrackUiMapper.toUiTrack(it, CommonGlobal.hasFullAccess) }
                // Unlike new releases, favorite tracks are sorted after mapping to UITrack, and
                // the list is not capped.
                HomeLinkType.FAVORITE_TRACKS -> store.tracks.values
                    .filter { it.isFavorite }
                    .map { TrackUiMapper.toUiTrack(it, CommonGlobal.hasFullAccess) }
                    .sortedWith(ContentComparator(13))
                HomeLinkType.CONTINUE_LISTENING -> {
                    val homeTracks = ArrayList<UITrack>()
                    for (junction in store.trackHomeJunctions.values) {
                        // Junction validity is checked here but not in the else branch below.
                        if (RealmChecks.isValid(junction) && junction.homeId == homeId) {
                            val track = store.tracks[junction.trackId]
                            if (track != null) {
                                homeTracks.add(TrackUiMapper.toUiTrack(track, CommonGlobal.hasFullAccess))
                            }
                        }
                    }
                    // Sort by progress only when some track has been played; the current track is left out.
                    var hasProgress = false
                    val otherTracks = ArrayList<UITrack>()
                    for (track in homeTracks) {
                        // Any track can set hasProgress, including the current track, which is
                        // then left out of the result. For example, if only the current track has
                        // progress, the remaining tracks are still sorted by progress.
                        if (track.progress > 0L || track.lastPlayed > 0L) {
                            hasProgress = true
                        }
                        if (track.id != holder.playback.currentTrackId()) {
                            otherTracks.add(track)
                        }
                    }
                    var sortedTracks: List<UITrack> = otherTracks
                    if (hasProgress) {
                        sortedTracks = sortedTracks.sortedWith(ProgressComparator(0, holder))
                    }
                    // The list is capped at 10 after the optional sort; without progress, the
                    // junction iteration order is kept.
                    sortedTracks.take(10)
                }
                else -> {
                    val homeTracks = ArrayList<UITrack>()
                    for (junction in store.trackHomeJunctions.values) {
                        if (junction.homeId == homeId) {
                            val track = store.tracks[junction.trackId]
                            if (track != null) {
                                homeTracks.add(TrackUiMapper.toUiTrack(track, CommonGlobal.hasFullAccess))
                            }
                        }
                    }
                    // For other link types, every track linked to this home is included, without a
                    // validity check or a cap.
                    homeTracks
                }
            }
            val collectionItems = when (linkType) {
                HomeLinkType.FAVORITE_COLLECTIONS -> store.collections.values
                    .filter { it.favoritedAt > 0L }
                    .map { CollectionUiMapper.toUiCollection(it, store.collectionTracks(it.id)) }
                    .sortedWith(ContentComparator(11))
                else -> store.collectionHomeJunctions.values
                    .filter { RealmChecks.isValid(it) && it.homeId == homeId }
                    .mapNotNull { store.collections[it.collectionId] }
                    .map { CollectionUiMapper.toUiCollection(it, store.collectionTracks(it.id)) }
            }
            // Items are ordered as tracks, then collections, then narrators, then downloads.
            val itemsWithCollections = trackItems + collectionItems
            val narratorItems = when (linkType) {
                HomeLinkType.FAVORITE_NARRATORS -> store.narrators.values
                    .filter { it.favoritedAt > 0L }
                    .map { NarratorUiMapper.toUiNarrator(it, store.narratorTracks(it.id)) }
                    .sortedWith(ContentComparator(12))
                else -> emptyList()
            }
            val itemsWithNarrators = itemsWithCollections + narratorItems
            val downloadItems = when (linkType) {
                // Download items come from the keys of ScopeProvider.downloads, not from the
                // content store.
                HomeLinkType.DOWNLOADS -> ScopeProvider.downloads.keys
                    .map { ItemUiMapper.toUiItem(it) }
                    .toList()
                else -> emptyList()
            }
            val allItems = itemsWithNarrators + downloadItems
            val content = UIHome.Content(
                home.id,
                home.position,
                home.createdAt,
                home.updatedAt,
                home.style,
                home.layout,
                home.title ?: "",
                home.limit,
                HomeType.valueOf(home.type),
                ScopeProvider.OuterConnectionImpl[home.id] as HomeLinkType?,
                allItems
            )
            homeBeans.add(content)
        }
        val validBeans = ArrayList<UIHome.Content>()
        for (obj in homeBeans) {
            // Sections whose firstPage is empty are dropped, so validBeans can be empty even when
            // homes exist.
            if (obj.firstPage.isNotEmpty()) {
                validBeans.add(obj)
            }
        }
        // The filtered list reaches the holder only through this callback, which is passed into
        // the store task launched below.
        val onLoaded = ResultCallback(10, holder, validBeans)
        // The store task is a suspend block that runs on the main dispatcher.
        @Suppress("UNCHECKED_CAST")
        AppCoroutineScope.INSTANCE.launchMain(
            StoreTaskLambda(store, onLoaded, null, 7) as suspend LaunchScope.() -> Unit
        )
    }

    private fun loadNarrator(narratorFragment: NarratorFragment) {
        val repository = AppContext.dataManager().libraryRepository()
        val longValue = (narratorFragment.narratorId.value as Number).toLong()
        val realm = repository.realm
        // Uses the same transaction as loadCollection, with the narrator id and 4 in place of 1.
        realm?.executeTransactionAsync(LibraryTransaction(repository, longValue, 4), null, null)
    }

    private fun invokeCallback(action: (() -> Unit)?) {
            // A null action does nothing.
            action?.invoke()
    }

    private fun checkActivityRecognition(sleepTrackingDialog: SleepTrackingDialog) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // No need to check permission before Android 10.
            return
        }
        val permissionState = PermissionHelper.checkSelfPermission(
            AppContext.applicationContext(),
            Manifest.permission.ACTIVITY_RECOGNITION
        )

        // The dialog navigates back only when the permission is granted and a session start time
        // is set. For example, a granted permission with sessionStartMillis at 0 leaves the dialog
        // open.
        if (permissionState == PackageManager.PERMISSION_GRANTED &&
            SleepTrackingManager.sessionStartMillis > 0L
        ) {
            FragmentNavigation.navController(sleepTrackingDialog).goBack()
        }
    }

}
