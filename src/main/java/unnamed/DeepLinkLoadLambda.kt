package unnamed

import fm.slumber.sleep.meditation.stories.application.deep_link.DeepLinkHandler
import kotlinx.coroutines.CoroutineScope

class DeepLinkLoadLambda(
    private val link: DeepLinkHandler,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    // collect returns Nothing: it only ends when the coroutine is cancelled.
    override suspend fun invoke(scope: CoroutineScope) {
        // Variant 0 collects the primary flow; any other value falls back to the secondary flow.
        if (variant == 0) return DeepLinkFlows.primary.collect(UserPropertiesCollector(link, 0))
        return DeepLinkFlows.secondary.collect(UserPropertiesCollector(link, 1))
    }
}
