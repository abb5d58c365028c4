// Stand-in for RevenueCat's store models (com.revenuecat.purchases.models): products, prices, periods, transactions.
package com.revenuecat.purchases.models

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** A price in micro-units of its currency, with its display text. */
class Price(val amountMicros: Long, val currencyCode: String) {
    val formatted: String = NumberFormat.getCurrencyInstance(Locale.US)
        .apply { currency = Currency.getInstance(currencyCode) }
        .format(amountMicros / 1_000_000.0)
}

/** A billing period, such as P1M or P7D (ISO 8601). */
class Period(val iso8601: String)

/** One phase of a subscription option: a free trial, or the full price. */
class PricingPhase(val billingPeriod: Period, val price: Price) {
    val isFree: Boolean get() = price.amountMicros == 0L
}

/** A way to subscribe to a product: its phases in order. */
class SubscriptionOption(val pricingPhases: List<PricingPhase>) {
    val freePhase: PricingPhase? get() = pricingPhases.firstOrNull { it.isFree }
    val fullPricePhase: PricingPhase? get() = pricingPhases.lastOrNull()
}

/** The options of a subscription: the base plan, and the plan with a free trial or an intro offer if any. */
class SubscriptionOptions(private val options: List<SubscriptionOption>) {
    val freeTrial: SubscriptionOption? get() = options.firstOrNull { it.freePhase != null }
    val introOffer: SubscriptionOption?
        get() = options.firstOrNull { option -> option.pricingPhases.size > 1 && option.pricingPhases.none { it.isFree } }
}

/** A product the store sells. */
class StoreProduct(
    val id: String,
    val title: String,
    val price: Price,
    val period: Period?,
    val subscriptionOptions: SubscriptionOptions?,
) {
    override fun toString() = "StoreProduct(id=$id)"
}

/** The store's record of a completed purchase. */
class StoreTransaction(val orderId: String?)
