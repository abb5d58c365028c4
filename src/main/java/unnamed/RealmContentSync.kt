/*
 * Keeps the app's local content database in step with bundled data and API responses. Construction
 * initialises Realm and opens the bundled database at schema version 9 with a migration. If that
 * fails, it zeroes a stored build timestamp, deletes the file and reopens it with no version or
 * migration. The opened instance sits in realm, which getTrackVolume and addListener read.
 * Companion functions build the shared configuration, delete the file and merge an
 * InlineResponse200 into a caller's Realm table by table, creating, refreshing and, for junction
 * and narrator tables, deleting records; that merge must run inside a write transaction.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.core.realm.BundledRealmModule

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import io.swagger.client.models.InlineResponse200
import io.swagger.client.models.SlumberDataItem

import studios.slumber.common.Logger

/**
 * Acts as an intermediate between our content data (be it hardcoded or coming in over the network) and the Realm
 * database.
 */
internal class RealmContentSync(private val context: Context?) {

    /**
     * Anyone can read this, but only initRealm assigns it, and only after getDefaultInstance
     * succeeds. It is null until then, and it stays null if both attempts in init fail. In that
     * case getTrackVolume returns 1f and addListener does nothing. A Realm instance is tied to the
     * thread that opened it, which here is the thread that constructed this object.
     */
    var realm: Realm? = null
        private set

    /**
     * The catch below logs and swallows any exception from Realm.init, the preference writes or
     * deleteRealmFile, so construction does not throw for these and callers must check realm for
     * null. initRealm catches its own errors and reports them through its Boolean instead.
     */
    init {
        try {
            // Realm.init runs while holding the Realm class monitor, so instances built on
            // different threads don't initialise it at the same time.
            synchronized(Realm::class.java) { Realm.init(context) }
            // A false result means the versioned open failed, for example because the DataLoader
            // migration threw. The steps below then rebuild the file from the bundled asset rather
            // than try to migrate it again.
            if (!initRealm(9L)) {
                // Reset the stored build timestamp before recreating the Realm file
                val appContext = SlumberApplication.appContext()
                // Mode 0 is Context.MODE_PRIVATE. The preferences come from the application
                // context, not from the context passed to this class.
                val sharedPreferences: SharedPreferences =
                    appContext.getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
                val editor = sharedPreferences.edit()
                editor.putLong("lastBuildTimestampKey", 0L)
                // The same zero is also sent, as a string, to Logger's user properties under
                // lastBuildTimestamp.
                Logger.updateUserProperties(appContext, mapOf("lastBuildTimestamp" to 0L.toString()))
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. Readers therefore see the zero before deleteRealmFile runs, even if
                // the disk write is still pending.
                editor.apply()
                // Deletes by the name slumber.realm, the same name createRealmConfiguration uses.
                // If this throws, for example because an instance is still open, the catch below
                // skips the reopen and realm stays null.
                deleteRealmFile()
                // With the file gone, opening copies the bundled asset afresh, and null leaves the
                // builder's default schema version with no migration. If this attempt also fails,
                // initRealm logs it and realm stays null.
                initRealm(null)
            }
        } catch (e : Exception) {
            // context may be null; it is passed to Logger exactly as received.
            Logger.logError(e, context)
        }
    }//init

    /**
     * Kotlin initialises properties and init blocks in declaration order, so this is still
     * unassigned while the init block above runs. Nothing reached from init may use it.
     * The sound re-download (CallbackAdapter.downloadSoundIfNeeded) waits in pending/ with the
     * downloads, so no callback is handed on yet: a replaced sound file is not fetched again here.
     */
    private val updater: SoundDownloadCallback? = null

