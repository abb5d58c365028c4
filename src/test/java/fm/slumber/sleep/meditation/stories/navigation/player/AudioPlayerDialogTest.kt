/*
 * Opens the full-screen player through AppLaunch.openPlayer against a content server that a class
 * rule starts once. It checks play and pause, the premium lockout, the background-effect sliders
 * and the delayed-ending picker. Slider listeners are pulled out of each SeekBar by reflection in
 * listenerOf and called directly with fromUser true, as a drag would call them. prefs reads the
 * preference file that values are expected to be stored in, so each test can check the stored
 * result.
 */
package fm.slumber.sleep.meditation.stories.navigation.player

import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.ComponentDialog
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.AppLaunch.findText
import fm.slumber.sleep.meditation.stories.AppLaunch.openPlayer
import fm.slumber.sleep.meditation.stories.ContentServerRule
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** From the start, a home track opens the full-screen player, which plays it; its effects and delayed ending work on the player. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class AudioPlayerDialogTest {
    companion object {
        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }

    /**
     * Reads the same file name that the stored values are checked in.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.midetec.slumber.preference_file_key", 0)

    /**
     * The last fragment in the nav host's child manager is taken to be the dialog on top.
     */
    private fun currentDialog(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments.last()

    @Test
    fun aHomeTrackOpensThePlayerAndPlaysIt() {
        // Without a title, openPlayer is expected to open the track with item id 1.
        val (main, dialog) = openPlayer()
        assertEquals(R.id.audioPlayerDialog, main.navController.currentDestination?.id)
        AppLaunch.awaitMain { SlumberPlayer.instance?.primarySound?.itemId == 1L }
        assertTrue(SlumberPlayer.isPlaying)
        val content = dialog.requireBinding.content
        assertEquals("Rainy Harbour", content.title.text.toString())
        assertEquals(dialog.getString(R.string.now_playing_pause), content.playButton.contentDescription.toString())

        // Play/pause goes to the player; the item is marked as opened.
        content.playButton.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(SlumberPlayer.isPlaying)
        // After pausing, the button's description flips from pause to play.
        assertEquals(dialog.getString(R.string.now_playing_play), content.playButton.contentDescription.toString())
        // The key ends in the item id, and the -1 default means it has not been written yet.
        AppLaunch.awaitMain { prefs.getLong("lastOpenedAt1", -1L) > 0 }

        // The player opens sleep tracking.
        content.sleepTrackingButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.sleepTrackingDialog, main.navController.currentDestination?.id)
    }

    @Test
    fun aPremiumTrackWithoutAccessNeitherPlaysNorSeeks() {
        // Lavender Fields is item 3, and the user here has no full access.
        val (main, dialog) = openPlayer("Lavender Fields")
        AppLaunch.awaitMain { SlumberPlayer.instance?.primarySound?.itemId == 3L }
        val content = dialog.requireBinding.content
        content.playButton.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(SlumberPlayer.isPlaying)

        // Gives the slider a range and a position, then reports a user drag to 30.
        content.progress.max = 60
        content.progress.progress = 30
        listenerOf(content.progress).onProgressChanged(content.progress, 30, true)
        // The player refuses the seek and the bar is put back at 0.
        assertEquals(0, content.progress.progress)

        // Once the paywall it opened is closed, back closes the player, which doesn't play.
        main.navController.popBackStack()
        (dialog.requireDialog() as ComponentDialog).onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        // Only checks that the player dialog is no longer the current destination.
        assertNotEquals(R.id.audioPlayerDialog, main.navController.currentDestination?.id)
    }

    @Test
    fun anEffectSliderSetsTheEffectsVolumeInTheMixAndStoresIt() {
        val (main, player) = openPlayer()
        AppLaunch.awaitMain { SlumberPlayer.instance?.primarySound?.itemId == 1L }
        player.requireBinding.content.effectsButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.backgroundEffectsDialog, main.navController.currentDestination?.id)
        val effects = currentDialog(main) as BackgroundEffectsDialog
        val list = effects.requireBinding.content.volumeContainer
        // Rows arrive after the dialog opens, so the test waits for all 13 children.
        AppLaunch.awaitMain { list.childCount == 13 }

        // The slider is found by id inside the row that holds the Rain label.
        val rain = (findText(list, "Rain")!!.parent as ViewGroup).findViewById<SeekBar>(R.id.id_0417)
        val listener = listenerOf(rain)
        // Runs the full touch sequence, start, change, stop, because storing may happen only when
        // tracking stops.
        listener.onStartTrackingTouch(rain)
        rain.progress = 40
        listener.onProgressChanged(rain, 40, true)
        listener.onStopTrackingTouch(rain)
        // Progress 40 maps to volume 0.4, and 50 maps to 0.5 below.
        assertEquals(0.4f, SlumberPlayer.instance!!.sounds["Rain"]!!.volume, 0.001f)
        // Stored under a key that ends with the effect's name.
        AppLaunch.awaitMain { prefs.getFloat("backgroundMixVolumeKeyRAIN", 0f) == 0.4f }

        // Back to zero takes the effect out of the mix.
        rain.progress = 0
        // Progress 0 takes the effect out of the sounds map.
        listener.onProgressChanged(rain, 0, true)
        assertTrue("Rain" !in SlumberPlayer.instance!!.sounds)

        // The first slider is the track's own volume: it changes the track, and adds no sound.
        val volume = (findText(list, "Volume")!!.parent as ViewGroup).findViewById<SeekBar>(R.id.id_0417)
        // Records the size first to prove that the volume slider adds no sound.
        val count = SlumberPlayer.instance!!.sounds.size
        volume.progress = 50
        listenerOf(volume).onProgressChanged(volume, 50, true)
        assertEquals(0.5f, SlumberPlayer.instance!!.primarySound!!.volume, 0.001f)
        assertEquals(count, SlumberPlayer.instance!!.sounds.size)
    }

    @Test
    fun theDelayedEndingChoiceIsStoredShownAndApplied() {
        val (main, player) = openPlayer()
        player.requireBinding.content.effectsButton.performClick()
        ShadowLooper.idleMainLooper()
        val effects = currentDialog(main) as BackgroundEffectsDialog
        // The button starts at 5 minutes, which matches the preference's default in the
        // stored-value check below.
        assertEquals("5 minutes", effects.requireBinding.content.delayedEndingButton.text.toString())
        effects.requireBinding.content.delayedEndingButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.delayedEndingDialog, main.navController.currentDestination?.id)
        val picker = currentDialog(main) as DelayedEndingDialog
        val choices = listOf("Off", "1 minute", "5 minutes", "10 minutes", "30 minutes", "1 hour", "2 hours", "5 hours", "8 hours", "10 hours")
        // Ten choices. Index 2 is 5 minutes, the current setting.
        assertEquals(choices, picker.requireBinding.durationPicker.displayedValues.toList())
        assertEquals(2, picker.requireBinding.durationPicker.value)
        picker.requireBinding.durationPicker.value = 5 // 1 hour
        picker.requireBinding.doneButton.performClick()
        // Done closes the picker and returns to the effects dialog.
        ShadowLooper.idleMainLooper()

        assertEquals(R.id.backgroundEffectsDialog, main.navController.currentDestination?.id)
        // One hour is stored as 60 minutes.
        AppLaunch.awaitMain { prefs.getInt("delayedEndingDurationMinutesKey", 5) == 60 }
        // FadeController picks up the new value as well as the preference.
        assertEquals(60, unnamed.FadeController.delayedEndingMinutes)
        assertEquals("1 hour", effects.requireBinding.content.delayedEndingButton.text.toString())
    }

    /**
     * SeekBar has no getter for its change listener, so the private field is read by reflection.
     * The cast throws if no listener is set.
     */
    private fun listenerOf(seekBar: SeekBar): SeekBar.OnSeekBarChangeListener =
        SeekBar::class.java.getDeclaredField("mOnSeekBarChangeListener").apply { isAccessible = true }.get(seekBar) as SeekBar.OnSeekBarChangeListener
}
