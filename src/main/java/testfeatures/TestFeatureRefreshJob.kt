package testfeatures

import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.SlumberTestActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation

/**
 * Runs while the debug screen lives: shows the played time again every second, since it grows while
 * a track plays.
 */
class TestFeatureRefreshJob(val activity: SlumberTestActivity, val completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(1000L)
            withContext(Dispatchers.Main) {
                activity.binding.playedTimeTextView.text =
                    "Played Time (hours): ${TimeUnit.SECONDS.toHours(SlumberPlayer.totalPlayedSeconds)}"
            }
        }
    }
}