    /**
     * Sets the default Realm configuration for the given schema version and opens the default instance.
     *
     * @return false if the configuration or the instance could not be set up. */
    fun initRealm(schemaVersion: Long?): Boolean {
        // Both steps share one try, so a failure in either one leaves realm at its previous value
        // and returns false.
        try {
            // With 9L the configuration carries schema version 9 and the DataLoader migration;
            // with null it carries neither. Both use the same slumber.realm file and bundled
            // asset.
            var config = createRealmConfiguration(schemaVersion)

            // The default configuration is published before getDefaultInstance reads it, so the
            // instance opened next uses this configuration.
            Realm.setDefaultConfiguration(config)

            // Opening copies slumber_android.db into place when the file does not exist, and runs
            // the migration when the stored schema is older than the configured one. This is where
            // a failed migration surfaces as an exception.
            realm = Realm.getDefaultInstance()
            return true
        } catch (ex: Exception) {
            // The error is logged here rather than rethrown, which is why init can rely on the
            // Boolean alone.
            Logger.logError(ex, context)
            return false
        }
    }

    /**
     * Runs the callback in an asynchronous transaction on the open Realm instance, if there is one.
     */
    fun addListener(callback: (Any?) -> Unit) {
        // Reading the property once into a local ties the null check and the call to the same
        // instance.
        val realm = this.realm
        // Realm runs the transaction on a background thread with a Realm instance of its own, and
        // that instance is what the callback receives. The two nulls mean there is no success or
        // error callback, so completion and failure are not reported back to the caller. When
        // realm is null, nothing is scheduled.
        realm?.executeTransactionAsync({ callback(it) }, null, null)
    }

    /**
     * Looks up the TrackItem with this id and returns its playbackRate, or 1f when realm is null
     * or no record matches. Example: for id 42 with no record, volume is null, an error is logged
     * and 1f is returned. A stored value of -0.5f is logged but returned unchanged, because the
     * fallback replaces only null.
     */
    fun getTrackVolume(trackID: Long): Float {
        val realm = this.realm
        // Each ?. short-circuits, so a null realm and a missing record both produce null. With
        // duplicate ids, the first match is used.
        var track = realm?.where(TrackItem::class.java)?.equalTo("id", trackID)?.findFirst()
        val volume: Float? = track?.playbackRate

        // The log fires for null or negative values; 0f passes without a log. Id -257 is exempt
        // from the log only, not from the fallback.
        if ((volume == null || volume < 0f) && trackID != -257L) {
            Logger.logError(
                Throwable("Failed to get track volume: Invalid volume (" + volume + ") for track ID " + trackID),
                context
            )
        }

        // A negative stored value comes back as it is; only the null case becomes 1f.
        return volume ?: 1f
    }


