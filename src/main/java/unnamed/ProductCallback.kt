package unnamed

import fm.slumber.sleep.meditation.stories.application.deep_link.DeepLinkHandler
import kotlin.jvm.internal.Ref
import studios.slumber.common.Logger
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult

/**
 * The answer to a link's product lookup (PurchaseProductCoroutine): a product on sale is saved as
 * the promo the offer shows and [onResult] gets true; no product gives false, and the id is logged.
 */
class ProductCallback(
    val deepLink: DeepLinkHandler,
    val productIdRef: Ref.ObjectRef<String>,
    val onResult: (Boolean) -> Unit,
) : PurchaseEventListener {
    override fun onResult(result: PurchaseResult) {
        val product = (result as? PurchaseResult.ProductList)?.storeProducts?.firstOrNull()
        if (product != null) {
            deepLink.promoStore.value.savePromo(DisplayableOfferInfo(product.id))
        } else {
            Logger.logError(Exception("No product for the link. Product id: ${productIdRef.element}"), deepLink.application)
        }
        onResult(product != null)
    }
}
