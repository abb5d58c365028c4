/*
 * Checks that SharedAudioPlayerViewModel, held by the activity, follows SlumberPlayer: it is the
 * player's event callback, mirrors play and pause, position and current track, and loads its track
 * again when play is pressed with nothing loaded. Two tests let a track play to its end on
 * Robolectric's clock through awaitPlayback, which shows what happens when a queued track takes
 * over and when nothing is queued. One ContentServerRule serves the whole class.
 */
package fm.slumber.sleep.meditation.stories.navigation.player

import androidx.lifecycle.ViewModelProvider
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.AppLaunch.openPlayer
import fm.slumber.sleep.meditation.stories.ContentServerRule
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.AmbientSoundType
import unnamed.SharedAudioPlayerViewModel
import unnamed.SoundFactory
import unnamed.TrackSounds
import unnamed.UserPreferences

/** The activity's player view models, as the full-screen player creates them from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class PlayerViewModelsTest {
    companion object {
        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }

    @Test
    fun theSharedViewModelFollowsPlayPausePositionAndTrackOfThePlayer() {
        // Without a title openPlayer opens track 1, as the next wait shows.
        val (main, dialog) = openPlayer()
        AppLaunch.awaitMain { SlumberPlayer.instance?.primarySound?.itemId == 1L }
        val shared = ViewModelProvider(main)[SharedAudioPlayerViewModel::class.java]
        // assertSame demands the very object the player reports to, not just an equal one.
        assertSame(shared.playerCallback, SlumberPlayer.eventCallback)
        AppLaunch.awaitMain { shared.playbackState.value == true }

        dialog.requireBinding.content.playButton.performClick()
        AppLaunch.awaitMain { shared.playbackState.value == false }

        dialog.requireBinding.content.playButton.performClick()
        // -1 acts as a marker: the wait ends only once the player writes a new position, which
        // proves the model is still being fed after the resume.
        shared.progress.value = -1
        AppLaunch.awaitMain { shared.progress.value != -1 }
        // The position may move between the two reads, so a delta of one second is allowed, for
        // example 41 against 42 seconds.
        assertEquals(SlumberPlayer.instance!!.primarySound!!.trackProgressSeconds.toDouble(), shared.progress.value!!.toDouble(), 1.0)

        // A queued track that takes over becomes the shared view model's track.
        val player = SlumberPlayer.instance!!
        player.addSoundToQueue(TrackSounds.toSound(SoundFactory.findTrack(2L)!!), "next")
        // skipToNext brings the queued track in at once instead of waiting for track 1 to end.
        player.skipToNext()
        AppLaunch.awaitMain { shared.track?.id == 2L }
        assertEquals(2L, shared.currentSound.value?.itemId)

        // Play with nothing loaded has the shared view model put its track back, with the track's background music.
        player.removePrimarySounds()
        player.play()
        AppLaunch.awaitMain { player.primarySound?.itemId == 2L }
        // Besides the track, play reloads the background music sound, stored in the player's
        // sounds under the title string of AmbientSoundType.MUSIC.
        assertEquals(2L, player.sounds[main.getString(AmbientSoundType.MUSIC.titleRes)]?.itemId)
    }

    /** Lets the player's clock run on (it is Robolectric's) until [done]. */
    private fun awaitPlayback(done: () -> Boolean) {
        // The deadline is measured on the real clock: two minutes of real time, whatever the
        // scheduler's time reads.
        val end = System.currentTimeMillis() + 120_000
        while (!done()) {
            // check throws an IllegalStateException with this message once the deadline has
            // passed, which fails the test instead of looping forever.
            check(System.currentTimeMillis() < end) { "Playback didn't get there" }
            // Each pass moves the main looper's clock forward by 100 milliseconds, and the short
            // real sleep gives the player's other threads time to run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(2)
        }
    }

    @Test
    fun aQueuedTrackThatTakesOverShowsOnThePlayerAndTheBarAndPlayActsOnTheTrackShown() {
        val (main, dialog) = openPlayer()
        // Both conditions are needed, so the queued track can only take over when track 1 ends.
        AppLaunch.awaitMain { SlumberPlayer.isPlaying && SlumberPlayer.instance?.primarySound?.itemId == 1L }
        val player = SlumberPlayer.instance!!
        player.addSoundToQueue(TrackSounds.toSound(SoundFactory.findTrack(2L)!!), "next")
        // Nothing is skipped here; track 1 has to play out before track 2 takes over.
        awaitPlayback { player.primarySound?.itemId == 2L }
        val content = dialog.requireBinding.content
        // The bar is the activity's own now-playing strip, separate from the dialog.
        val bar = main.binding.content
        // Both the dialog and the bar must show the new title, not only one of them.
        AppLaunch.awaitMain { content.title.text.toString() == "The Night Train" && bar.title.text.toString() == "The Night Train" }

        content.playButton.performClick()
        AppLaunch.awaitMain { !SlumberPlayer.isPlaying }
        content.playButton.performClick()
        AppLaunch.awaitMain { SlumberPlayer.isPlaying }
        assertEquals(2L, player.primarySound?.itemId)

        // A premium track opened while that one plays doesn't start, and the player stands paused;
        // its play opens the paywall.
        main.navController.popBackStack()
        AppLaunch.awaitMain { dialog.view == null }
        // Passing main reopens the player in the same activity instead of starting the app again.
        val premium = openPlayer("Lavender Fields", main).second
        AppLaunch.awaitMain { player.primarySound?.itemId == 3L }
        assertFalse(SlumberPlayer.isPlaying)
        // The bar shows the play label because the premium track is loaded but not playing.
        AppLaunch.awaitMain { bar.navigation.contentDescription == main.getString(R.string.now_playing_play) }
        premium.requireBinding.content.playButton.performClick()
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.paywallDialog }
        assertFalse(SlumberPlayer.isPlaying)
    }

    @Test
    fun aTrackThatEndsWithNothingQueuedLeavesThePlayerPausedAndAsksWhetherTheListenerIsStillAwake() {
        val (main, _) = openPlayer()
        AppLaunch.awaitMain { SlumberPlayer.isPlaying }
        // Nothing is queued, so playback simply runs until track 1 stops by itself.
        awaitPlayback { !SlumberPlayer.isPlaying }
        AppLaunch.awaitMain { main.binding.content.navigation.contentDescription == main.getString(R.string.now_playing_play) }
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.stillAwakeDialog }
        // The finished track is counted once in the user preferences.
        assertEquals(1, UserPreferences(main).getCompletedTracksCount())
    }
}