    companion object {
        @JvmField
        val updatedIdFields: List<String> = listOf(
                "updatedTrackHomeJunctionIds",
                "updatedCollectionHomeJunctionIds",
                "updatedTrackCollectionJunctionIds",
                "updatedTrackCategoryJunctionIds",
                "updatedCollectionCategoryJunctionIds",
                "updatedPersonCategoryJunctionIds",
                "updatedTrackMixJunctionIds",
                "updatedBackgroundTrackMixJunctionIds",
                "updatedPersonIds",
                "updatedTrackIds",
                "updatedCollectionIds",
                "updatedCategoryIds",
                "updatedMixIds",
                "updatedBackgroundTrackIds",
                "updatedHomeIds",
                "updatedNarratorIds")

        /**
         * Used to generate the Realm configuration backed by the bundled asset file.
         *
         * @param schemaVersion If not null, the configuration gets schema version 9 and the migration. */
        @JvmStatic
        fun createRealmConfiguration(schemaVersion: Long?): RealmConfiguration? {
            // Each call gets a fresh builder, so each configuration is independent and the caller
            // decides whether to make it the default.
            var config = RealmConfiguration.Builder()

            if (schemaVersion != null) {
                config.schemaVersion(9L)
                // Realm calls the migration only when the file on disk has an older schema version
                // than the configured one.
                config.migration(DataLoader(0))
            }

            // The asset is copied to the slumber.realm file only when that file does not yet
            // exist. An installed file is kept and migrated rather than overwritten.
            config.assetFile("slumber_android.db")
            // This name must stay in step with deleteRealmFile, which builds a configuration with
            // the same name to find the file it removes.
            config.name("slumber.realm")
            val module = BundledRealmModule()
            // The modules replace the default ones, so that only the classes of
            // BundledRealmModule make up the schema.
            config.modules(module)

            // build turns the collected settings into a RealmConfiguration; setting the default
            // and opening an instance are left to the caller.
            return config.build()
        }

        /**
         * Builds a bare configuration with only the file name and module. That is enough for Realm
         * to locate slumber.realm and its companion files; deleting needs no asset, version or
         * migration.
         */
        @JvmStatic
        fun deleteRealmFile() {
            // This builder is separate from createRealmConfiguration's, so a change to the file
            // name there must be repeated here.
            val builder = RealmConfiguration.Builder()
            builder.name("slumber.realm")
            val module = BundledRealmModule()
            builder.modules(module)
            val config = builder.build()
            // Deleting the file of an open Realm throws IllegalStateException with the file path.
            Realm.deleteRealm(config)
        }

        /**
         * Used to populate/update the Realm database from the API response. Will take the dataset that is returned
         * and update each individual table from it.
         *
         * @param response The API response to populate the database from. */
        @JvmStatic
        fun updateFromResponse(contentSync: RealmContentSync, response: InlineResponse200, realm: Realm) {
            // One try covers all sixteen tables in a fixed order. An exception in any table stops
            // the rest and is logged, and writes already made in this call are left to the
            // caller's transaction.
            try {
                // Track table handling
                var trackDataset: List<SlumberDataItem>? = response.tracks?.toList()
                // isNotEmpty() == true is false for both a null list and an empty one, so an
                // absent table is skipped and its stored records are left alone.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        // Items that fail isValid are neither created nor updated.
                        if (item.isValid) {
                            val query = realm.where(TrackItem::class.java)
                            query.equalTo("id", item.id)
                            // findFirst returns null when no record has this id. The SyncedRecord
                            // cast gives every table the same updatedAt and updateFrom; a class
                            // that does not implement it would throw ClassCastException and end
                            // the merge in the outer catch.
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                // Creating with item.id as the primary-key value gives the new
                                // record the API's id. createObject, like the deletes further
                                // down, needs the caller's open write transaction.
                                realmObj = realm.createObject(TrackItem::class.java, item.id) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            // The record copies its fields from the API item. It receives this
                            // instance's sound download callback.
                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    TrackItem::class.java.toString()
                }//if :: Track
                // The trace sits outside the if, so it also runs for empty and absent lists. It
                // reports the raw list size, invalid items included, or null when the list is
                // absent. Example: five items with one invalid still logs Size:5.
                Logger.leaveTrace("Updated Track! Size:" + response.tracks?.size)

                // Category table handling
                trackDataset = response.categories?.toList()
                // Each table block below repeats the Track block's find-or-create, compare and
                // update steps with its own Realm class.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(CategoryEntity::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(CategoryEntity::class.java, item.id) as SyncedRecord?
                            }

                            // The stored updatedAt is passed to doesItemNeedsUpdating, and the
                            // copy is skipped when that returns false. -1L is used only when
                            // realmObj is null.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt
                                        ?: -1L)
                            ) continue

