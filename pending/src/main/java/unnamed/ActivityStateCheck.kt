package unnamed

import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity

class ActivityStateCheck(val activity: MainActivity) : ConditionCheck, ActivityCondition {
    /**
     * True only while isReady holds false. A null value counts as not valid.
     */
    override val isValid: Boolean
        get() = activity.viewModel.isReady.value == false
}
