/*
 * Holds the display text for one subscription offer, keyed by `productId`. `init` sets a default
 * free-trial text, built while `trialDays` is still 0, and a fixed subtitle. `applyProduct` then
 * overwrites `priceDetails` and `trialDays`, and optionally `offerText`, from a store product's
 * subscription options. Equality and hashing use `productId` alone, so two instances with
 * different text but the same id count as equal.
 */
package unnamed

import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import com.revenuecat.purchases.models.StoreProduct
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.toPriceDetails
import java.io.Serializable
import org.threeten.bp.Period
import studios.slumber.common.extensions.getAmountInDays

class DisplayableOfferInfo(val productId: String) : Serializable {
    var offerText: String
    var priceDetails = ""
    var subtitle: String
    var trialDays = 0L
    var expiresAt = -1L

    fun isEligible(installedAt: Long): Boolean {
        // Whole days since install, from integer division by the milliseconds in a day.
        val installedDays = (System.currentTimeMillis() - installedAt) / 86400000L
        val isInOfferWindow = when {
            // With no expiry set, the offer lasts through day 14. An install 14.9 days old gives
            // 14 and stays eligible; 15 days does not. With an expiry set, the offer holds until
            // that time passes.
            expiresAt <= 0L -> installedDays <= 14L
            else -> expiresAt > System.currentTimeMillis()
        }
        val hasProductId = productId.isNotBlank()
        return isInOfferWindow && hasProductId
    }

    fun applyProduct(product: StoreProduct, updateOfferText: Boolean) {
        val context = SlumberApplication.appContext()

        // A missing or unparsable ISO-8601 period makes `Period.parse` throw. The exception is
        // caught, and the period is treated as absent.
        val freeTrialPeriod = try {
            val period = product.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod?.iso8601
            Period.parse(period)
        } catch (e: Exception) {
            e.toString()
            null
        }

        val introOfferPeriod = try {
            val period = product.subscriptionOptions?.introOffer?.freePhase?.billingPeriod?.iso8601
            Period.parse(period)
        } catch (e: Exception) {
            e.toString()
            null
        }

        // An intro offer takes precedence over a free trial. Its text shows the period and the
        // full price of the paid phase, and `trialDays` is reset to 0.
        if (introOfferPeriod != null && !introOfferPeriod.isZero && product.subscriptionOptions?.introOffer != null) {
            val periodText = introOfferPeriod.toDisplayText(context.resources)
            priceDetails = product.toPriceDetails(context, null)
            if (updateOfferText) {
                val paidPriceString = product.subscriptionOptions?.introOffer?.fullPricePhase?.price?.formatted
                offerText = context.getString(R.string.offer_discounted_trial_n, periodText, paidPriceString)
            }
            trialDays = 0L
        } else if (freeTrialPeriod != null && !freeTrialPeriod.isZero) {
            val periodText = freeTrialPeriod.toDisplayText(context.resources)
            // Only a free trial sets a nonzero `trialDays`, and that same value goes into the
            // price details.
            trialDays = freeTrialPeriod.getAmountInDays()
            priceDetails = product.toPriceDetails(context, trialDays)
            if (updateOfferText) {
                offerText = context.getString(R.string.offer_free_trial_n, periodText)
            }
        } else {
            // With neither a usable intro offer nor a free trial, the price details get no trial
            // days and the text says there is no trial.
            priceDetails = product.toPriceDetails(context, null)
            if (updateOfferText) {
                offerText = context.getString(R.string.offer_no_free_trial)
            }
            trialDays = 0L
        }
        this.toString()
    }

    /**
     * Compares `productId` only, matching `hashCode`.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisplayableOfferInfo) return false
        if (productId != other.productId) return false
        return true
    }

    override fun hashCode(): Int {
        return productId.hashCode()
    }

    override fun toString(): String {
        return "DisplayableOfferInfo(productId=$productId)"
    }

    init {
        val context = SlumberApplication.appContext()
        val daysText =
            SlumberApplication.appContext().resources.getQuantityString(R.plurals.n_days, trialDays.toInt(), trialDays)
        offerText = context.getString(R.string.offer_free_trial_n, daysText)
        subtitle = SlumberApplication.appContext().getString(R.string.error_enjoy_all_that_slumber)
    }
}
