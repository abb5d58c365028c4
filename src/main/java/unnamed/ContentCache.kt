/*
 * Keeps in-memory maps of Realm content keyed by id and answers queries that join them. The
 * companion loaders read one model class from the app's realmContentSync Realm and copy each
 * object out with copyFromRealm. They then drop inactive or unlinked rows and return an
 * insertion-ordered map by id. Filtering categories, home items and collections reads the junction
 * maps, so those maps must be filled before the ones they filter. Values are stored as Any and
 * cast to a junction, record or track type at each use, so a map holding another type throws
 * ClassCastException when read.
 */
package unnamed

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import java.util.concurrent.ConcurrentHashMap
import studios.slumber.common.CommonGlobal
import studios.slumber.common.extensions.launchMain

class ContentCache(val app: SlumberApplication) {
    /**
     * Track lookup used by the status, name and recently played queries; getGroupStatus and
     * getSubGroupStatus read its values as TrackItem.
     */
    var storiesById = linkedMapOf<Long, Any>()

    var categoriesById = linkedMapOf<Long, Any>()

    var collectionsById: Map<Long, Any> = linkedMapOf()

    init {
        // Allocated but never stored.
        LinkedHashMap<Long, Any>()
    }

    var playlistsById = linkedMapOf<Long, Any>()

    var tracksById: Map<Long, Any> = linkedMapOf()

    /**
     * Looked up by person id in getNameForId, with values read as Person2.
     */
    var sessionsById = linkedMapOf<Long, Any>()

    /**
     * Values are read as NarratorRecord, each linking a person id to a track id.
     */
    var moodsById = linkedMapOf<Long, Any>()

    /**
     * Values are read as RealmTrackHomeJunction rows, linking track ids to home ids.
     */
    var favoritesById: Map<Long, Any> = linkedMapOf()

    /**
     * Values are read as CollectionHomeJunctionEntry by the home item filter in loadFilteredItems.
     */
    var downloadsById: Map<Long, Any> = linkedMapOf()

    /**
     * Values are read as TrackCollectionJunction2, linking collection ids to track ids, by
     * getGroupStatus and loadItemsMap.
     */
    var profilesById = linkedMapOf<Long, Any>()

    /**
     * Values are read as TrackCategoryRecord by the category filter.
     */
    var offlineById: Map<Long, Any> = linkedMapOf()

    /**
     * Values are read as RealmCollectionCategoryJunction by the category filter.
     */
    var sleepsById: Map<Long, Any> = linkedMapOf()

    /**
     * Values are read as PersonCategoryJunction2 by the category filter.
     */
    var musicById: Map<Long, Any> = linkedMapOf()

    var timersById = linkedMapOf<Long, Any>()

    var schedulesById = linkedMapOf<Long, Any>()

    /**
     * Kotlin lazy is synchronized by default, so each value is built once across threads. Index 0
     * builds the value cast to UserPreferences; index 1 builds the key read by resolveHomeId.
     */
    val storeScope = lazy(ContentCacheLazyInit(this, 0))

    val coroutineContext = lazy(ContentCacheLazyInit(this, 1))


    val pendingRequests = ConcurrentHashMap<Any, Any>()


    /**
     * Picks one of the home ids 6 to 15 from the stored onboarding relax category. A full-access
     * user always gets the limited id plus five, so relaxMeditation gives 13 with full access and
     * 8 without, and any other value gives 15 or 10. The first call runs the coroutineContext lazy
     * initializer.
     */
    suspend fun resolveHomeId(): Long {
        return when (preferenceStore().getOnboardingRelaxCategory(this.coroutineContext.value as StaticInjections)) {
            "relaxSoothing" -> if (CommonGlobal.hasFullAccess) 12 else 7
            "relaxCalmingStory" -> if (CommonGlobal.hasFullAccess) 11 else 6
            "relaxChildrenStory" -> if (CommonGlobal.hasFullAccess) 14 else 9
            "relaxMeditation" -> if (CommonGlobal.hasFullAccess) 13 else 8
            else -> if (CommonGlobal.hasFullAccess) 15 else 10
        }
    }

    fun preferenceStore(): UserPreferences {
        return storeScope.value as UserPreferences
    }

