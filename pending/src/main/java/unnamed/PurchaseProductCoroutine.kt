/*
 * Waits for purchases to be configured, then fetches the product whose id is in the shared
 * reference and hands the outcome to ProductCallback along with the link handler.
 */
package unnamed

import kotlin.jvm.internal.Ref
import studios.slumber.common.CommonGlobal
import studios.slumber.common.purchases.domain.PurchaseTools
import fm.slumber.sleep.meditation.stories.application.deep_link.DeepLinkHandler

class PurchaseProductCoroutine(
    val onResult: (Boolean) -> Unit,
    val productIdRef: Ref.ObjectRef<String>,
    val deepLink: DeepLinkHandler,
) {

    suspend fun run() {
        val configured = CommonGlobal.awaitPurchasesConfigured()
        // This is the only place the caller gets false directly; otherwise onResult travels on
        // inside ProductCallback.
        if (!configured) {
            onResult(false); return
        }
        PurchaseTools.getProduct(productIdRef.element, ProductCallback(deepLink, productIdRef, onResult))
    }
}
