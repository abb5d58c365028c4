/*
 * Runs the app's full content sync against a local ContentServer, whose URL is passed through the
 * ContentApi base URL system property. It checks what lands in Realm, preferences, logs and the
 * content cache. sync registers a listener, starts a FULL sync and idles the main looper until the
 * listener fires or a condition holds. tearDown stops the server and clears the property, so later
 * tests use the normal URL.
 */
package unnamed

import android.util.Log
import contentserver.ContentServer
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import io.swagger.client.apis.ContentApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** The content sync fetches the stand-in server's catalog through the app's code into Realm. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ContentSyncTest {
    /**
     * Started at construction, so each test instance has its own running server before setUp
     * publishes its URL.
     */
    private val server = ContentServer().start()
    private lateinit var app: SlumberApplication

    @Before
    fun setUp() {
        // The property is read when a sync runs: changing it between syncs redirects the next one,
        // as the failure test shows.
        System.setProperty(ContentApi.BASE_URL_PROPERTY, server.url)
        app = SlumberApplication.instance
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ContentApi.BASE_URL_PROPERTY)
    }

    /** Runs a sync and the main looper until a listener is told or [until] holds. */
    private fun sync(until: () -> Boolean = { false }): Boolean {
        var done = false
        // Keyed by the test instance, so a second sync replaces the earlier listener instead of
        // adding another.
        app.syncManager.listeners[this] = { done = true }
        app.syncManager.sync(SyncMode.FULL)
        // At most 200 passes of 10 ms each; the result is false if the listener never fired.
        repeat(200) {
            // until can end the wait without the listener firing, and done then stays false, which
            // the failure case relies on.
            if (done || until()) return done
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return done
    }

    /**
     * Home titles sorted by their order field; the sync's realm must already be open, or the !!
     * fails.
     */
    private fun homeTitles() = app.realmContentSync.realm!!.where(HomeItem::class.java)
        .sort("order").findAll().map { it.title }

    @Test
    fun syncStoresTheCatalog() {
        assertTrue(sync())
        val realm = app.realmContentSync.realm!!
        assertEquals(listOf("Tonight's Picks", "Meditations", "Collections"), homeTitles())
        val track = realm.where(TrackItem::class.java).equalTo("id", 2L).findFirst()!!
        assertEquals("The Night Train", track.title)
        assertTrue(track.mediaFile!!.url.endsWith("/media/track2.wav"))
        // Home 1 is expected to hold four track junctions.
        assertEquals(4, realm.where(RealmTrackHomeJunction::class.java).equalTo("homeId", 1L).findAll().size)
        val prefs = app.getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
        // The sync stores the catalog's build timestamp under lastBuildTimestampKey in the app's
        // preference file.
        assertEquals(1765000000L, prefs.getLong("lastBuildTimestampKey", 0L))
    }

    @Test
    fun failedSyncIsLoggedAndKeepsTheStoredContent() {
        assertTrue(sync())
        // Pointing the base URL at a missing path makes the next sync's request come back 404.
        System.setProperty(ContentApi.BASE_URL_PROPERTY, server.url + "missing/")
        // Clearing the log leaves only this sync's errors to be counted.
        ShadowLog.clear()
        val errors = { ShadowLog.getLogsForTag("Logger").filter { it.type == Log.ERROR } }
        // The failed sync must not notify the listener; the wait ends once an error is logged
        // under Logger.
        assertTrue(!sync { errors().isNotEmpty() })
        assertTrue(errors().single().throwable.message!!.contains("404"))
        // The three homes stored by the first sync survive the failed one.
        assertEquals(3, homeTitles().size)
    }

    /** The sync reloads the content cache; of the relax homes (6 to 15) only the user's one stays. */
    @Test
    fun syncReloadsTheContentCache() {
        assertTrue(sync())
        val cache = AppServices.get().contentCache()
        // The reloaded cache keys tracks 1 to 3 by id, and group 1 counts two tracks.
        assertEquals(listOf(1L, 2L, 3L), cache.tracksById.keys.toList())
        assertEquals(2, cache.getGroupStatus(1L).trackCount)
        // Free, with no onboarding choice: home 10.
        app.realmContentSync.realm!!.executeTransaction { realm ->
            listOf(7L, 10L).forEach { realm.createObject(HomeItem::class.java, it).setStatusCode(800L) }
        }
        // Homes 7 and 10 are written straight into the synced realm with status 800; loading the
        // filtered homes keeps 10 and drops 7.
        assertEquals(listOf(1L, 2L, 3L, 10L), runBlocking { ContentCache.loadFilteredItems(cache, HomeItem::class.java) }.keys.toList())
    }
}
