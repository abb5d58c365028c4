package unnamed

import androidx.core.content.edit
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import studios.slumber.common.Logger

/**
 * Runs when the in-app review flow of [state] has finished ([kind] 9): leaves its trace, and the
 * next request waits a day at least, under the next review rule.
 */
class ReviewCallback(val kind: Int, val activity: MainActivity, val state: PromptState) : () -> Unit {
    override fun invoke() {
        Logger.leaveTrace("googleReviewPrompt/complete", context = activity)
        val prefs = activity.promptManager.preferences().prefs
        prefs.edit {
            putLong("lastReviewRequestTimestampKey", System.currentTimeMillis())
            putInt("metReviewPromptCriteriaIndexKey", prefs.getInt("metReviewPromptCriteriaIndexKey", 0) + 1)
        }
    }
}
