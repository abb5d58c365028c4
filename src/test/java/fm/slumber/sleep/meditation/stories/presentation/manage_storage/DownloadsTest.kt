/*
 * Downloads tracks from a content server started once for the class and checks the resulting
 * files, states, toasts and storage screen. Each test first launches the app and runs a full sync
 * so the library holds tracks. download observes AudioDownloader.states while it polls, because
 * the work runs off the main thread and only the looper and short sleeps let it progress. click
 * advances the clock before each press so that single-click guards accept it.
 */
package fm.slumber.sleep.meditation.stories.presentation.manage_storage

import android.os.Environment
import android.view.View
import android.widget.TextView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.ContentServerRule
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.AudioDownloader
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import studios.slumber.common.media.DownloadState
import unnamed.LibraryContent
import unnamed.SyncMode
import unnamed.TrackItem
import unnamed.TrackSounds

/** Downloading tracks from the stand-in server and managing them on the Manage Storage screen. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DownloadsTest {
    /**
     * As a ClassRule, the server starts before the first test and stops after the last, and all
     * three tests share it.
     */
    companion object {
        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }

    private lateinit var main: MainActivity

    @Before
    fun startAndSync() {
        // Registers file-system stats for the data directory, so free-space checks before a
        // download find room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        main = AppLaunch.start()
        var synced = false
        // The listener is keyed by the test instance, and its flag ends the polling below.
        SlumberApplication.instance.syncManager.listeners[this] = { synced = true }
        SlumberApplication.instance.syncManager.sync(SyncMode.FULL)
        // Polls at most 300 times, about three seconds with the sleeps. If sync never reports, the
        // test goes on anyway, and track() then throws for lack of rows.
        repeat(300) { if (!synced) idle() }
    }

    private fun idle() {
        ShadowLooper.idleMainLooper()
        // The short sleep gives background threads time to post their results before the next
        // idle.
        Thread.sleep(10)
    }

    /** A click on the view, a second after the last one, so single-click guards let it through. */
    private fun click(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        // Idling one second ahead also runs tasks posted with a delay of up to that long.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun track(index: Int): TrackItem =
        LibraryContent.realm()!!.where(TrackItem::class.java).findAll().sortedBy { it.id }[index]

    /** Downloads [track] and returns the states it went through. */
    private fun download(track: TrackItem): List<DownloadState> {
        val seen = ArrayList<DownloadState>()
        // Records this track's state each time the map is published, and ignores other tracks'
        // entries.
        val observer = { states: Map<Long, DownloadState> -> states[track.id]?.let { seen.add(it) }; Unit }
        AudioDownloader.states.observeForever(observer)
        AudioDownloader.download(main, track)
        // Polls up to 500 times while the latest state is Downloading, and stops on any other
        // state. seen must already hold a state at this point, or last() throws.
        repeat(500) { if (seen.last() is DownloadState.Downloading) idle() }
        AudioDownloader.states.removeObserver(observer)
        return seen
    }

    @Test
    fun trackDownloadsToTheFileThePlayerPlays() {
        val track = track(0)
        val states = download(track)
        assertEquals(DownloadState.Downloading(0), states.first())
        assertEquals(DownloadState.Finished, states.last())
        // The file is expected in the sounds folder under the media file's name, at the full size
        // the media file records.
        val file = File(File(main.filesDir, "sounds"), track.mediaFile!!.fileName)
        assertEquals(track.mediaFile!!.size, file.length())
        assertTrue(track.isDownloaded)
        // The player's sound for the track must point at that same file path.
        assertEquals(file.path, TrackSounds.toSound(track).uri.path)
    }

    @Test
    fun serverAnswering404ShowsTheFailure() {
        val track = track(2)
        // Changing the managed media file's URL to a missing path needs a write transaction.
        LibraryContent.realm()!!.executeTransaction { track.mediaFile!!.url = server.url + "media/missing.mp3" }
        val states = download(track)
        assertTrue(states.last() is DownloadState.Failed)
        assertFalse(track.isDownloaded)
        assertEquals(main.getString(R.string.download_failed, track.title), ShadowToast.getTextOfLatestToast())
        // After the failure, no partial file is left in the sounds folder.
        assertFalse(File(File(main.filesDir, "sounds"), track.mediaFile!!.fileName).exists())
    }

    @Test
    fun storageScreenListsDeletesOneAndAll() {
        val tracks = listOf(track(0), track(1))
        // Both tracks are downloaded first, so the screen opens with two rows.
        tracks.forEach { download(it) }
        main.navController.navigate(R.id.navigate_to_storageManager)
        idle()
        val fragment = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.primaryNavigationFragment as ManageStorageFragment
        val binding = fragment.requireBinding
        val list = binding.tracksRecyclerView
        fun rowText(row: Int, id: Int) = list.getChildAt(row).findViewById<TextView>(id).text.toString()
        assertEquals(2, list.childCount)
        assertEquals(tracks[0].title, rowText(0, R.id.id_041d))
        assertEquals("0.15 MB", rowText(0, R.id.id_0382))
        assertEquals("Downloaded: 0.31 MB", binding.totalSizeText.text.toString())

        // A row's button deletes only that track: its file and downloaded flag go, and the list
        // drops to one row.
        click(list.getChildAt(0).findViewById(R.id.id_010f))
        assertFalse(TrackSounds.downloadedFile(tracks[0]) != null || tracks[0].isDownloaded)
        assertEquals(1, list.childCount)

        // Delete all empties the sounds folder, leaves no rows and hides its own button.
        click(binding.deleteAllButton)
        assertEquals(0, list.childCount)
        assertTrue(File(main.filesDir, "sounds").listFiles()!!.isEmpty())
        assertFalse(binding.deleteAllButton.isShown)

        click(binding.backButton)
        assertEquals(R.id.homeFragment, main.navController.currentDestination?.id)
    }
}
