/*
 * Starts the app against a content server that a class rule starts once for the class. It waits
 * for three home rows and checks the section and item texts they show. It then swaps the
 * navigation graph for one where the home's player action leads to a plain Fragment. Clicking a
 * track therefore leaves its navigation arguments on the back stack for the test to read. texts
 * collects TextView contents depth-first, and awaitRows polls the adapter's item count.
 */
package fm.slumber.sleep.meditation.stories.navigation.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.createGraph
import androidx.navigation.fragment.fragment
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.AppLaunch.findText
import fm.slumber.sleep.meditation.stories.ContentServerRule
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The home tab shows the homes synced from the content server, and a track opens the player. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class HomeFragmentTest {
    companion object {
        @JvmField
        @ClassRule
        val server = ContentServerRule()

        /**
         * Destination id of the plain Fragment that receives the player action.
         */
        private const val PLAYER = 1
    }

    /**
     * Depth-first walk in child order. Only TextViews contribute, and views of any other kind add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 10 ms each time. It returns as
     * soon as the count matches exactly and otherwise gives up silently, leaving the assertions to
     * fail. A missing list or adapter counts as 0 rows.
     */
    private fun awaitRows(main: MainActivity, count: Int) {
        repeat(300) {
            val rows = main.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0
            if (rows == count) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun showsSyncedHomesAndATrackOpensThePlayer() {
        val main = AppLaunch.start()
        awaitRows(main, 3)
        val shown = texts(main.findViewById(R.id.recyclerView))
        // The collected text list is the failure message, so a miss shows everything on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("Tonight's Picks", "Rainy Harbour", "Meditations", "Collections", "Harbour Tales")))

        // The player is another screen's: a stand-in destination takes the home's player action.
        val nav = main.navController
        // The graph keeps HomeFragment as its start, so the home's action id resolves. Its target
        // is now PLAYER.
        nav.graph = nav.createGraph(startDestination = R.id.homeFragment) {
            fragment<HomeFragment>(R.id.homeFragment)
            fragment<Fragment>(PLAYER)
            action(R.id.action_MainFragment_to_PlayerFragment) { destinationId = PLAYER }
        }
        ShadowLooper.idleMainLooper()
        // Setting the graph shows the home fragment again, so the rows are awaited a second time.
        awaitRows(main, 3)
        // Clicks the id_0070 view that sits beside this title under the same parent.
        val title = findText(main.findViewById(R.id.recyclerView), "Rainy Harbour")!!
        (title.parent as View).findViewById<View>(R.id.id_0070).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(PLAYER, nav.currentDestination?.id)
        val arguments = nav.currentBackStackEntry!!.arguments!!
        // The action carries the track's id and Source.Home as arguments.
        assertEquals(1L, arguments.getLong("trackId"))
        assertEquals(Source.Home, arguments.getSerializable("source"))
    }

}
