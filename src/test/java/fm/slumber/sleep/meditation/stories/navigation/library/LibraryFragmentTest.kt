/*
 * Exercises the library tab over a catalog from a local ContentServer: category tabs and pages,
 * opening a category from home, scroll restore, collection and narrator screens, search, and
 * long-press options. Before each test, openLibrary points ContentApi's base URL property at the
 * server, then starts the app, runs a full sync and selects the library tab. tearDown stops the
 * server and clears the property. shown returns the current destination fragment, page returns the
 * list of the resumed category page, and texts flattens a view tree into its strings in order.
 */
package fm.slumber.sleep.meditation.stories.navigation.library

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import contentserver.ContentServer
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.navigation.collection.CollectionFragment
import fm.slumber.sleep.meditation.stories.navigation.home.HomeFragment
import fm.slumber.sleep.meditation.stories.navigation.player.TrackOptionsBottomSheet
import io.swagger.client.apis.ContentApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.SyncMode

/** The library tab, its search and the screens it opens, over the stand-in server's catalog. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h1500dp")
class LibraryFragmentTest {
    /**
     * JUnit creates a new instance per test, so every test starts its own server, which tearDown
     * stops.
     */
    private val server = ContentServer().start()
    private lateinit var main: MainActivity

    /** Starts the app, syncs the catalog and opens the library from the bottom navigation. */
    @Before
    fun openLibrary() {
        // The property is set before the app starts.
        System.setProperty(ContentApi.BASE_URL_PROPERTY, server.url)
        main = AppLaunch.start()
        val app = SlumberApplication.instance
        var synced = false
        // The listener is keyed by the test instance and only flips synced.
        app.syncManager.listeners[this] = { synced = true }
        app.syncManager.sync(SyncMode.FULL)
        // At most 300 rounds of idling with a 10 ms sleep. If the sync never finishes, setup goes
        // on anyway.
        repeat(300) { if (!synced) idle() }
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tab_library
        idle()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ContentApi.BASE_URL_PROPERTY)
    }

    private fun idle() {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }

    /**
     * The nav host's primary navigation fragment is the current destination. Both !! throw if
     * there is no host or no destination.
     */
    private fun shown(): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The category pager can hold several page fragments. Only the resumed one is on screen, and
     * first throws if none is resumed.
     */
    private fun page(): RecyclerView = (shown() as LibraryFragment).childFragmentManager.fragments
        .filterIsInstance<LibraryContentFragment>().first { it.isResumed }.requireBinding.recyclerView

    /** Clicks the card of [page] that shows [title]. */
    private fun click(page: RecyclerView, title: String) {
        (0 until page.childCount).map { page.getChildAt(it) }.first { title in texts(it) }.performClick()
        idle()
    }

    @Test
    fun libraryShowsTheCategoriesAndTheFirstOnesItems() {
        val tabs = (shown() as LibraryFragment).requireBinding.categoryTabs
        // Tab labels come from the synced categories, in their order.
        assertEquals(listOf("Stories", "Meditation"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The filter keeps only known strings and preserves their on-screen order. The assertion
        // therefore checks the order too, including the heading coming first.
        assertEquals(
            listOf("Stories", "Rainy Harbour", "Harbour Tales", "Ada Lane", "The Night Train"),
            texts(page()).filter { it in setOf("Stories", "Rainy Harbour", "Harbour Tales", "Ada Lane", "The Night Train") }
        )
    }

    @Test
    fun aCategoryOpenedFromHomeShowsItsPage() {
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tab_home
        idle()
        (shown() as HomeFragment).openCategory(2)
        // openCategory(2) is expected to land on pager index 1, the second tab, which shows
        // Meditation items.
        idle()
        assertEquals(1, (shown() as LibraryFragment).requireBinding.categoryPager.currentItem)
        assertTrue(texts(page()).containsAll(listOf("Meditation", "Calm Mind", "Sam Reed", "Deep Breath")))
    }

    @Test
    @Config(qualifiers = "w411dp-h500dp")
    fun aPageComesBackWhereItWasScrolled() {
        page().scrollToPosition(6)
        idle()
        val first = (page().layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        // A first visible position above 0 confirms that the scroll actually happened.
        assertTrue(first > 0)
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tab_home
        idle()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tab_library
        idle()
        // After leaving the tab and returning, the same first row must be visible.
        assertEquals(first, (page().layoutManager as GridLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun collectionAndNarratorScreensListTheirTracks() {
        click(page(), "Harbour Tales")
        val collection = shown() as CollectionFragment
        assertEquals("Harbour Tales", collection.requireBinding.title.text.toString())
        // Keeping even indices takes the first text of each row when every row contributes two
        // texts, for example [Rainy Harbour, x, The Night Train, y].
        assertEquals(listOf("Rainy Harbour", "The Night Train"), texts(collection.requireBinding.recyclerView).filterIndexed { i, _ -> i % 2 == 0 })

        // Back returns to the library so the narrator card can be clicked.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        click(page(), "Ada Lane")
        val narrator = shown() as NarratorFragment
        val tracks = texts(narrator.requireBinding.recyclerView)
        assertTrue(tracks.containsAll(listOf("Rainy Harbour", "The Night Train", "Lavender Fields", "Ocean Waves")))
        // Deep Breath is in the catalog but is not this narrator's.
        assertFalse("Deep Breath" in tracks)
    }

    @Test
    fun searchFiltersAsTheUserTypesAndAnEmptyQueryShowsTheDefaultList() {
        val library = shown() as LibraryFragment
        val field = library.requireBinding.searchField
        val results = library.requireBinding.searchResults
        // Focus comes first, then the query, and results appear without submitting.
        field.requestFocus()
        field.setText("harbour")
        idle()
        assertTrue(results.isShown)
        // Only the harbour matches contain Harbour, in the order the results show them.
        assertEquals(listOf("Harbour Tales", "Rainy Harbour"), texts(results).filter { "Harbour" in it })
        assertFalse("The Night Train" in texts(results))

        field.setText("")
        idle()
        // An empty query shows only the empty-search message.
        assertEquals(listOf(main.getString(R.string.library_search_empty)), texts(results))
    }

    @Test
    fun aLongPressedSearchResultOpensTheTracksOptions() {
        val library = shown() as LibraryFragment
        library.requireBinding.searchField.requestFocus()
        library.requireBinding.searchField.setText("harbour")
        idle()
        val results = library.requireBinding.searchResults
        (0 until results.childCount).map { results.getChildAt(it) }.first { "Rainy Harbour" in texts(it) }.performLongClick()
        // Lets the sheet's fragment transaction run before it is looked up.
        idle()
        // single fails if there is no options sheet or more than one.
        val sheet = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments
            .filterIsInstance<TrackOptionsBottomSheet>().single()
        assertEquals("Rainy Harbour", sheet.requireBinding.titleText.text.toString())
    }
}
