/*
 * Checks that the full-screen player's views follow the state in SharedAudioPlayerViewModel and
 * PlayerViewModel, and that its play, more and favourite controls reach the player, the navigation
 * graph and analytics. Several tests write view model values directly (progress, savedState,
 * loopSetting) and then read the views, which shows the views observe those values rather than
 * reading the player. Analytics are checked by scanning Robolectric's captured log for the FA tag.
 * Each test opens its own player, and one ContentServerRule serves the whole class.
 */
package fm.slumber.sleep.meditation.stories.navigation.player

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import unnamed.PlayerViewModel
import unnamed.SharedAudioPlayerViewModel

/** The full-screen player's views follow its state through PlayerUiHandler, and its buttons act through NowPlayingClickListener, from the app's start. */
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
        // Lavender Fields is track 3, a premium track the user cannot play here.
        val (main, dialog) = openPlayer("Lavender Fields")
        AppLaunch.awaitMain { SlumberPlayer.instance?.primarySound?.itemId == 3L }
        dialog.requireBinding.content.playButton.performClick()
        // Only the dialog form of the paywall is accepted on this path.
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.paywallDialog }
        // The play click must not start playback when it opens the paywall.
        assertTrue(!SlumberPlayer.isPlaying)
    }

    /** Whether analytics has sent the event [name]. */
    private fun logged(name: String) = ShadowLog.getLogsForTag("FA").any { it.msg.startsWith("Logging event: name=$name,") }

    @Test
    fun playAndPauseGoToThePlayerAreLoggedAndTheButtonFollows() {
        val (_, dialog) = openPlayer("Rainy Harbour")
        // Playback starts on its own when the player opens, so the first click below is a pause.
        AppLaunch.awaitMain { SlumberPlayer.isPlaying }
        val play = dialog.requireBinding.content.playButton
        play.performClick()
        // The button's content description switches to the play label while paused, and back to
        // the pause label while playing.
        AppLaunch.awaitMain { !SlumberPlayer.isPlaying && play.contentDescription == dialog.getString(R.string.now_playing_play) }
        AppLaunch.awaitMain { logged("nowPlaying_pause") }
        play.performClick()
        AppLaunch.awaitMain { SlumberPlayer.isPlaying && play.contentDescription == dialog.getString(R.string.now_playing_pause) }
        AppLaunch.awaitMain { logged("nowPlaying_play") }
    }

    @Test
    fun theMoreButtonOpensTheTracksOptionsAndTheStatusPanelShowsTheTrack() {
        val (main, dialog) = openPlayer("Rainy Harbour")
        AppLaunch.awaitMain { SlumberPlayer.isPlaying }
        val content = dialog.requireBinding.content
        val status = content.statusPanel
        // The status panel is filled as soon as the player opens, so these reads need no wait.
        assertEquals("Rainy Harbour for a quiet night.", status.subtitleHolder.text.toString())
        // 25:00 is 1500 seconds, the duration of track 1 in this catalog.
        assertEquals("25:00", (status.durationText as TextView).text.toString())
        // Setting a value on the main thread notifies active observers at once, so the text can be
        // read straight after: 75 seconds shows as 01:15.
        ViewModelProvider(main)[SharedAudioPlayerViewModel::class.java].progress.value = 75
        assertEquals("01:15", (status.positionText as TextView).text.toString())
        assertEquals(View.VISIBLE, status.positionLabel.visibility)

        assertEquals(View.VISIBLE, content.moreButton.visibility)
        content.moreButton.performClick()
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.trackMenuSheet }
        // Sheets opened through navigation live in the nav host's child fragment manager, not in
        // the activity's own.
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager
        // Waits until exactly one sheet exists and its view is built; singleOrNull stays null
        // while there are none or several.
        AppLaunch.awaitMain { host.fragments.filterIsInstance<TrackOptionsBottomSheet>().singleOrNull()?.view != null }
        val options = host.fragments.filterIsInstance<TrackOptionsBottomSheet>().single()
        // The sheet is opened for the track that is playing, id 1.
        assertEquals(1L, options.track?.id)
        // Opened with includeFavoriteOption false, the sheet leaves out the option that flag gates.
        assertEquals(View.GONE, options.requireBinding.downloadOption.visibility)
    }

    @Test
    fun theTimesFollowTheTrackAndItsProgress() {
        val (main, dialog) = openPlayer("Rainy Harbour")
        AppLaunch.awaitMain { SlumberPlayer.isPlaying }
        val controls = dialog.requireBinding.content.controls
        // The duration label is formatElapsedTime of the progress bar's max, which shows that the
        // bar's max is counted in seconds.
        assertEquals(DateUtils.formatElapsedTime(controls.progressView.max.toLong()), controls.durationText.text.toString())
        ViewModelProvider(main)[SharedAudioPlayerViewModel::class.java].progress.value = 75
        // The elapsed label uses the same minutes:seconds form as the status panel.
        assertEquals("01:15", controls.elapsedText.text.toString())
    }

    @Test
    fun theFavoriteColoursAndTheLoopLabelFollowTheState() {
        val (main, dialog) = openPlayer("Rainy Harbour")
        val controls = dialog.requireBinding.content.controls
        val favorite = controls.favoriteButton
        val shared = ViewModelProvider(main)[SharedAudioPlayerViewModel::class.java]
        // The favourite button starts with the off colour because track 1 is not a favourite.
        assertEquals(dialog.requireContext().getColor(R.color.player_button_off), favorite.backgroundTintList!!.defaultColor)
        // The favourite colours follow the isFavorite key in the shared view model's saved state,
        // not the content manager.
        shared.savedState["isFavorite"] = true
        AppLaunch.awaitMain { favorite.backgroundTintList!!.defaultColor == dialog.requireContext().getColor(R.color.player_button_on) }
        // The icon tint changes together with the background, so it is checked without a second
        // wait.
        assertEquals(dialog.requireContext().getColor(R.color.player_button_icon_on), favorite.imageTintList!!.defaultColor)

        // This view model is scoped to the dialog, while the shared one is scoped to the activity.
        val own = ViewModelProvider(dialog)[PlayerViewModel::class.java]
        own.loopSetting.value = LoopSetting.INFINITE
        // The label is read only after the main looper has been idled, so any work posted for the
        // change has run.
        ShadowLooper.idleMainLooper()
        // The infinite loop setting is shown as the ∞ sign rather than as a string resource.
        assertEquals("∞", controls.loopButton.text.toString())
        own.loopSetting.value = LoopSetting.OFF
        ShadowLooper.idleMainLooper()
        assertEquals(dialog.getString(R.string.loop_setting_off), controls.loopButton.text.toString())
    }
}
