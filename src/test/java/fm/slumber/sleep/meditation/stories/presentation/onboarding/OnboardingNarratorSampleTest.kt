/*
 * Opens the narrator sample screen with a sample built from app resources and the player's test
 * audio file, checks that it starts playing, then closes it. The ViewModel is fetched with the
 * screen as its owner, which gives the same instance the screen uses. The test keeps that instance
 * after the screen is gone, so it can check that the player was released.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.PlayerAudio
import onboarding.NarratorSample
import onboarding.NarratorSampleViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnboardingNarratorSampleTest {
    @Test
    fun theSamplePlaysWhileShownAndStopsWhenClosed() {
        val main = AppLaunch.start()
        // The title checked below is expected to be the text of the first string resource passed
        // here.
        val sample = NarratorSample(R.string.tab_home, R.string.tab_library, R.drawable.ic_person_placeholder, Uri.fromFile(PlayerAudio.file).toString())
        main.navController.navigate(R.id.onboardingNarratorSampleFragment, bundleOf("sample" to sample))
        ShadowLooper.idleMainLooper()
        val screen = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        val viewModel = ViewModelProvider(screen)[NarratorSampleViewModel::class.java]
        assertEquals("Home", main.findViewById<TextView>(R.id.fm_onboarding_sample_narrator_title).text.toString())
        // playWhenReady being set means playback began without a tap, and the playback view is
        // activated to match.
        assertTrue(viewModel.player!!.playWhenReady)
        assertTrue(main.findViewById<View>(R.id.fm_onboarding_sample_narrator_playback).isActivated)

        main.findViewById<View>(R.id.closeButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.homeFragment, main.navController.currentDestination?.id)
        // After closing, the ViewModel must no longer hold a player.
        assertNull(viewModel.player)
    }
}
