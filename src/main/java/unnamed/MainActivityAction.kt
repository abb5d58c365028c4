package unnamed

import fm.slumber.sleep.meditation.stories.application.deep_link.DeepLinkAction
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity

/**
 * A MainActivity handler as a function, selected by [kind]: 18 acts on a deep link, 19 shows the
 * reminder, battery or paywall prompt, 20 the survey prompt and 21 the still-awake prompt.
 */
class MainActivityAction(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {
    constructor(kind: Int, activity: MainActivity) : this(activity, kind)

    override fun invoke(first: Any?) {
        when (kind) {
            18 -> activity.handleDeepLink(first as DeepLinkAction)
            19 -> activity.handleReminderBatteryAndPaywallPrompts(first as PromptState)
            20 -> {
                // The flag is only type-checked; the handler takes no value.
                first as Boolean
                activity.handleSurveyPrompt()
            }
            else -> {
                first as Boolean
                activity.handleStillAwakePrompt()
            }
        }
    }
}
