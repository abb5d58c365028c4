package fm.slumber.sleep.meditation.stories.navigation.player

import androidx.lifecycle.ViewModelProvider
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.AppLaunch.openPlayer
import fm.slumber.sleep.meditation.stories.ContentServerRule
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AmbientSoundType
import unnamed.SharedAudioPlayerViewModel
import unnamed.SoundFactory
import unnamed.TrackSounds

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
        val (main, dialog) = openPlayer()
        AppLaunch.awaitMain { SlumberPlayer.instance?.primarySound?.itemId == 1L }
        val shared = ViewModelProvider(main)[SharedAudioPlayerViewModel::class.java]
        assertSame(shared.playerCallback, SlumberPlayer.eventCallback)
        AppLaunch.awaitMain { shared.playbackState.value == true }

        dialog.requireBinding.content.playButton.performClick()
        AppLaunch.awaitMain { shared.playbackState.value == false }

        dialog.requireBinding.content.playButton.performClick()
        shared.progress.value = -1
        AppLaunch.awaitMain { shared.progress.value != -1 }
        assertEquals(SlumberPlayer.instance!!.primarySound!!.trackProgressSeconds.toDouble(), shared.progress.value!!.toDouble(), 1.0)

        // A queued track that takes over becomes the shared view model's track.
        val player = SlumberPlayer.instance!!
        player.addSoundToQueue(TrackSounds.toSound(SoundFactory.findTrack(2L)!!), "next")
        player.skipToNext()
        AppLaunch.awaitMain { shared.track?.id == 2L }
        assertEquals(2L, shared.currentSound.value?.itemId)

        // Play with nothing loaded has the shared view model put its track back, with the track's background music.
        player.removePrimarySounds()
        player.play()
        AppLaunch.awaitMain { player.primarySound?.itemId == 2L }
        assertEquals(2L, player.sounds[main.getString(AmbientSoundType.MUSIC.titleRes)]?.itemId)
    }
}
