package fm.slumber.sleep.meditation.stories.navigation.player

import android.text.format.DateUtils
import androidx.lifecycle.ViewModelProvider
import com.midetec.sgplayerandroid.LoopSetting
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.AppLaunch.openPlayer
import fm.slumber.sleep.meditation.stories.ContentServerRule
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.PlayerViewModel
import unnamed.SharedAudioPlayerViewModel

/** The full-screen player's views follow its state through PlayerUiHandler, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class PlayerUiHandlerTest {
    companion object {
        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }

    @Test
    fun playOnAPremiumTrackWithoutAccessOpensThePaywall() {
        val (main, dialog) = openPlayer("Lavender Fields")
        AppLaunch.awaitMain { SlumberPlayer.instance?.primarySound?.itemId == 3L }
        dialog.requireBinding.content.playButton.performClick()
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.paywallDialog }
        assertTrue(!SlumberPlayer.isPlaying)
    }

    @Test
    fun playResumesAFreeTrackAndTheButtonFollowsThePlayer() {
        val (_, dialog) = openPlayer("Rainy Harbour")
        AppLaunch.awaitMain { SlumberPlayer.isPlaying }
        val play = dialog.requireBinding.content.playButton
        play.performClick()
        AppLaunch.awaitMain { !SlumberPlayer.isPlaying && play.contentDescription == dialog.getString(R.string.now_playing_play) }
        play.performClick()
        AppLaunch.awaitMain { SlumberPlayer.isPlaying && play.contentDescription == dialog.getString(R.string.now_playing_pause) }
    }

    @Test
    fun theTimesFollowTheTrackAndItsProgress() {
        val (main, dialog) = openPlayer("Rainy Harbour")
        AppLaunch.awaitMain { SlumberPlayer.isPlaying }
        val controls = dialog.requireBinding.content.controls
        assertEquals(DateUtils.formatElapsedTime(controls.progressView.max.toLong()), controls.durationText.text.toString())
        ViewModelProvider(main)[SharedAudioPlayerViewModel::class.java].progress.value = 75
        assertEquals("01:15", controls.elapsedText.text.toString())
    }

    @Test
    fun theFavoriteColoursAndTheLoopLabelFollowTheState() {
        val (main, dialog) = openPlayer("Rainy Harbour")
        val controls = dialog.requireBinding.content.controls
        val favorite = controls.favoriteButton
        val shared = ViewModelProvider(main)[SharedAudioPlayerViewModel::class.java]
        assertEquals(dialog.requireContext().getColor(R.color.player_button_off), favorite.backgroundTintList!!.defaultColor)
        shared.savedState["isFavorite"] = true
        AppLaunch.awaitMain { favorite.backgroundTintList!!.defaultColor == dialog.requireContext().getColor(R.color.player_button_on) }
        assertEquals(dialog.requireContext().getColor(R.color.player_button_icon_on), favorite.imageTintList!!.defaultColor)

        val own = ViewModelProvider(dialog)[PlayerViewModel::class.java]
        own.loopSetting.value = LoopSetting.INFINITE
        ShadowLooper.idleMainLooper()
        assertEquals("∞", controls.loopButton.text.toString())
        own.loopSetting.value = LoopSetting.OFF
        ShadowLooper.idleMainLooper()
        assertEquals(dialog.getString(R.string.loop_setting_off), controls.loopButton.text.toString())
    }
}
