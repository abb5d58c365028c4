package unnamed

import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import studios.slumber.common.Logger

/** Runs when the in-app review flow of [state] has finished ([kind] 9): leaves its trace. */
class ReviewCallback(val kind: Int, val activity: MainActivity, val state: PromptState) : () -> Unit {
    override fun invoke() {
        Logger.leaveTrace("googleReviewPrompt/complete", context = activity)
    }
}
