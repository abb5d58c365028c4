/*
 * Checks what the purchase screens do to audio playback. The first test starts a sound, schedules
 * an end of the effects through FadeController, saves a promotion and opens the offer. It then
 * expects playback paused and no end scheduled. The second test stores track 7 with a media file
 * in the realm, opens the paywall with that track and taps preview. It checks that the player's
 * preview uses that file and is cleared once the paywall is popped.
 */
package fm.slumber.sleep.meditation.stories.purchases

import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.PlayerAudio
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import studios.slumber.common.purchases.domain.PaywallPlacement
import androidx.navigation.fragment.NavHostFragment
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallDialog
import unnamed.AppServices
import unnamed.DisplayableOfferInfo
import unnamed.FadeController
import unnamed.UserPreferences
import unnamed.MediaFileItem
import unnamed.OfferAction
import unnamed.TrackItem

/** What the purchase screens do to the player: the offer pauses it, the paywall's preview plays beside it. */
@RunWith(RobolectricTestRunner::class)
class PurchasesPlayerTest {
    @Test
    fun theOfferPausesThePlayerAndClearsItsSleepTimerWhileOpen() {
        val main = AppLaunch.start()
        // The launch creates the player singleton, and !! fails the test if it is missing.
        val player = SlumberPlayer.instance!!
        player.addSound(PlayerAudio.sound("Track", 1), false)
        player.play()
        ShadowLooper.idleMainLooper()
        // The looper run has to happen before isPlaying reports the started sound.
        assertTrue(SlumberPlayer.isPlaying)
        FadeController.trackEnded() // a sleep timer waits to end the effects

        // A promotion valid for a minute, which is enough for the offer to open as the timed promo
        // dialog.
        UserPreferences(main).savePromo(DisplayableOfferInfo("premium_yearly_offer").apply {
            expiresAt = System.currentTimeMillis() + 60_000L
        })
        // Because a promotion is saved, the offer action leads to paywallPromoDialogFragment.
        main.navController.navigate(OfferAction(PaywallPlacement.UPGRADE, -1L))
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.paywallPromoDialogFragment, main.navController.currentDestination?.id)
        // Opening the offer pauses playback and cancels the scheduled end of the effects.
        assertFalse(SlumberPlayer.isPlaying)
        assertFalse(FadeController.isEndingScheduled)
    }

    @Test
    fun thePaywallsPreviewPlaysAndLeavingThePaywallStopsIt() {
        val main = AppLaunch.start()
        // Creates track 7 with a media URL inside a realm transaction; the paywall is then opened
        // with the same id.
        AppServices.get().sleepSessionStore().realm!!.executeTransaction {
            it.createObject(TrackItem::class.java, 7L).mediaFile = MediaFileItem().apply { url = "http://127.0.0.1:1/7.mp3" }
        }
        main.paywallViewModel.value.navigateToPaywall(main.navController, previewTrackId = 7L, placement = PaywallPlacement.UPGRADE)
        ShadowLooper.idleMainLooper()
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Taps the preview button on the single PaywallDialog attached to the nav host.
        host.childFragmentManager.fragments.filterIsInstance<PaywallDialog>().single().requireBinding.previewButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.previewFragment, main.navController.currentDestination?.id)
        // The preview is set up with the URL stored for track 7.
        assertEquals("http://127.0.0.1:1/7.mp3", SlumberPlayer.instance!!.preview?.config?.url)

        // Pops back including paywallDialog itself, which also removes the preview above it, and
        // leaving clears the player's preview.
        main.navController.popBackStack(R.id.paywallDialog, true)
        ShadowLooper.idleMainLooper()
        assertNull(SlumberPlayer.instance!!.preview)
    }
}
