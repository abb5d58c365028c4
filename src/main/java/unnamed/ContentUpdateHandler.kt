/*
 * Reloads parts of ContentCache after the keys in updatedKeys are reported as changed, then
 * notifies every pending request. It first looks up the explore HomeItem by the id stored in
 * PreferenceCache. Only when that object is managed and valid does it refresh
 * PreferenceCache.categoryNames for each ExploreCategory. Next, each recognised key replaces one
 * map on the store with freshly loaded results. Finally each value in store.pendingRequests is
 * told that the content changed.
 */
package unnamed

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import io.realm.RealmObject
import java.util.Objects

class ContentUpdateHandler(
    private val store: ContentCache,
    private val updatedKeys: List<String>
) {

    suspend operator fun invoke() {
        val application: SlumberApplication = store.app
        val database = application.realmContentSync
        // With no stored id for the explore section, -1L is used, so the query below still runs
        // with a Long value.
        val exploreHomeId = (PreferenceCache.homeIdsBySection[ExploreSection.EXPLORE] as Long?) ?: -1L
        val realm = database.realm
        var exploreSection: HomeItem? = null
        // A null realm leaves exploreSection null, which skips the whole category refresh below.
        if (realm != null) {
            try {
                val realmQueryWhere = realm.where(HomeItem::class.java)
                realmQueryWhere.equalTo("id", exploreHomeId)
                exploreSection = realmQueryWhere.findFirst()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        // An unmanaged or invalidated result is treated exactly like a missing one.
        val realmObject = if (exploreSection != null && RealmObject.isManaged(exploreSection) && exploreSection.isValid()) {
            exploreSection
        } else {
            null
        }
        if (realmObject != null) {
            // Refresh the cached titles of the explore categories
            for (exploreCategory in ExploreCategory.entries) {
                val categoryId = exploreCategory.exploreId
                // The realm is read again for every category instead of reusing the one fetched
                // above, so each lookup separately allows for it being null.
                val categoryRealm = database.realm
                var categoryEntity: CategoryEntity? = null
                if (categoryRealm != null) {
                    try {
                        val realmQuery = categoryRealm.where(CategoryEntity::class.java)
                        realmQuery.equalTo("id", categoryId)
                        categoryEntity = realmQuery.findFirst()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
                if (categoryEntity != null) {
                    if (!RealmObject.isManaged(categoryEntity)) {
                        categoryEntity = null
                    }
                }
                if (categoryEntity != null) {
                    if (categoryEntity.isValid()) {
                        val map = PreferenceCache.categoryNames
                        // Only missing entries get the localized title, so a name already stored
                        // for this entity is never overwritten here.
                        if (!map.containsKey(categoryEntity)) {
                            map[categoryEntity] = application.getString(exploreCategory.titleResId)
                        }
                    } else {
                        // An invalidated entity is dropped from the name map instead of being
                        // refreshed.
                        PreferenceCache.categoryNames.remove(categoryEntity)
                    }
                }
            }
        }
        // Keys are handled in list order: a key that appears twice reloads twice, and a key that
        // matches no branch does nothing. Each branch writes only the store field named in it, for
        // example "updatedTrackIds" loads TrackItem into storiesById.
        for (key in updatedKeys) {
            when (key) {
                "updatedCollectionCategoryJunctionIds" -> {
                    store.sleepsById = ContentCache.loadFilteredItems(store, RealmCollectionCategoryJunction::class.java)
                }
                "updatedTrackMixJunctionIds" -> {
                    store.timersById = ContentCache.loadItemsMap(store, TrackMixJunction2::class.java)
                }
                "updatedBackgroundTrackMixJunctionIds" -> {
                    store.schedulesById = ContentCache.loadItemsMap(store, RealmBackgroundTrackMixJunction::class.java)
                }
                "updatedBackgroundTrackIds" -> {
                    store.playlistsById = ContentCache.loadItemsMap(store, BackgroundTrackItem::class.java)
                }
                "updatedNarratorIds" -> {
                    store.moodsById = ContentCache.loadItemsMap(store, NarratorRecord::class.java)
                }
                "updatedCollectionHomeJunctionIds" -> {
                    store.downloadsById = ContentCache.loadFilteredItems(store, CollectionHomeJunctionEntry::class.java)
                }
                "updatedPersonCategoryJunctionIds" -> {
                    store.musicById = ContentCache.loadFilteredItems(store, PersonCategoryJunction2::class.java)
                }
                "updatedTrackCategoryJunctionIds" -> {
                    store.offlineById = ContentCache.loadFilteredItems(store, TrackCategoryRecord::class.java)
                }
                "updatedTrackIds" -> {
                    store.storiesById = ContentCache.loadItemsMap(store, TrackItem::class.java)
                }
                "updatedCollectionIds" -> {
                    store.categoriesById = ContentCache.loadItemsMap(store, Collection2::class.java)
                }
                "updatedPersonIds" -> {
                    store.sessionsById = ContentCache.loadItemsMap(store, Person2::class.java)
                }
                "updatedTrackCollectionJunctionIds" -> {
                    store.profilesById = ContentCache.loadItemsMap(store, TrackCollectionJunction2::class.java)
                }
                "updatedTrackHomeJunctionIds" -> {
                    store.favoritesById = ContentCache.loadFilteredItems(store, RealmTrackHomeJunction::class.java)
                }
                "updatedHomeIds" -> {
                    store.tracksById = ContentCache.loadFilteredItems(store, HomeItem::class.java)
                }
                "updatedMixIds" -> {
                    // The loaded map is not assigned to any store field; only its size is read.
                    ContentCache.loadItemsMap(store, MixListItem::class.java).size
                }
                "updatedCategoryIds" -> {
                    store.collectionsById = ContentCache.loadFilteredItems(store, CategoryEntity::class.java)
                }
            }
        }
        // Every value must be a MainActivity. Any other type throws ClassCastException at the
        // cast, and the remaining entries are then not notified.
        for (mapEntry in store.pendingRequests.entries) {
            Objects.toString(mapEntry.key)
            (mapEntry.value as MainActivity).onContentUpdated()
        }
    }
}
