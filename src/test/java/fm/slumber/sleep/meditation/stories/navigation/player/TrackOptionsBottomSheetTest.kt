/*
 * Opens TrackOptionsBottomSheet by long-pressing track cards in the library and on the home
 * screen, and checks what its options do: downloading and removing the audio file, queueing
 * tracks, blocking locked tracks, and one option that navigates to the profile. Before each test
 * the app is started and a full sync is run so the catalog is in Realm. The helpers idle the main
 * looper with short real sleeps because sync and downloads finish on other threads. Each click
 * first moves the app's clock on by a second, so clicks made in quick succession are a second
 * apart.
 */
package fm.slumber.sleep.meditation.stories.navigation.player

import android.os.Environment
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.AppLaunch.findText
import fm.slumber.sleep.meditation.stories.ContentServerRule
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.AudioDownloader
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.navigation.library.LibraryContentFragment
import fm.slumber.sleep.meditation.stories.navigation.library.LibraryFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import studios.slumber.common.media.DownloadState
import unnamed.LibraryContent
import unnamed.SyncMode
import unnamed.TrackItem
import unnamed.TrackSounds

/** The track options sheet, opened from the items' menus over the stand-in server's catalog. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h1500dp")
class TrackOptionsBottomSheetTest {
    companion object {
        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }

    /**
     * Set in startAndSync before every test.
     */
    private lateinit var main: MainActivity

    @Before
    fun startAndSync() {
        // Registered before the app starts, so the app finds free space on the data directory from
        // the very start.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        main = AppLaunch.start()
        var synced = false
        // The listener is keyed by the test instance and only sets a flag when the sync reports
        // back.
        SlumberApplication.instance.syncManager.listeners[this] = { synced = true }
        SlumberApplication.instance.syncManager.sync(SyncMode.FULL)
        // At most 300 rounds of about 10 milliseconds, roughly three seconds; the loop does not
        // fail on its own if the sync never reports, and later assertions fail instead.
        repeat(300) { if (!synced) idle() }
    }

    private fun idle() {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }

    /**
     * Destinations, sheets included, are fragments of the nav host's child fragment manager.
     */
    private fun host() = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager

    /**
     * Returns null when no sheet is open or when more than one is.
     */
    private fun sheet(): TrackOptionsBottomSheet? = host().fragments.filterIsInstance<TrackOptionsBottomSheet>().singleOrNull()

    /** Long-presses the card of [title] on the library's shown page, which opens its options. */
    private fun openOptionsInLibrary(title: String): TrackOptionsBottomSheet {
        // The cast fails the test if the current destination is not the library.
        val library = host().primaryNavigationFragment as LibraryFragment
        // The library holds several pages, and only the one that is resumed is the page on screen.
        val page = library.childFragmentManager.fragments.filterIsInstance<LibraryContentFragment>().first { it.isResumed }
        val list = page.requireBinding.recyclerView
        (0 until list.childCount).map { list.getChildAt(it) }.first { findText(it, title) != null }.performLongClick()
        idle()
        // The !! fails the test right here if the long press did not open a sheet.
        return sheet()!!
    }

    private fun click(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    @Test
    fun downloadFromALibraryItemsMenuWritesTheFileAndRemoveDeletesIt() {
        // Switching the bottom navigation tab makes the library the current destination.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tab_library
        idle()
        // The test reads isDownloaded from this same object later, so it relies on that object
        // seeing the later writes.
        val track = LibraryContent.realm()!!.where(TrackItem::class.java).equalTo("id", 1L).findFirst()!!

        var options = openOptionsInLibrary("Rainy Harbour")
        assertEquals("Rainy Harbour", options.requireBinding.titleText.text.toString())
        // The option's label shows which action it performs: Download here, and Remove download
        // once the file exists.
        assertEquals("Download", options.requireBinding.downloadOption.text.toString())
        click(options.requireBinding.downloadOption)
        // Up to 500 idles for the download to reach Finished; the next line fails if it never
        // does.
        repeat(500) { if (AudioDownloader.states.value?.get(1L) != DownloadState.Finished) idle() }
        assertEquals(DownloadState.Finished, AudioDownloader.states.value?.get(1L))
        assertTrue(track.isDownloaded)
        // The file on disk must have exactly the size recorded for the track's media file.
        assertEquals(track.mediaFile!!.size, TrackSounds.downloadedFile(track)!!.length())

        options = openOptionsInLibrary("Rainy Harbour")
        assertEquals("Remove download", options.requireBinding.downloadOption.text.toString())
        click(options.requireBinding.downloadOption)
        // Up to 100 idles for the removal, then both the flag and the file are checked.
        repeat(100) { if (track.isDownloaded) idle() }
        assertFalse(track.isDownloaded)
        assertEquals(null, TrackSounds.downloadedFile(track))
    }

    @Test
    fun queueOptionsFromAHomeCardQueueTheTrackAndLockedOnesOpenThePaywall() {
        // Waits until the home list shows the catalog, up to 300 idles.
        repeat(300) { if (findText(main.findViewById(R.id.recyclerView), "Rainy Harbour") == null) idle() }
        val player = SlumberPlayer.instance!!
        fun openFromHome(title: String): TrackOptionsBottomSheet {
            // The title's parent is the card itself, and the long press goes to a view inside it
            // found by id.
            val card = findText(main.findViewById(R.id.recyclerView), title)!!.parent as View
            card.findViewById<View>(R.id.id_0070).performLongClick()
            idle()
            return sheet()!!
        }
        click(openFromHome("Rainy Harbour").requireBinding.playOption)
        // The sheet closes after its play option is used.
        assertEquals(null, sheet())
        click(openFromHome("The Night Train").requireBinding.favoriteOption)
        // The expected order has track 2 ahead of track 1, although its option was clicked second.
        assertEquals(listOf(2L, 1L), player.queuedSounds.map { it.itemId })

        click(openFromHome("Lavender Fields").requireBinding.playOption)
        // A locked track is not added, so the queue is the same as before.
        assertEquals(listOf(2L, 1L), player.queuedSounds.map { it.itemId })
        // Either paywall destination counts, as the paywall may open as a dialog or as a full
        // fragment.
        assertTrue(main.navController.currentDestination?.id in listOf(R.id.paywallDialog, R.id.paywallFragment))
    }

    @Test
    fun theSettingsOptionOpensTheProfile() {
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tab_library
        idle()
        click(openOptionsInLibrary("Rainy Harbour").requireBinding.queueOption)
        // The option navigates straight to the profile destination.
        assertEquals(R.id.profileFragment, main.navController.currentDestination?.id)
        assertNotNull(main.findViewById(R.id.id_02fd))
    }
}
