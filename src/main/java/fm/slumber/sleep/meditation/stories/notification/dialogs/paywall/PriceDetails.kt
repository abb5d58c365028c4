package fm.slumber.sleep.meditation.stories.notification.dialogs.paywall

import android.content.Context
import com.revenuecat.purchases.models.StoreProduct
import fm.slumber.sleep.meditation.stories.R
import org.threeten.bp.Period

/**
 * The product's price per billing period, after the free trial when [trialDays] is more than 0,
 * for example "7 days free, then $59.99 per year".
 */
fun StoreProduct.toPriceDetails(context: Context, trialDays: Long?): String {
    val perPeriod = period?.let {
        val unit = if (Period.parse(it.iso8601).years > 0) R.string.period_year else R.string.period_month
        context.getString(R.string.price_per_period, price.formatted, context.getString(unit))
    } ?: price.formatted
    return if (trialDays != null && trialDays > 0) {
        context.getString(R.string.price_after_free_trial, trialDays, perPeriod)
    } else perPeriod
}

/**
 * Days of the product's free trial, or 0 without one.
 */
fun StoreProduct.freeTrialDays(): Int =
    subscriptionOptions?.freeTrial?.freePhase?.billingPeriod?.iso8601
        ?.let { Period.parse(it).normalized().let { p -> p.years * 365 + p.months * 30 + p.days } } ?: 0
