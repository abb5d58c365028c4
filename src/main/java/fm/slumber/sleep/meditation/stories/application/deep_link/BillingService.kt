package fm.slumber.sleep.meditation.stories.application.deep_link

import com.android.billingclient.api.SkuDetails
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

/** The products the store sells, as the billing library describes them. */
object BillingService {
    /** The products of every offering ([productIds] null for all); none while purchases aren't configured or reachable. */
    suspend fun getAvailableProducts(productIds: List<String>?): List<SkuDetails> {
        if (!Purchases.isConfigured) return emptyList()
        return suspendCoroutine { continuation ->
            Purchases.sharedInstance.getOfferingsWith({ continuation.resume(emptyList()) }) { offerings ->
                val products = offerings.all.values.flatMap { it.availablePackages }.map { it.product }.distinctBy { it.id }
                continuation.resume(products.filter { productIds == null || it.id in productIds }.map {
                    SkuDetails(JSONObject().put("productId", it.id).put("title", it.title).put("price", it.price.formatted).toString())
                })
            }
        }
    }
}
