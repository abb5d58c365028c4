/*
 * Checks that the edit-queue bottom sheet lists the player's queue, picks up a track queued while
 * it is open, and removes a track through a row's remove button. The sheet reads the same
 * SlumberPlayer instance the test changes, so the assertions check both the shown list and the
 * player's own queue.
 */
package fm.slumber.sleep.meditation.stories.navigation.queue

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.PlayerAudio
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EditQueueBottomSheetTest {
    @Test
    fun theQueueShowsWhatIsQueuedAndRemovesATrack() {
        val main = AppLaunch.start()
        // The player exists only once the app has started, so this must come after
        // AppLaunch.start.
        val player = SlumberPlayer.instance!!
        player.addSoundToQueue(PlayerAudio.sound("First", 1), "First")
        main.navController.navigate(R.id.navigate_to_editQueueBottomSheet)
        ShadowLooper.idleMainLooper()
        // single() fails the test if the nav host holds no edit-queue sheet or more than one.
        val sheet = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.fragments.filterIsInstance<EditQueueBottomSheet>().single()
        // This track is queued after the sheet is shown, so the list has to update while it is
        // open.
        player.addSoundToQueue(PlayerAudio.sound("Second", 2), "Second", 1)

        val list = sheet.requireBinding.recyclerView
        fun rows(): List<View> {
            // A RecyclerView creates row views only when it is laid out, so each call measures and
            // lays it out at a fixed 480 by 800 before reading its children.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 800)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        assertEquals(listOf("First", "Second"), rows().map { it.findViewById<TextView>(R.id.queueItemTitle).text.toString() })
        assertEquals("2 tracks in the queue", sheet.requireBinding.titleTextView.text.toString())

        // Removing the first row drops "First" from the player's queue, which leaves one track and
        // switches the title to the singular form.
        rows()[0].findViewById<View>(R.id.queueItemRemove).performClick()
        assertEquals(listOf("Second"), player.queuedSounds.map { it.title })
        assertEquals("1 track in the queue", sheet.requireBinding.titleTextView.text.toString())
        assertEquals(1, list.adapter?.itemCount)
    }
}
