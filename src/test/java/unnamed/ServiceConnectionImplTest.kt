/*
 * Launches the main activity, waits until the shared group player exists, and checks that the
 * application's bound service connections include a ServiceConnectionImpl of kind 0 whose target
 * is that same activity. It then drives the player directly by adding a sound, queuing another and
 * playing. Each step is awaited on the main looper until the activity's state follows it.
 */
package unnamed

import android.net.Uri
import android.view.View
import com.midetec.sgplayerandroid.Sound
import com.midetec.sgplayerandroid.SoundType
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the start, MainActivity binds the player through ServiceConnectionImpl (kind 0), which keeps the now-playing bar in step. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
class ServiceConnectionImplTest {
    @Test
    fun theMainScreenBindsThePlayerAndTheBarFollowsIt() {
        val main = AppLaunch.start()
        AppLaunch.awaitMain { SlumberPlayer.groupPlayer != null }
        val connections = shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections
        // The identity check (===) ties the connection to the launched activity rather than to any
        // other instance.
        assertTrue(connections.any { it is ServiceConnectionImpl && it.kind == 0 && it.target === main })

        // The queue and play listeners the connection registered reach the bar's view model.
        val player = SlumberPlayer.groupPlayer!!
        player.addSound(Sound("Tide", 7L, SoundType.PRIMARY, Uri.EMPTY), false)
        player.addSoundToQueue(Sound("Next", 8L, SoundType.PRIMARY, Uri.EMPTY), "Next")
        // Only the sound added with addSoundToQueue is queued, so the expected count is 1, not 2.
        AppLaunch.awaitMain { main.trackPlayerViewModel().queueCount.value == 1 }
        player.play()
        AppLaunch.awaitMain { main.binding.nowPlayingBar.visibility == View.VISIBLE }
        // Waiting for the bar alone is not enough: playback state is checked separately on the
        // audio view model.
        AppLaunch.awaitMain { main.audioViewModelDelegate.value.playbackState.value == true }
    }
}
