/*
 * Stores tracks in the app's default Realm, loads one into a PlayerViewModel and drives the
 * now-playing bar. For a free track it tests play, skip ahead and the queue button. For a premium
 * track it checks that a play attempt does not start audio. store upserts by id and points the
 * media at a file URI for PlayerAudio.file.
 */
package unnamed

import android.net.Uri
import android.view.View
import android.widget.TextView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.PlayerAudio
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NowPlayingBarTest {
    /** Stores a track in the app's Realm, as the content sync does. */
    private fun store(id: Long, isPremium: Boolean) {
        // A separate Realm instance is opened for this write and closed right after it.
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            (realm.where(TrackItem::class.java).equalTo("id", id).findFirst() ?: realm.createObject(TrackItem::class.java, id)).apply {
                title = "Track $id"
                premium = isPremium
                mediaFile = MediaFileItem().apply { url = Uri.fromFile(PlayerAudio.file).toString() }
            }
        }
        realm.close()
    }

    @Test
    fun theBarPlaysSkipsAndOpensTheQueue() {
        val main = AppLaunch.start()
        store(3, isPremium = false)
        val bar = main.binding.nowPlayingBar
        // Nothing is loaded yet, so the bar starts hidden.
        assertEquals(View.GONE, bar.visibility)
        val player = SlumberPlayer.instance!!
        // A fresh view model with an empty SavedStateHandle; load picks the track stored just
        // above.
        val viewModel = PlayerViewModel(main.application, androidx.lifecycle.SavedStateHandle())
        viewModel.load(3, false)

        bar.findViewById<View>(R.id.nowPlayingPlayButton).performClick()
        // Playback state reaches the bar through the main looper.
        ShadowLooper.idleMainLooper()
        assertTrue(player.isAudioPlaying)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("Track 3", bar.findViewById<TextView>(R.id.nowPlayingTitle).text.toString())
        // While audio plays, the button's content description reads Pause.
        assertEquals("Pause", bar.findViewById<View>(R.id.nowPlayingPlayButton).contentDescription.toString())

        bar.findViewById<View>(R.id.nowPlayingSkipAheadButton).performClick()
        // Skipping ahead moves progress past zero without waiting for playback time to pass.
        assertTrue(player.primarySound!!.trackProgressSeconds > 0)

        bar.findViewById<View>(R.id.nowPlayingQueueButton).performClick()
        // The queue button navigates to the edit-queue bottom sheet.
        assertEquals(R.id.editQueueBottomSheet, main.navController.currentDestination?.id)
    }

    @Test
    fun aPremiumTrackDoesNotPlayWithoutFullAccess() {
        val main = AppLaunch.start()
        store(4, isPremium = true)
        PlayerViewModel(main.application, androidx.lifecycle.SavedStateHandle()).load(4, false)
        // This test grants no full access before pressing play.
        main.binding.nowPlayingBar.findViewById<View>(R.id.nowPlayingPlayButton).performClick()
        // The premium track is not played.
        assertFalse(SlumberPlayer.instance!!.isAudioPlaying)
    }
}
