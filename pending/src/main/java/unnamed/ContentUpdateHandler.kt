package unnamed

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import java.util.Objects

/**
 * On each call, refreshes cached explore category titles when the explore home row is found,
 * reloads the store's updated lists for the given keys, then notifies every listener.
 */
class ContentUpdateHandler(
    private val store: ContentStore,
    private val updatedKeys: List<String>
) {

    suspend operator fun invoke() {
        val application: SlumberApplication = store.application
        val database = application.realmContentSync
        // When no explore id is cached, -1 is queried instead.
        val exploreHomeId = (PreferenceCache.homeIds[ExploreSection.EXPLORE] as Long?) ?: -1L
        val realm = database.realm
        var exploreSection: HomeItem? = null
        // A null realm or an IllegalArgumentException from the query leaves the row as not found;
        // the exception is only logged.
        if (realm != null) {
            try {
                val realmQueryWhere = realm.where(HomeItem::class.java)
                realmQueryWhere.equalTo("id", exploreHomeId)
                exploreSection = realmQueryWhere.findFirst()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        // Only a managed row that is still valid counts; otherwise the category titles are left
        // untouched.
        val realmObject = if (exploreSection != null && RealmObjectUtils.isManaged(exploreSection) && exploreSection.isValid()) {
            exploreSection
        } else {
            null
        }
        if (realmObject != null) {
            // Refresh the cached titles of the explore categories
            for (exploreCategory in ExploreCategory.entries) {
                val categoryId = exploreCategory.exploreId
                // The realm is read again for each category, so a null realm skips only that
                // category.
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
                    // An unmanaged result is treated as if nothing were found.
                    if (!RealmObjectUtils.isManaged(categoryEntity)) {
                        categoryEntity = null
                    }
                }
                if (categoryEntity != null) {
                    if (categoryEntity.isValid()) {
                        val map = PreferenceCache.categoryNames
                        // Titles already cached are kept; only missing entries are filled from the
                        // string resource.
                        if (!map.containsKey(categoryEntity)) {
                            map[categoryEntity] = application.getString(exploreCategory.titleResId)
                        }
                    } else {
                        // An entity that is no longer valid is dropped from the title cache.
                        PreferenceCache.categoryNames.remove(categoryEntity)
                    }
                }
            }
        }
        // Keys are handled in list order; unknown keys are ignored and a repeated key reloads the
        // same list again.
        for (key in updatedKeys) {
            when (key) {
                "updatedCollectionCategoryJunctionIds" -> {
                    store.updatedCollectionCategoryJunctions = store.queryUpdatedItems(RealmCollectionCategoryJunction::class.java)
                    store.updatedCollectionCategoryJunctions.size
                }
                "updatedTrackMixJunctionIds" -> {
                    store.updatedTrackMixJunctions = store.collectUpdatedItems(TrackMixJunction2::class.java)
                    store.updatedTrackMixJunctions.size
                }
                "updatedBackgroundTrackMixJunctionIds" -> {
                    store.updatedBackgroundTrackMixJunctions = store.collectUpdatedItems(BackgroundTrackMixJunction2::class.java)
                    store.updatedBackgroundTrackMixJunctions.size
                }
                "updatedBackgroundTrackIds" -> {
                    store.updatedBackgroundTracks = store.collectUpdatedItems(BackgroundTrackItem::class.java)
                    store.updatedBackgroundTracks.size
                }
                "updatedNarratorIds" -> {
                    store.updatedNarrators = store.collectUpdatedItems(NarratorRecord::class.java)
                    store.updatedNarrators.size
                }
                "updatedCollectionHomeJunctionIds" -> {
                    store.updatedCollectionHomeJunctions = store.queryUpdatedItems(CollectionHomeJunctionEntry::class.java)
                    store.updatedCollectionHomeJunctions.size
                }
                "updatedPersonCategoryJunctionIds" -> {
                    store.updatedPersonCategoryJunctions = store.queryUpdatedItems(PersonCategoryJunction2::class.java)
                    store.updatedPersonCategoryJunctions.size
                }
                "updatedTrackCategoryJunctionIds" -> {
                    store.updatedTrackCategoryJunctions = store.queryUpdatedItems(TrackCategoryRecord::class.java)
                    store.updatedTrackCategoryJunctions.size
                }
                "updatedTrackIds" -> {
                    store.updatedTracks = store.collectUpdatedItems(TrackItem::class.java)
                    store.updatedTracks.size
                }
                "updatedCollectionIds" -> {
                    store.updatedCollections = store.collectUpdatedItems(Collection2::class.java)
                    store.updatedCollections.size
                }
                "updatedPersonIds" -> {
                    store.updatedPersons = store.collectUpdatedItems(Person2::class.java)
                    store.updatedPersons.size
                }
                "updatedTrackCollectionJunctionIds" -> {
                    store.updatedTrackCollectionJunctions = store.collectUpdatedItems(TrackCollectionJunction2::class.java)
                    store.updatedTrackCollectionJunctions.size
                }
                "updatedTrackHomeJunctionIds" -> {
                    store.updatedTrackHomeJunctions = store.queryUpdatedItems(BedroomItem::class.java)
                    store.updatedTrackHomeJunctions.size
                }
                "updatedHomeIds" -> {
                    store.updatedHomes = store.queryUpdatedItems(HomeItem::class.java)
                    store.updatedHomes.size
                }
                "updatedMixIds" -> {
                    store.collectUpdatedItems(MixListItem::class.java).size
                }
                "updatedCategoryIds" -> {
                    store.updatedCategories = store.queryUpdatedItems(CategoryEntity::class.java)
                    store.updatedCategories.size
                }
            }
        }
        // Listeners run only after every key has been handled, and each value must be a
        // MainActivity, since the cast throws otherwise.
        for (mapEntry in store.listeners.entries) {
            Objects.toString(mapEntry.key)
            (mapEntry.value as MainActivity).onContentUpdated()
        }
    }
}