    /**
     * Counts the junction rows linking this collection id to a track, and reports whether any
     * linked track in storiesById is a new release; the scan stops at the first one found. Tracks
     * missing from storiesById are skipped but still counted, so three junctions with one missing
     * track give size 3. With no junctions the result is ContentDetails(0, false).
     */
    fun getGroupStatus(id: Long): ContentDetails {
        val filter = profilesById.values.filter { (it as TrackCollectionJunction2).collectionId == id }

        val size = filter.size
        var hasNew = false
        if (!filter.isEmpty()) {
            val iterator = filter.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                val next = iterator.next()
                val reallyGetItem = storiesById[(next as TrackCollectionJunction2).trackId] as TrackItem?
                if (reallyGetItem != null && reallyGetItem.isNewRelease) {
                    hasNew = true
                    break
                }
            }
        }

        return ContentDetails(size, hasNew)
    }

    /**
     * Same scan as getGroupStatus, run over moodsById: it matches the person id instead of a
     * collection id and follows each record's track id.
     */
    fun getSubGroupStatus(id: Long): ContentDetails {
        val iterator = moodsById.values.filter { (it as NarratorRecord).getPersonId() == id }

        val size = iterator.size
        var hasNew = false
        if (!iterator.isEmpty()) {
            val iterator3 = iterator.iterator()
            while (true) {
                if (!iterator3.hasNext()) {
                    break
                }
                val next = iterator3.next()
                val reallyGetItem = storiesById[(next as NarratorRecord).getTrackId()] as TrackItem?
                if (reallyGetItem != null && reallyGetItem.isNewRelease) {
                    hasNew = true
                    break
                }
            }
        }

        return ContentDetails(size, hasNew)
    }

    /**
     * A null id throws NullPointerException at id!!. The id -257 maps straight to session 22. Any
     * other id is treated as a track id: the first NarratorRecord for that track gives the person
     * id, and that person's Person2 name is returned. When no record matches, -1 is looked up,
     * which returns null unless sessionsById has that key.
     */
    fun getNameForId(id: Long?): String? {
        val favorite = if (id!! != -257L) {
            var l2 = -1L
            val iterator = moodsById.values.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                val next = iterator.next()
                if ((next as NarratorRecord).getTrackId() == id) {
                    l2 = next.getPersonId()
                    break
                }
            }
            sessionsById[l2]
        } else {
            sessionsById[22L]
        }

        return (favorite as Person2?)?.name
    }

    /**
     * Collects up to limit tracks for the recently played home. Junctions are kept in
     * favoritesById order, the first one per track id wins, and -257 is skipped. The limit applies
     * before the storiesById lookup, so with limit 3 and one of three tracks missing from
     * storiesById only two are returned. The home id comes from PreferenceCache and may be null.
     */
    fun getRecentlyPlayed(limit: Int): List<Any> {
        val recentlyPlayedId = PreferenceCache.homeIdsBySection[ExploreSection.RECENTLY_PLAYED] as Long?
        return favoritesById.values.asSequence()
            .filter { (it as RealmTrackHomeJunction).homeId == recentlyPlayedId }
            .distinctBy { (it as RealmTrackHomeJunction).trackId }
            .filter { (it as RealmTrackHomeJunction).trackId != -257L }
            .take(limit)
            .mapNotNull { storiesById[(it as RealmTrackHomeJunction).trackId] }
            .toList()
    }

    /**
     * Each element reaches the handler as its toString text.
     */
    fun prefetchItems(list: List<*>) {
        list.joinToString()
        // Reloads the caches named by list's keys (ContentUpdateHandler) on the app's scope.
        TrackingScope.instance.launchMain { ContentUpdateHandler(this@ContentCache, list.map { it.toString() })() }
    }

    companion object {
        @JvmStatic
        fun fetchAsync(id: Long, cache: ContentCache, function: Function1<*, *>) {
            val syncService = cache.app.realmContentSync
            val handler = FetchResultHandler(id, cache, function)
            val results = ArrayList<Any>()
            val realm = syncService.realm
            if (realm != null) {
                // CallbackDispatcher kind 25 (waiting in pending/): the available tracks in release
                // order, each once, go to the handler.
                realm.executeTransactionAsync({ db ->
                    db.where(TrackItem::class.java).sort("releasedAt").findAll()
                        .filter { it.isActive() && !results.contains(it) }.forEach { results.add(it) }
                    handler(results)
                }, null, null)
            }
        }

        @JvmStatic
        suspend fun loadFilteredItems(cache: ContentCache, modelClass: Class<*>): Map<Long, SyncedRecord> {
            val syncService = cache.app.realmContentSync
            val realm = syncService.realm
            var realmResults: List<*>? = null
            // A snapshot keeps the iterated results fixed while they are copied. An
            // IllegalArgumentException from the query or the snapshot is printed, and for a failed
            // query it leaves realmResults null, which gives an empty result map.
            try {
                if (realm != null) {
                    realmResults = realm.where(modelClass as Class<out RealmModel>).findAll()
                }
                if (realmResults is RealmResults<*>) {
                    realmResults = realmResults.createSnapshot()
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }

            // Only copies returned by copyFromRealm enter the map, never the query's own results.
            val collection: MutableList<SyncedRecord> = if (realmResults != null) {
                val copies = ArrayList<SyncedRecord>()
                val iterator: Iterator<*> = realmResults.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next() as SyncedRecord
                    val copy = syncService.realm?.copyFromRealm(item) as SyncedRecord?
                    if (copy != null) {
                        copies.add(copy)
                    }
                }
                ArrayList(copies)
            } else {
                ArrayList()
            }

            val map = LinkedHashMap<Long, SyncedRecord>()
            val arrayList = ArrayList<SyncedRecord>()
            for (next in collection) {
                val shouldInclude = !RealmObject.isValid(next) || !next.isActive()

                if (shouldInclude) { // Invalid or inactive items are dropped
                    arrayList.add(next)

                    continue
                } else {
                    when (modelClass) {
                        CategoryEntity::class.java -> {
                            // Here category true means the row is dropped. Category 14 stays only
                            // when a musicById junction links it, 15 only when a sleepsById
                            // junction does, and 21 always stays. Any other id stays when
                            // offlineById, sleepsById or musicById links it, checked in that order
                            // and stopping at the first hit.
                            var category = true

                            when (next.id) {
                                14L -> {
                                    category = !cache.musicById.values.any { (it as PersonCategoryJunction2).categoryId == next.id }
                                }
                                15L -> {
                                    category = !cache.sleepsById.values.any { (it as RealmCollectionCategoryJunction).categoryId == next.id }
                                }
                                21L -> {
                                    category = false
                                }
                                else -> { // Categories without any linked content are dropped
                                    val categoryId = next.id
                                    var categoryJunction: Any? = cache.offlineById.values.firstOrNull { (it as TrackCategoryRecord).readCategoryId() == categoryId }
                                    if (categoryJunction == null) {
                                        categoryJunction = cache.sleepsById.values.firstOrNull { (it as RealmCollectionCategoryJunction).categoryId == categoryId }
                                        if (categoryJunction == null) {
                                            categoryJunction =
                                                cache.musicById.values.firstOrNull { (it as PersonCategoryJunction2).categoryId == categoryId }
                                        }
                                    }

                                    category = categoryJunction == null
                                }
                            }

                            if (category) {
                                arrayList.add(next)
                            }
                        }
                        HomeItem::class.java -> {
                            // include true means the row will be dropped unless a later check
                            // finds content for it.
                            var include = true

                            // Home ids 6 to 15 are alternatives, and only the one resolveHomeId
                            // picks survives; a limited user with relaxMeditation keeps 8 and
                            // drops 6, 7 and 9 to 15. resolveHomeId is called once for each such
                            // row.
                            when (next.id) {
                                in 6L..15L -> {
                                    if (cache.resolveHomeId() != next.id) {
                                        arrayList.add(next)
                                    }
                                }
                                else -> {
                                    // Rows mapped to any section other than recently played are
                                    // always kept; rows with no section go on to the content
                                    // checks below.
                                    when (PreferenceCache.sectionsByHomeId[next.id] as ExploreSection?) {
                                        null -> { // no section: hidden unless it has content
                                        }
                                        ExploreSection.RECENTLY_PLAYED -> {
                                            // Reads the recently played junctions straight from
                                            // Realm, using -1 when no home id is stored, and looks
                                            // up each track by id. A track counts only when it is
                                            // found, loaded, active, valid, not -257 and not
                                            // already counted, and a lookup failing with
                                            // IllegalArgumentException is printed and treated as
                                            // not found. Any counted track keeps the row; with
                                            // none, the row goes on to the content checks.
                                            val currentRealm = syncService.realm
                                            val enki = ArrayList<TrackItem>()
                                            val l = PreferenceCache.homeIdsBySection[ExploreSection.RECENTLY_PLAYED] as Long? ?: -1L
                                            val realmResults2: List<*>? = if (currentRealm != null) {
                                                val realmQuery2 = currentRealm.where(RealmTrackHomeJunction::class.java)
                                                realmQuery2.equalTo("homeId", l)
                                                realmQuery2.findAll().createSnapshot()
                                            } else {
                                                null
                                            }

                                            if (realmResults2 != null) {
                                                val iterator: Iterator<*> = realmResults2.iterator()
                                                while (iterator.hasNext()) {
                                                    val entry = iterator.next() as RealmTrackHomeJunction
                                                    if (RealmObject.isValid(entry)) {
                                                        val trackId = entry.trackId
                                                        var found: SyncedRecord? = if (currentRealm != null) {
                                                            try {
                                                                val trackQuery = currentRealm.where(TrackItem::class.java)
                                                                trackQuery.equalTo("id", trackId)
                                                                trackQuery.findFirst() as SyncedRecord?
                                                            } catch (e: IllegalArgumentException) {
                                                                e.printStackTrace()
                                                                null
                                                            }
                                                        } else {
                                                            null
                                                        }
                                                        if (found == null || !RealmObject.isLoaded(found) || !found.isActive()) {
                                                            found = null
                                                        }
                                                        val track = found as TrackItem?
                                                        if (track != null && RealmObject.isValid(track) && !enki.contains(track) && track.id != -257L) {
                                                            enki.add(track)
                                                        }
                                                    }
                                                }
                                            }

                                            include = enki.isEmpty()
                                        }
                                        else -> {
                                            include = false
                                        }
                                    }

                                    // Sections that still have entries stay
                                    if (include) {
                                        // The row is kept when favoritesById holds a junction to
                                        // it whose track is not -257, or otherwise when
                                        // downloadsById holds a loaded link to it; with neither,
                                        // it is dropped.
                                        include = !cache.favoritesById.values
                                            .any {
                                                val entry = it as RealmTrackHomeJunction
                                                entry.homeId == next.id && entry.trackId != -257L
                                            }

                                        if (include) {
                                            include = !cache.downloadsById.values
                                                .any {
                                                    val link = it as CollectionHomeJunctionEntry
                                                    RealmObject.isLoaded(link) && link.homeId == next.id
                                                }
                                        }
                                    }

                                    if (include) {
                                        arrayList.add(next)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // remove drops the first element equal to each marked item.
            arrayList.forEach { filterObject ->
                collection.remove(filterObject) // Drop filtered items
            }

            // Index the remaining items by id
            collection
                .forEach {
                    // A repeated id overwrites the earlier value but keeps the earlier position in
                    // the LinkedHashMap.
                    map[it.id] = it
                }


            return map
        }

        @JvmStatic
        fun loadItemsMap(cache: ContentCache, modelClass: Class<*>): LinkedHashMap<Long, Any> {
            val syncService = cache.app.realmContentSync
            val realm = syncService.realm

            val realmResults: List<*>? = if (realm != null) {
                realm.where(modelClass as Class<out RealmModel>).findAll()
            } else {
                null
            }
            val collection: MutableList<SyncedRecord> = if (realmResults != null) {
                val copies = ArrayList<SyncedRecord>()
                val iterator: Iterator<*> = realmResults.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next() as SyncedRecord
                    val copy = syncService.realm?.copyFromRealm(item) as SyncedRecord?
                    if (copy != null) {
                        copies.add(copy)
                    }
                }
                ArrayList(copies)
            } else {
                ArrayList()
            }

            val map = LinkedHashMap<Long, Any>()
            val arrayList = ArrayList<SyncedRecord>()
            for (next in collection) {
                val shouldInclude = !RealmObject.isValid(next) || !next.isActive()

                if (shouldInclude) { // Invalid or inactive items are dropped
                    arrayList.add(next)
                }

                val shouldAdd = when (modelClass) {
                    Collection2::class.java -> {
                        cache.profilesById.values
                            .none { (it as TrackCollectionJunction2).collectionId == next.id }
                    }
                    else -> {
                        false
                    }
                }

                if (shouldAdd) {
                    arrayList.add(next) // Collections without any track are dropped
                }
            }

            arrayList.forEach { filterObject ->
                collection.remove(filterObject) // Drop filtered items
            }

            // Index the remaining items by id
            collection
                .forEach {
                    map[it.id] = it
                }


            return map
        }
    }
}
