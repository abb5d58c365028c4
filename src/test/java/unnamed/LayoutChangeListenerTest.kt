/*
 * Launches the app on ContentServerRule's catalog and opens the player from the row showing Rainy
 * Harbour. It then opens the background effects dialog and reads the titles of the volume rows it
 * builds. The same path runs with and without a music sound added, comparing row counts and the
 * first and last titles. The qualifiers fix the screen size the container lays out at.
 */
package unnamed

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.midetec.sgplayerandroid.Sound
import com.midetec.sgplayerandroid.SoundType
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.AppLaunch.findText
import fm.slumber.sleep.meditation.stories.ContentServerRule
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.player.AudioPlayerDialog
import fm.slumber.sleep.meditation.stories.navigation.player.BackgroundEffectsDialog
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The effects dialog's sliders come from its container's first layout pass (LayoutChangeListener kind 0). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class LayoutChangeListenerTest {
    /**
     * A class rule, so the server is started once and shared by both tests.
     */
    companion object {
        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }

    /**
     * Each row is a ViewGroup whose id_0418 TextView holds the title; a row without that view
     * throws.
     */
    private fun titles(list: ViewGroup) = (0 until list.childCount).map {
        (list.getChildAt(it) as ViewGroup).findViewById<TextView>(R.id.id_0418).text.toString()
    }

    /** Opens the player on the home's first track, optionally turns its sound into music, and opens the effects. */
    private fun effectTitles(music: Boolean): List<String> {
        val main = AppLaunch.start()
        // Content comes from the server, so up to 30 s is allowed before the title is bound in the
        // list.
        AppLaunch.awaitMain(30000) { findText(main.findViewById(R.id.recyclerView), "Rainy Harbour") != null }
        (findText(main.findViewById(R.id.recyclerView), "Rainy Harbour")!!.parent as View).findViewById<View>(R.id.id_0070).performClick()
        // The player is ready once its primary sound has item id 1.
        AppLaunch.awaitMain(30000) { SlumberPlayer.instance?.primarySound?.itemId == 1L }
        // The MUSIC sound is added before the dialog opens, so the sliders are built with it
        // present.
        if (music) SlumberPlayer.instance!!.addSound(Sound("Piano", 1L, SoundType.MUSIC, Uri.EMPTY), false)
        // Evaluated on every call, since the top fragment changes as dialogs open.
        val top = { main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments.last() }
        (top() as AudioPlayerDialog).requireBinding.content.effectsButton.performClick()
        AppLaunch.awaitMain { top() is BackgroundEffectsDialog }
        val dialog = top() as BackgroundEffectsDialog
        val list = dialog.requireBinding.content.volumeContainer
        // Rows are added after the container's layout pass, so the wait is on the child count.
        AppLaunch.awaitMain(30000) { list.childCount > 0 }
        return titles(list)
    }

    @Test
    fun theTracksVolumeComesFirstThenEveryEffect() {
        val titles = effectTitles(music = false)
        assertEquals("Volume", titles.first())
        // Without music: Volume first, Music last, 13 rows in all.
        assertEquals(13, titles.size)
        assertEquals("Music", titles.last())
    }

    @Test
    fun musicGetsNoBackgroundMusicSlider() {
        val titles = effectTitles(music = true)
        // With music there is one row fewer, and no Music row at all.
        assertEquals(12, titles.size)
        assertEquals("Volume", titles.first())
        assertEquals(false, "Music" in titles)
    }
}
