package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import studios.slumber.common.Logger
import studios.slumber.common.model.ReviewRule

/**
 * Asks for an in-app review when the player pauses ([receiver]), through the prompts that
 * MainActivity shows: at most once a day, not while a sleep tracking session runs, and once the
 * rule at metReviewPromptCriteriaIndexKey is met (past the list, the last one).
 */
class ReviewManager(context: Context, private val prompts: PromptManager) {
    val preferences = UserPreferences(context)

    /** Three whole days since install, three launches and three completed tracks. */
    val reviewRules = listOf(ReviewRule(minDaysAfterInstall = 3, minLaunches = 3, minKeyEvents = 3))

    /** Runs on the player's pause broadcast. */
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A request within the last day stops here; a missing timestamp (-1) never does.
            if (preferences.prefs.getLong("lastReviewRequestTimestampKey", -1L) > System.currentTimeMillis() - 86_400_000L) return
            if (SleepTrackingStatus.isTracking()) return
            val rule = reviewRules.getOrNull(preferences.prefs.getInt("metReviewPromptCriteriaIndexKey", 0)) ?: reviewRules.last()
            val days = (System.currentTimeMillis() - preferences.getInstallDate()) / 86_400_000L
            if (days >= rule.minDaysAfterInstall && preferences.getLaunchCount() >= rule.minLaunches &&
                preferences.getCompletedTracksCount() >= rule.minKeyEvents
            ) {
                prompts.events().send(ReviewState)
                Logger.leaveTrace("Did request in-app Review")
            }
        }
    }
}
