/*
 * Writes content models into a Realm file and reads them back through queries, following the
 * content sync's find-or-create, newer-only update rule. open initialises Realm and sets a named
 * default configuration. close shuts the instance and deletes the file, so every test starts
 * empty. One test checks filtering, sorting and isActive after synchronous writes. The other
 * checks that async transactions report back through the main looper and roll back on failure.
 */
package unnamed

import android.os.Looper
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort
import io.swagger.client.models.Home
import io.swagger.client.models.SlumberDataItem
import io.swagger.client.models.Track
import io.swagger.client.models.TrackHomeJunction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Content models stored and read through the Realm API the way the content sync does it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ContentRealmTest {
    /**
     * The default instance, opened on the test thread; every query and transaction in these tests
     * runs through it.
     */
    private lateinit var realm: Realm

    @Before
    fun open() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("content-test.realm").build())
        realm = Realm.getDefaultInstance()
    }

    @After
    fun close() {
        realm.close()
        // Realm refuses to delete a file that still has open instances, so the close comes first.
        Realm.deleteRealm(Realm.getDefaultConfiguration()!!)
    }

    /** Finds the record by id or creates it, and copies the item only when the item is newer. */
    private fun <E : SyncedRecord> store(clazz: Class<E>, item: SlumberDataItem) where E : io.realm.RealmModel {
        // createObject with item.id sets the primary key, and it must run inside a transaction,
        // which each caller provides.
        val record = realm.where(clazz).equalTo("id", item.id).findFirst() ?: realm.createObject(clazz, item.id)
        // A stored record takes the item only when the item is newer: the Old rain copy with
        // updated_at 10 against the stored 20 is skipped.
        if (item.doesItemNeedsUpdating(record.updatedAt)) record.updateFrom(item, null)
    }

    @Test
    fun syncedItemsAreReadBackFilteredAndSorted() {
        realm.executeTransaction {
            // Tracks 1 and 2 are released at 5 and 9; track 3 has no release time and carries
            // deleted_at.
            store(TrackItem::class.java, Track(id = 1, title = "Rain", updated_at = 20, status_code = 800, released_at = 5))
            store(TrackItem::class.java, Track(id = 2, title = "Sea", updated_at = 20, status_code = 800, released_at = 9))
            store(TrackItem::class.java, Track(id = 3, title = "Gone", updated_at = 20, status_code = 800, deleted_at = 30))
            // An older copy of a stored item changes nothing.
            store(TrackItem::class.java, Track(id = 1, title = "Old rain", updated_at = 10, status_code = 800))
            // Junctions 11 to 13 put tracks 3, 1 and 2 into home 7 with order 2, 1 and 0, so
            // sorting by order gives tracks 2, 1, 3.
            listOf(Triple(11L, 3L, 2L), Triple(12L, 1L, 1L), Triple(13L, 2L, 0L)).forEach { (id, track, order) ->
                store(RealmTrackHomeJunction::class.java, TrackHomeJunction(id, 20, track_id = track, home_id = 7, order = order))
            }
            // Junction 14 belongs to home 8 and must stay out of home 7's query.
            store(RealmTrackHomeJunction::class.java, TrackHomeJunction(14, 20, track_id = 1, home_id = 8, order = 0))
        }

        val inHome = realm.where(RealmTrackHomeJunction::class.java).equalTo("homeId", 7L).sort("order").findAll()
        assertEquals(listOf(2L, 1L, 3L), inHome.map { it.trackId })
        // Descending releasedAt gives Sea (9), then Rain (5), then Gone, which has no release time
        // given.
        val tracks = realm.where(TrackItem::class.java).sort("releasedAt", Sort.DESCENDING).findAll()
        // Rain keeps its title because the older copy was skipped.
        assertEquals(listOf("Sea", "Rain", "Gone"), tracks.map { it.title })
        // Only Gone, the track with deleted_at, is inactive.
        assertEquals(listOf(true, true, false), tracks.map { it.isActive() })
    }

    @Test
    fun asyncTransactionReportsOnTheCallingLooper() {
        var succeeded = false
        var failure: Throwable? = null
        // The first async transaction creates home 5 titled Explore, and its success callback sets
        // succeeded.
        realm.executeTransactionAsync({ it.createObject(HomeItem::class.java, 5L).updateFrom(Home(5, "Explore", 1), null) },
            { succeeded = true }, null)
        // A failed transaction is rolled back and reported to onError.
        realm.executeTransactionAsync({
            it.createObject(HomeItem::class.java, 6L)
            // error throws IllegalStateException with this message inside the transaction, so the
            // created home 6 is discarded.
            error("no network")
        }, null, { failure = it })
        val deadline = System.currentTimeMillis() + 5000
        // Both callbacks arrive through the main looper, so it is idled until both have run or
        // five seconds pass.
        while ((!succeeded || failure == null) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertTrue(succeeded)
        assertEquals("no network", failure?.message)
        val homes = realm.where(HomeItem::class.java).findAll()
        // Only home 5 exists, because home 6 went with its failed transaction.
        assertEquals(listOf(5L), homes.map { it.id })
        assertEquals("Explore", homes.first().title)
        // No status code was sent, so the home is not shown.
        assertFalse(homes.first().isActive())
    }
}
