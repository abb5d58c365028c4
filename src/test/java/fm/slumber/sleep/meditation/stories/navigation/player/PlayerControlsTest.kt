/*
 * Drives the full-screen player dialog that openPlayer shows through its download, favourite,
 * lock, close and queue buttons. It checks what each click changes on the views, in the content
 * manager, on the navigation back stack and in the SlumberPlayer singleton. Each test opens its
 * own player, and one ContentServerRule serves the whole class. Most checks poll with
 * AppLaunch.awaitMain because the effects of a click reach the views later on the main looper, so
 * an assertion placed straight after a click could still read the old state.
 */
package fm.slumber.sleep.meditation.stories.navigation.player

import android.os.Environment
import android.view.View
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.AppLaunch.openPlayer
import fm.slumber.sleep.meditation.stories.ContentServerRule
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import unnamed.LibraryContent
import unnamed.TrackItem
import unnamed.TrackSounds

/** The full player's download, favourite and lock controls, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class PlayerControlsTest {
    companion object {
        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }

    /**
     * Compares icons by the resource id that Robolectric's shadow records for the drawable, since
     * two drawables built from one resource are not equal objects.
     */
    private fun imageOf(view: android.widget.ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun aDownloadShowsOnThePlayer() {
        val (_, dialog) = openPlayer("Rainy Harbour")
        val content = dialog.requireBinding.content
        // Robolectric's StatFs then reports these block counts for the data directory, so code
        // that queries free space there sees room during the download.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // The not-downloaded icon is awaited before anything is clicked, so the later icon changes
        // can only come from the clicks.
        AppLaunch.awaitMain { imageOf(content.downloadButton) == R.drawable.player_download }
        assertEquals(View.GONE, content.downloadProgress.visibility)

        content.downloadButton.performClick()
        // The waits go in this order: the progress bar appears, it leaves its indeterminate state,
        // and then the button turns into the remove-download icon.
        AppLaunch.awaitMain { content.downloadProgress.visibility == View.VISIBLE }
        AppLaunch.awaitMain { !content.downloadProgress.isIndeterminate }
        AppLaunch.awaitMain { imageOf(content.downloadButton) == R.drawable.track_option_remove_download }

        // Removing the download shows the button to download again.
        content.downloadButton.performClick()
        AppLaunch.awaitMain { content.downloadProgress.visibility == View.GONE }
        // The icon is read only after the progress bar has gone, so this check needs no wait of
        // its own.
        assertEquals(R.drawable.player_download, imageOf(content.downloadButton))
    }

    @Test
    fun theFavouriteButtonSavesTheTrackAsAFavourite() {
        val (_, dialog) = openPlayer("Rainy Harbour")
        val favorite = dialog.requireBinding.content.controls.favoriteButton
        val favorites = SlumberApplication.instance.contentManager()
        // Id 1 is the track opened here, as the queue test's wait on primarySound shows, and it
        // must not start out as a favourite.
        assertFalse(favorites.isFavorite(1L))
        favorite.performClick()
        AppLaunch.awaitMain { favorites.isFavorite(1L) }
        // The button's tag mirrors the favourite flag and may update after the content manager, so
        // it gets its own wait.
        AppLaunch.awaitMain { favorite.tag == true }

        favorite.performClick()
        AppLaunch.awaitMain { !favorites.isFavorite(1L) }
        AppLaunch.awaitMain { favorite.tag == false }
    }

    @Test
    fun aLockedTrackShowsItsArtworkAndItsLockWhichOpensThePaywall() {
        // Lavender Fields is a track the user has no access to in this setup.
        val (main, dialog) = openPlayer("Lavender Fields")
        AppLaunch.awaitMain { dialog.requireBinding.content.artwork.drawable != null }
        val lock = dialog.requireBinding.content.lockButton
        AppLaunch.awaitMain { lock.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, dialog.requireBinding.content.controls.lockOverlay.visibility)
        lock.performClick()
        // Either paywall destination counts, because the lock may open the paywall as a dialog or
        // as a full fragment.
        AppLaunch.awaitMain { main.navController.currentDestination?.id in listOf(R.id.paywallDialog, R.id.paywallFragment) }
        // The paywall is pushed on top, so the player must still be on the back stack underneath
        // it.
        assertTrue(main.navController.currentBackStack.value.any { it.destination.id == R.id.audioPlayerDialog })
    }

    @Test
    fun closeDismissesThePlayer() {
        val (main, dialog) = openPlayer("Rainy Harbour")
        dialog.requireBinding.content.closeButton.performClick()
        // Both conditions are needed: the destination leaving the player does not by itself mean
        // the dialog fragment has been removed.
        AppLaunch.awaitMain { main.navController.currentDestination?.id != R.id.audioPlayerDialog && !dialog.isAdded }
    }

    @Test
    fun nextInQueuePlaysTheFirstQueuedTrack() {
        val (_, dialog) = openPlayer("Rainy Harbour")
        val content = dialog.requireBinding.content
        // The queue click only makes sense once track 1 is the sound playing.
        AppLaunch.awaitMain { SlumberPlayer.instance?.primarySound?.itemId == 1L }
        content.queueButton.performClick()
        // With an empty queue the click only shows a toast, which is read straight after the click
        // without a wait.
        assertEquals(dialog.getString(R.string.no_tracks_in_queue), ShadowToast.getTextOfLatestToast())

        // Track 2 is read from Realm; the two !! operators make the test fail at once if the
        // catalog has no such track or no title.
        val next = LibraryContent.realm()!!.where(TrackItem::class.java).equalTo("id", 2L).findFirst()!!
        SlumberPlayer.instance!!.addSoundToQueue(TrackSounds.toSound(next), next.title!!)
        // The more button shows that a track waits.
        AppLaunch.awaitMain { content.moreButton.imageTintList?.defaultColor == dialog.requireContext().getColor(R.color.player_button_on) }
        content.queueButton.performClick()
        // The queue click plays the queued track, so the title changes to it.
        AppLaunch.awaitMain { content.title.text.toString() == "The Night Train" }
        // With the queue empty again, the more button's tint goes back to off.
        AppLaunch.awaitMain { content.moreButton.imageTintList?.defaultColor == dialog.requireContext().getColor(R.color.player_button_off) }
        assertEquals(2L, SlumberPlayer.instance!!.primarySound!!.itemId)
        assertTrue(SlumberPlayer.instance!!.queuedSounds.isEmpty())
    }
}
