/*
 * One paywall option: the store product, its shown header and price, trial details, and a
 * selection flag.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs.paywall

import com.revenuecat.purchases.models.StoreProduct

data class PaywallItem(
    val product: StoreProduct,
    val header: String,
    val price: String,
    val hasFreeTrial: Boolean,
    val trialDaysPeriod: Int,
    val isSelected: Boolean,
)
