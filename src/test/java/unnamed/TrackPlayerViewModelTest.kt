/*
 * Launches the main activity, writes track 3 to the default Realm with a media file pointing at
 * the test audio, and loads it through a new PlayerViewModel. The activity's TrackPlayerViewModel
 * then shows the bar with the track's title and a TO_DOWNLOAD state. Next it pauses the player at
 * position 0, refreshes the now-playing controller and expects the bar hidden. Queuing a sound
 * brings the bar back with a queue count of 1.
 */
package unnamed

import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModelProvider
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.audio.PlayerAudio
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The activity's track view model decides the now-playing bar from the start. */
@RunWith(RobolectricTestRunner::class)
class TrackPlayerViewModelTest {
    @Test
    fun theBarShowsWhilePlayingPlayedOrQueued() {
        val main = AppLaunch.start()
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            realm.createObject(TrackItem::class.java, 3L).apply {
                title = "Track 3"
                mediaFile = MediaFileItem().apply { url = Uri.fromFile(PlayerAudio.file).toString() }
            }
        }
        // The Realm instance is closed after the write, so the view models read the track through
        // their own instances.
        realm.close()
        val bar = main.binding.nowPlayingBar
        val model = ViewModelProvider(main)[TrackPlayerViewModel::class.java]
        PlayerViewModel(main.application, androidx.lifecycle.SavedStateHandle()).load(3, true)
        AppLaunch.awaitMain { bar.visibility == View.VISIBLE }
        assertEquals("Track 3", model.titleState.value)
        assertEquals(DownloadState.TO_DOWNLOAD, model.downloadState.value)

        // Paused at the start with nothing queued, the bar hides; a queued sound shows it again.
        val player = SlumberPlayer.instance!!
        player.pause()
        player.primarySound!!.moveToPosition(0)
        // The progress must read 0 before the refresh, or the controller could still see the old
        // position and keep the bar shown.
        AppLaunch.awaitMain { player.primarySound!!.trackProgressSeconds == 0 }
        main.nowPlayingController().refresh()
        AppLaunch.awaitMain { bar.visibility == View.GONE }
        player.addSoundToQueue(PlayerAudio.sound("Next", 9), "Next")
        AppLaunch.awaitMain { bar.visibility == View.VISIBLE }
        assertEquals(1, model.queueCount.value)
    }
}