                            // updater is a val initialised to null, so every updateFrom call in
                            // this function receives null as its second argument.
                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    CategoryEntity::class.java.toString()
                }//if :: Category
                Logger.leaveTrace("Updated Category! Size:" + response.categories?.size)

                // Mix table handling
                trackDataset = response.mixes?.toList()
                // Mixes are merged after tracks and categories. A failure here leaves every later
                // table, including all junctions, unprocessed.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(MixListItem::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(MixListItem::class.java, item.id) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt
                                        ?: -1L)
                            ) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    MixListItem::class.java.toString()
                }//if :: Mix
                // The size is that of response.mixes, not the number of records created or
                // updated.
                Logger.leaveTrace("Updated Mix! Size:" + response.mixes?.size)

                // Background track table handling
                trackDataset = response.background_tracks?.toList()
                // Background tracks follow the same pattern using BackgroundTrackItem records.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(BackgroundTrackItem::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(
                                    BackgroundTrackItem::class.java,
                                    item.id
                                ) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    BackgroundTrackItem::class.java.toString()
                }//if :: Background track
                Logger.leaveTrace("Updated BackgroundTrack! Size:" + response.background_tracks?.size)

                // Home table handling
                trackDataset = response.homes?.toList()
                // Entity tables such as homes get no pruning pass, so a home dropped from the
                // response stays in Realm.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(HomeItem::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(HomeItem::class.java, item.id) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    HomeItem::class.java.toString()
                }//if :: Home
                Logger.leaveTrace("Updated Home! Size:" + response.homes?.size)

                // Collection table handling
                trackDataset = response.collections?.toList()
                // Collections are stored as Collection2 records, looked up and created by the API
                // id like the tables above.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(Collection2::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(
                                    Collection2::class.java,
                                    item.id
                                ) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    Collection2::class.java.toString()
                }//if :: Collection
                Logger.leaveTrace("Updated Collection! Size:" + response.collections?.size)

                // Person table handling
                trackDataset = response.people?.toList()
                // Person2 is the last entity table; stored Person2 records that are absent from
                // the response are kept.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(Person2::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(Person2::class.java, item.id) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    Person2::class.java.toString()
                }//if :: Person
                Logger.leaveTrace("Updated Person! Size:" + response.people?.size)

                // TrackHomeJunction table handling
                trackDataset = response.track_home_junctions?.toList()
                // From here on, each junction block adds a pruning pass after its update loop. The
                // pass runs only when the list has at least one item.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            // Track-home junction records are stored in the RealmTrackHomeJunction class.
                            val query = realm.where(RealmTrackHomeJunction::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(RealmTrackHomeJunction::class.java, item.id) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    // Remove any no longer needed junction records
                    if (trackDataset?.isNotEmpty() == true) {
                        // findAllOf returns every stored RealmTrackHomeJunction, including those
                        // just created or updated above. Those ids are in the response list, so
                        // they are kept.
                        val dbItems = findAllOf(realm, RealmTrackHomeJunction::class.java)
                        if (dbItems != null) {
                            for (item in dbItems) {
                                val record = item as SyncedRecord
                                // Example: stored ids 1, 2 and 3 with response ids 1 and 3 delete
                                // only 2. The test compares against every response item, including
                                // ones that failed isValid, so an invalid item still protects its
                                // stored record. Each check scans the whole response list.
                                if (trackDataset.none { it.id == record.id }) {
                                    val id = record.id
                                    // The record is looked up again by its id before deletion,
                                    // rather than deleting the iterated object directly.
                                    var realmObj: SyncedRecord? = try {
                                        val query =
                                            realm.where(RealmTrackHomeJunction::class.java)
                                        query.equalTo("id", id)
                                        query.findFirst() as SyncedRecord?
                                    } catch (e: IllegalArgumentException) {
                                        e.printStackTrace()
                                        null
                                    }
                                    // Only a managed, still-valid object may be passed to
                                    // deleteFromRealm; anything else is treated as absent and
                                    // skipped.
                                    if (realmObj == null || !RealmObject.isManaged(realmObj as RealmModel) || !RealmObject.isValid(realmObj as RealmModel)) {
                                        realmObj = null
                                    }
                                    if (realmObj != null) {
                                        // Removing the record invalidates the managed object, so
                                        // it must not be read after this point.
                                        RealmObject.deleteFromRealm(realmObj as RealmModel)
                                    }
                                }
                            }
                        }
                    }

                    RealmTrackHomeJunction::class.java.toString()
                }//if :: TrackHomeJunction
                // The logged size counts response items, not records kept or deleted by the
                // pruning pass.
                Logger.leaveTrace("Updated TrackHomeJunction! Size:" + response.track_home_junctions?.size)

                // CollectionHomeJunction table handling
                trackDataset = response.collection_home_junctions?.toList()
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(CollectionHomeJunctionEntry::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(
                                    CollectionHomeJunctionEntry::class.java,
                                    item.id
                                ) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    // Remove any no longer needed junction records
                    if (trackDataset?.isNotEmpty() == true) {
                        // Both loops use the realm passed in. contentSync supplies only the
                        // updater and, in the catch, the context.
                        val dbItems = findAllOf(realm, CollectionHomeJunctionEntry::class.java)
                        if (dbItems != null) {
                            for (item in dbItems) {
                                val record = item as SyncedRecord
                                // A response made up only of invalid junctions still counts as
                                // non-empty, so its ids alone decide which stored records survive.
                                if (trackDataset.none { it.id == record.id }) {
                                    val id = record.id
                                    var realmObj: SyncedRecord? = try {
                                        val query =
                                            realm.where(CollectionHomeJunctionEntry::class.java)
                                        query.equalTo("id", id)
                                        query.findFirst() as SyncedRecord?
                                    } catch (e: IllegalArgumentException) {
                                        e.printStackTrace()
                                        null
                                    }
                                    // A record already removed or detached fails these checks and
                                    // is skipped rather than passed to deleteFromRealm.
                                    if (realmObj == null || !RealmObject.isManaged(realmObj as RealmModel) || !RealmObject.isValid(realmObj as RealmModel)) {
                                        realmObj = null
                                    }
                                    if (realmObj != null) {
                                        RealmObject.deleteFromRealm(realmObj as RealmModel)
                                    }
                                }
                            }
                        }
                    }

                    CollectionHomeJunctionEntry::class.java.toString()
                }//if :: CollectionHomeJunction
                Logger.leaveTrace("Updated CollectionHomeJunction! Size:" + response.collection_home_junctions?.size)

                // TrackCategoryJunction table handling
                trackDataset = response.track_category_junctions?.toList()
                // Track-category links are merged and then pruned against
                // track_category_junctions.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(TrackCategoryRecord::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(
                                    TrackCategoryRecord::class.java,
                                    item.id
                                ) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    // Remove any no longer needed junction records
                    if (trackDataset?.isNotEmpty() == true) {
                        val dbItems = findAllOf(realm, TrackCategoryRecord::class.java)
                        if (dbItems != null) {
                            for (item in dbItems) {
                                val record = item as SyncedRecord
                                // Example: a response listing only id 7 removes every stored
                                // TrackCategoryRecord except the one with id 7.
                                if (trackDataset.none { it.id == record.id }) {
                                    val id = record.id
                                    var realmObj: SyncedRecord? = try {
                                        val query =
                                            realm.where(TrackCategoryRecord::class.java)
                                        query.equalTo("id", id)
                                        query.findFirst() as SyncedRecord?
                                    } catch (e: IllegalArgumentException) {
                                        e.printStackTrace()
                                        null
                                    }
                                    if (realmObj == null || !RealmObject.isManaged(realmObj as RealmModel) || !RealmObject.isValid(realmObj as RealmModel)) {
                                        realmObj = null
                                    }
                                    if (realmObj != null) {
                                        RealmObject.deleteFromRealm(realmObj as RealmModel)
                                    }
                                }
                            }
                        }
                    }

                    TrackCategoryRecord::class.java.toString()
                }//if :: TrackCategoryJunction
                Logger.leaveTrace("Updated TrackCategoryJunction! Size:" + response.track_category_junctions?.size)

                // CollectionCategoryJunction table handling
                trackDataset = response.collection_category_junctions?.toList()
                // Collection-category links follow the same update-then-prune steps.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            // Collection-category junctions are stored in the
                            // RealmCollectionCategoryJunction class.
                            val query = realm.where(RealmCollectionCategoryJunction::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(
                                    RealmCollectionCategoryJunction::class.java,
                                    item.id
                                ) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    // Remove any no longer needed junction records
                    if (trackDataset?.isNotEmpty() == true) {
                        val dbItems = findAllOf(realm, RealmCollectionCategoryJunction::class.java)
                        if (dbItems != null) {
                            for (item in dbItems) {
                                val record = item as SyncedRecord
                                // A stored record is kept only if some response item, valid or
                                // not, carries its exact id.
                                if (trackDataset.none { it.id == record.id }) {
                                    val id = record.id
                                    var realmObj: SyncedRecord? = try {
                                        val query =
                                            realm.where(RealmCollectionCategoryJunction::class.java)
                                        query.equalTo("id", id)
                                        query.findFirst() as SyncedRecord?
                                    } catch (e: IllegalArgumentException) {
                                        e.printStackTrace()
                                        null
                                    }
                                    if (realmObj == null || !RealmObject.isManaged(realmObj as RealmModel) || !RealmObject.isValid(realmObj as RealmModel)) {
                                        realmObj = null
                                    }
                                    if (realmObj != null) {
                                        RealmObject.deleteFromRealm(realmObj as RealmModel)
                                    }
                                }
                            }
                        }
                    }

                    RealmCollectionCategoryJunction::class.java.toString()
                }//if :: CollectionCategoryJunction
                Logger.leaveTrace("Updated CollectionCategoryJunction! Size:" + response.collection_category_junctions?.size)

                // PersonCategoryJunction table handling
                trackDataset = response.person_category_junctions?.toList()
                // Person-category links are pruned against person_category_junctions once that
                // list has items.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(PersonCategoryJunction2::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(
                                    PersonCategoryJunction2::class.java,
                                    item.id
                                ) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    // Remove any no longer needed junction records
                    if (trackDataset?.isNotEmpty() == true) {
                        // The results come from the same transaction, so records created in the
                        // loop above already appear in them.
                        val dbItems = findAllOf(realm, PersonCategoryJunction2::class.java)
                        if (dbItems != null) {
                            for (item in dbItems) {
                                val record = item as SyncedRecord
                                if (trackDataset.none { it.id == record.id }) {
                                    val id = record.id
                                    var realmObj: SyncedRecord? = try {
                                        val query =
                                            realm.where(PersonCategoryJunction2::class.java)
                                        query.equalTo("id", id)
                                        query.findFirst() as SyncedRecord?
                                    } catch (e: IllegalArgumentException) {
                                        e.printStackTrace()
                                        null
                                    }
                                    if (realmObj == null || !RealmObject.isManaged(realmObj as RealmModel) || !RealmObject.isValid(realmObj as RealmModel)) {
                                        realmObj = null
                                    }
                                    if (realmObj != null) {
                                        RealmObject.deleteFromRealm(realmObj as RealmModel)
                                    }
                                }
                            }
                        }
                    }

                    PersonCategoryJunction2::class.java.toString()
                }//if :: PersonCategoryJunction
                Logger.leaveTrace("Updated PersonCategoryJunction! Size:" + response.person_category_junctions?.size)

                // TrackMixJunction table handling
                trackDataset = response.track_mix_junctions?.toList()
                // Track-mix links use TrackMix2 records; stored links whose ids are absent from
                // track_mix_junctions are removed.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(TrackMixJunction2::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(TrackMixJunction2::class.java, item.id) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    // Remove any no longer needed junction records
                    if (trackDataset?.isNotEmpty() == true) {
                        val dbItems = findAllOf(realm, TrackMixJunction2::class.java)
                        if (dbItems != null) {
                            for (item in dbItems) {
                                val record = item as SyncedRecord
                                if (trackDataset.none { it.id == record.id }) {
                                    val id = record.id
                                    var realmObj: SyncedRecord? = try {
                                        val query =
                                            realm.where(TrackMixJunction2::class.java)
                                        query.equalTo("id", id)
                                        query.findFirst() as SyncedRecord?
                                    } catch (e: IllegalArgumentException) {
                                        e.printStackTrace()
                                        null
                                    }
                                    if (realmObj == null || !RealmObject.isManaged(realmObj as RealmModel) || !RealmObject.isValid(realmObj as RealmModel)) {
                                        realmObj = null
                                    }
                                    if (realmObj != null) {
                                        RealmObject.deleteFromRealm(realmObj as RealmModel)
                                    }
                                }
                            }
                        }
                    }

                    TrackMixJunction2::class.java.toString()
                }//if :: TrackMixJunction
                Logger.leaveTrace("Updated TrackMixJunction! Size:" + response.track_mix_junctions?.size)

                // BackgroundTrackMixJunction table handling
                trackDataset = response.background_track_mix_junctions?.toList()
                // Background-track-mix links are merged and pruned like the other junction tables.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(RealmBackgroundTrackMixJunction::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(
                                    RealmBackgroundTrackMixJunction::class.java,
                                    item.id
                                ) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    // Remove any no longer needed junction records
                    if (trackDataset?.isNotEmpty() == true) {
                        val dbItems = findAllOf(realm, RealmBackgroundTrackMixJunction::class.java)
                        if (dbItems != null) {
                            for (item in dbItems) {
                                val record = item as SyncedRecord
                                if (trackDataset.none { it.id == record.id }) {
                                    val id = record.id
                                    var realmObj: SyncedRecord? = try {
                                        val query =
                                            realm.where(RealmBackgroundTrackMixJunction::class.java)
                                        query.equalTo("id", id)
                                        query.findFirst() as SyncedRecord?
                                    } catch (e: IllegalArgumentException) {
                                        e.printStackTrace()
                                        null
                                    }
                                    if (realmObj == null || !RealmObject.isManaged(realmObj as RealmModel) || !RealmObject.isValid(realmObj as RealmModel)) {
                                        realmObj = null
                                    }
                                    if (realmObj != null) {
                                        RealmObject.deleteFromRealm(realmObj as RealmModel)
                                    }
                                }
                            }
                        }
                    }

                    RealmBackgroundTrackMixJunction::class.java.toString()
                }//if :: BackgroundTrackMixJunction
                Logger.leaveTrace("Updated BackgroundTrackMixJunction! Size:" + response.background_track_mix_junctions?.size)

                // TrackCollectionJunction table handling
                trackDataset = response.track_collection_junctions?.toList()
                // Track-collection junctions are handled last among the junctions, although
                // updatedIdFields lists them third.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(TrackCollectionJunction2::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(
                                    TrackCollectionJunction2::class.java,
                                    item.id
                                ) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    // Remove any no longer needed junction records
                    if (trackDataset?.isNotEmpty() == true) {
                        val dbItems = findAllOf(realm, TrackCollectionJunction2::class.java)
                        if (dbItems != null) {
                            for (item in dbItems) {
                                val record = item as SyncedRecord
                                if (trackDataset.none { it.id == record.id }) {
                                    val id = record.id
                                    var realmObj: SyncedRecord? = try {
                                        val query =
                                            realm.where(TrackCollectionJunction2::class.java)
                                        query.equalTo("id", id)
                                        query.findFirst() as SyncedRecord?
                                    } catch (e: IllegalArgumentException) {
                                        e.printStackTrace()
                                        null
                                    }
                                    if (realmObj == null || !RealmObject.isManaged(realmObj as RealmModel) || !RealmObject.isValid(realmObj as RealmModel)) {
                                        realmObj = null
                                    }
                                    if (realmObj != null) {
                                        RealmObject.deleteFromRealm(realmObj as RealmModel)
                                    }
                                }
                            }
                        }
                    }

                    TrackCollectionJunction2::class.java.toString()
                }//if :: TrackCollectionJunction
                Logger.leaveTrace("Updated TrackCollectionJunction! Size:" + response.track_collection_junctions?.size)

                // Narrator table handling
                trackDataset = response.narrators?.toList()
                // Narrators are the one non-junction table that gets a pruning pass.
                if (trackDataset?.isNotEmpty() == true) {
                    for (item in trackDataset) {
                        if (item.isValid) {
                            val query = realm.where(NarratorRecord::class.java)
                            query.equalTo("id", item.id)
                            var realmObj = query.findFirst() as SyncedRecord?
                            if (realmObj == null) {
                                realmObj = realm.createObject(
                                    NarratorRecord::class.java,
                                    item.id
                                ) as SyncedRecord?
                            }

                            // If the API data is newer, update the record in Realm.
                            if (!item.doesItemNeedsUpdating(realmObj?.updatedAt ?: -1L)) continue

                            realmObj?.updateFrom(item, contentSync.updater)
                        }
                    }//for

                    // Remove any no longer needed narrator records
                    if (trackDataset?.isNotEmpty() == true) {
                        val dbItems = findAllOf(realm, NarratorRecord::class.java)
                        if (dbItems != null) {
                            for (item in dbItems) {
                                val record = item as SyncedRecord
                                // Example: stored narrators 4 and 9 with a response listing only 9
                                // delete narrator 4; a null or empty narrators list deletes none.
                                if (trackDataset.none { it.id == record.id }) {
                                    val id = record.id
                                    var realmObj: SyncedRecord? = try {
                                        val query =
                                            realm.where(NarratorRecord::class.java)
                                        query.equalTo("id", id)
                                        query.findFirst() as SyncedRecord?
                                    } catch (e: IllegalArgumentException) {
                                        e.printStackTrace()
                                        null
                                    }
                                    if (realmObj == null || !RealmObject.isManaged(realmObj as RealmModel) || !RealmObject.isValid(realmObj as RealmModel)) {
                                        realmObj = null
                                    }
                                    if (realmObj != null) {
                                        RealmObject.deleteFromRealm(realmObj as RealmModel)
                                    }
                                }
                            }
                        }
                    }

                    NarratorRecord::class.java.toString()
                }//if :: Narrator
                // This is the final trace, so reaching it means every earlier table block finished
                // without throwing.
                Logger.leaveTrace("Updated Narrator! Size:" + response.narrators?.size)
            } catch (e: Exception) {
                // The context comes from the RealmContentSync passed in and may be null.
                Logger.logError(e, contentSync.context)
            }

        }

        /**
         * A general utility wrapper for performing the find of a [TrackItem] by its ID.
         *
         * @param id The ID of the object to search/find.
         * @param realm The Realm instance to perform the query on.
         *
         * @return The matching [TrackItem], or null if there is none.*/
        @JvmStatic
        fun findById(id: Long, realm: Realm): TrackItem? {
            // The query runs against the TrackItem class only, and the first match wins if several
            // records share the id.
            val query = realm.where(TrackItem::class.java)
            // equalTo needs an id field of a matching type on TrackItem; otherwise Realm throws
            // IllegalArgumentException, which this function does not catch.
            query.equalTo("id", id)
            // The returned object is managed and live, bound to the thread of the given realm, and
            // becomes invalid if that record is deleted.
            return query.findFirst()
        }

        /**
         * Used to retrieve all stored objects of the specified class.
         *
         * @param clz The class type of the object to retrieve.
         * @param realm The Realm instance to perform the query on, may be null.
         *
         * @return All objects found, or null if there is no Realm instance.
         */
        @JvmStatic
        fun <E : RealmModel> findAllOf(
                realm: Realm?,
                clz: Class<E>
        ): RealmResults<E>? {
            // A non-null realm always yields a RealmResults, which is empty when no objects exist.
            // The results are live and reflect later writes on that realm.
            return realm?.where(clz)?.findAll()
        }

    }
}//RealmContentSync
