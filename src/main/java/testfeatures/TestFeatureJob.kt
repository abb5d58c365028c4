package testfeatures

import fm.slumber.sleep.meditation.stories.navigation.SlumberTestActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Started with the debug screen: configures the purchases, so that the premium, subscribe and
 * restore actions reach the billing service and the acquired items are loaded.
 */
class TestFeatureJob(val activity: SlumberTestActivity, val completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { activity.purchaseViewModel.configureIfNecessary(true) }
    }
}
