package testfeatures

import androidx.lifecycle.ViewModelProvider
import fm.slumber.sleep.meditation.stories.navigation.SlumberTestActivity
import studios.slumber.common.purchases.presentation.PurchaseViewModel

/**
 * The debug screen's view model factories: kind 0 creates the purchases' factory (the screen keeps
 * it lazily), kind 1 hands that kept factory to the purchases' view model.
 */
class TestFeatureProvider(val activity: SlumberTestActivity, val kind: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = when (kind) {
        0 -> PurchaseViewModel.Factory(activity.application)
        else -> activity.deferredValue.value
    }
}
