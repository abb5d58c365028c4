/*
 * Checks that search results come out in the comparator's order. A single test runs a full sync
 * against a local ContentServer and sets collection 1's sort string to "a harbour" inside a Realm
 * transaction. It then opens the library, types "a" into the search field, and compares the names
 * of the collection, person and track results, in order, with a fixed list. Harbour Tales is
 * expected to lead the list because of that sort string.
 */
package fm.slumber.sleep.meditation.stories.navigation.library

import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import contentserver.ContentServer
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICollection
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIPerson
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack
import io.swagger.client.apis.ContentApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.Collection2
import unnamed.LibraryContent
import unnamed.MediaItemAdapter
import unnamed.SyncMode

/** The library's lists sort through SortComparator. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h1500dp")
class LibrarySortTest {
    /**
     * Each test instance starts its own server, and tearDown stops it.
     */
    private val server = ContentServer().start()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ContentApi.BASE_URL_PROPERTY)
    }

    @Test
    fun searchResultsComeInSortComparatorOrder() {
        // The base URL property must be set before the app starts.
        System.setProperty(ContentApi.BASE_URL_PROPERTY, server.url)
        val main: MainActivity = AppLaunch.start()
        var synced = false
        SlumberApplication.instance.syncManager.listeners[this] = { synced = true }
        SlumberApplication.instance.syncManager.sync(SyncMode.FULL)
        // The edit below needs the synced collection, so the test waits for the sync listener.
        AppLaunch.awaitMain { synced }
        // Collections sort by their sort string, not their title.
        LibraryContent.realm()!!.executeTransaction {
            it.where(Collection2::class.java).equalTo("id", 1L).findFirst()!!.sortString = "a harbour"
        }
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tab_library
        AppLaunch.awaitMain { shown(main) is LibraryFragment }
        val library = shown(main) as LibraryFragment
        library.requireBinding.searchField.requestFocus()
        // A one-letter query that matches items of every kind in the expected list.
        library.requireBinding.searchField.setText("a")
        val results = library.requireBinding.searchResults.adapter as MediaItemAdapter
        // Results fill in after typing. The wait ends once any track has arrived.
        AppLaunch.awaitMain { results.items.any { it is UITrack } }
        assertEquals(
            listOf(
                "Harbour Tales", "Calm Mind", "Ada Lane", "Sam Reed", "Body Scan", "Deep Breath",
                "Lavender Fields", "Ocean Waves", "Rainy Harbour", "The Night Train",
            ),
            results.items.mapNotNull {
                // Items of any other kind, such as headers, map to null and are left out of the
                // comparison.
                when (it) {
                    is UICollection -> it.name
                    is UIPerson -> it.displayName
                    is UITrack -> it.title
                    else -> null
                }
            }
        )
    }

    /**
     * Nullable, unlike elsewhere, so awaitMain can poll before the library fragment exists.
     */
    private fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment
}
