package fm.slumber.sleep.meditation.stories.navigation.player

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.ContentServerRule
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import org.junit.Assert.assertEquals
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

/** The activity's player view models, as the full-screen player creates them from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class PlayerViewModelsTest {
    companion object {
        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }

    private fun findText(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** Starts the app and taps the home's track "Rainy Harbour", which opens the player and plays it. */
    private fun openPlayer(): Pair<MainActivity, AudioPlayerDialog> {
        val main = AppLaunch.start()
        AppLaunch.awaitMain { findText(main.findViewById<RecyclerView>(R.id.recyclerView), "Rainy Harbour") != null }
        val title = findText(main.findViewById(R.id.recyclerView), "Rainy Harbour")!!
        (title.parent as View).findViewById<View>(R.id.id_0070).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.fragments.last() as AudioPlayerDialog
        AppLaunch.awaitMain { SlumberPlayer.instance?.primarySound?.itemId == 1L }
        return main to dialog
    }

    @Test
    fun theSharedViewModelFollowsPlayPausePositionAndTrackOfThePlayer() {
        val (main, dialog) = openPlayer()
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
