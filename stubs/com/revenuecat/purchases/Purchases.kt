// Stand-in for RevenueCat's Purchases SDK: there is no store here, so it sells from its own product table and answers unpaid.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.annotation.VisibleForTesting
import com.revenuecat.purchases.interfaces.GetStoreProductsCallback
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.SyncPurchasesCallback
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.PricingPhase
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.SubscriptionOption
import com.revenuecat.purchases.models.SubscriptionOptions
import java.util.UUID

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String, val appUserID: String?) {
    class Builder(private val context: Context, private val apiKey: String) {
        private var appUserID: String? = null
        fun appUserID(appUserID: String?) = apply { this.appUserID = appUserID }
        fun build() = PurchasesConfiguration(context.applicationContext, apiKey, appUserID)
    }
}

class PurchaseParams private constructor(val activity: Activity, val storeProduct: StoreProduct) {
    class Builder(private val activity: Activity, private val storeProduct: StoreProduct) {
        fun build() = PurchaseParams(activity, storeProduct)
    }
}

class Purchases private constructor(private val context: Context, appUserID: String?) {

    var appUserID: String = appUserID ?: anonymousId()
        private set

    private val main = Handler(Looper.getMainLooper())
    private val attributes = mutableMapOf<String, String>()
    /** Entitlements by app user id. Nothing here grants one: only a test's own call does. */
    private val entitlements = mutableMapOf<String, MutableMap<String, EntitlementInfo>>()

    fun setAttributes(attributes: Map<String, String?>) = attributes.forEach { (key, value) ->
        if (value == null) this.attributes.remove(key) else this.attributes[key] = value
    }

    fun setMediaSource(mediaSource: String?) = setAttributes(mapOf("\$mediaSource" to mediaSource))
    fun setCampaign(campaign: String?) = setAttributes(mapOf("\$campaign" to campaign))
    fun setAdGroup(adGroup: String?) = setAttributes(mapOf("\$adGroup" to adGroup))
    fun setAd(ad: String?) = setAttributes(mapOf("\$ad" to ad))
    fun setKeyword(keyword: String?) = setAttributes(mapOf("\$keyword" to keyword))
    fun setAppsflyerID(appsflyerID: String?) = setAttributes(mapOf("\$appsflyerId" to appsflyerID))
    fun setFirebaseAppInstanceID(firebaseAppInstanceID: String?) =
        setAttributes(mapOf("\$firebaseAppInstanceId" to firebaseAppInstanceID))

    fun collectDeviceIdentifiers() = setAttributes(
        mapOf("\$androidId" to Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
    )

    /**
     * Here created is true whenever no test entitlement was ever set for the id, even on a repeat
     * login, whereas the real SDK reports whether its backend made a new user.
     */
    fun logIn(newAppUserID: String, callback: LogInCallback? = null) {
        val created = newAppUserID !in entitlements
        appUserID = newAppUserID
        val info = customerInfo()
        main.post { callback?.onReceived(info, created) }
    }

    /**
     * Here fetchPolicy is ignored and the answer is always built from local state, whereas the
     * real SDK uses it to choose cached or freshly fetched info.
     */
    fun getCustomerInfo(fetchPolicy: CacheFetchPolicy, callback: ReceiveCustomerInfoCallback) {
        val info = customerInfo()
        main.post { callback.onReceived(info) }
    }

    /**
     * This queries no store and only repeats the current info, unlike the real call, which
     * restores purchases from Google Play.
     */
    fun restorePurchases(callback: ReceiveCustomerInfoCallback) = getCustomerInfo(CacheFetchPolicy.FETCH_CURRENT, callback)

    fun syncPurchases(listener: SyncPurchasesCallback? = null) {
        val info = customerInfo()
        main.post { listener?.onSuccess(info) }
    }

    /**
     * Products are looked up only in PRODUCTS, whereas the real SDK asks Google Play for them.
     */
    fun getProducts(productIds: List<String>, callback: GetStoreProductsCallback) {
        val found = PRODUCTS.filter { it.id in productIds }
        main.post { callback.onReceived(found) }
    }

    /** There is no billing service here: a purchase never completes. */
    fun purchase(purchaseParams: PurchaseParams, callback: PurchaseCallback) {
        val error = if (PRODUCTS.none { it.id == purchaseParams.storeProduct.id }) {
            PurchasesError(PurchasesErrorCode.ProductNotAvailableForPurchaseError, purchaseParams.storeProduct.id)
        } else {
            PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError, "Billing is not available on this device.")
        }
        main.post { callback.onError(error, false) }
    }

    internal fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) {
        val network = context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo
        if (network?.isConnected != true) {
            main.post { onError(PurchasesError(PurchasesErrorCode.NetworkError, "No network connection.")) }
            return
        }
        // Offerings here come from the fixed tables below rather than from the RevenueCat
        // dashboard.
        val all = OFFERINGS.mapValues { (id, packages) ->
            Offering(id, packages.map { (type, productId) ->
                Package("\$rc_${type.name.lowercase()}", type, PRODUCTS.first { it.id == productId }, id)
            })
        }
        main.post { onSuccess(Offerings(all[CURRENT_OFFERING], all)) }
    }

    /** Test-only: gives the current user an active entitlement bought as [productId], or takes it away with null. */
    @VisibleForTesting
    fun setEntitlementForTest(entitlementId: String, productId: String?, periodType: PeriodType = PeriodType.NORMAL) {
        val owned = entitlements.getOrPut(appUserID) { mutableMapOf() }
        if (productId == null) owned.remove(entitlementId)
        else owned[entitlementId] = EntitlementInfo(entitlementId, true, productId, periodType)
    }

    private fun customerInfo() = CustomerInfo(appUserID, EntitlementInfos(entitlements[appUserID].orEmpty().toMap()))

    companion object {
        private var instance: Purchases? = null

        val isConfigured: Boolean get() = instance != null

        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException("Purchases has not been configured.")

        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration.context, configuration.appUserID).also { instance = it }

        private fun anonymousId() = "\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "")

        private const val CURRENT_OFFERING = "default"

        /** The store's product table: subscriptions with their price, period and free trial. */
        private val PRODUCTS = listOf(
            subscription("premium_monthly", "Premium (monthly)", 9_990_000L, "P1M", trial = null),
            subscription("premium_yearly", "Premium (yearly)", 59_990_000L, "P1Y", trial = "P7D"),
            subscription("premium_yearly_offer", "Premium (yearly, offer)", 29_990_000L, "P1Y", trial = "P7D"),
        )

        /** The offerings and the products their packages sell. */
        private val OFFERINGS = mapOf(
            CURRENT_OFFERING to listOf(PackageType.MONTHLY to "premium_monthly", PackageType.ANNUAL to "premium_yearly"),
            "offer" to listOf(PackageType.ANNUAL to "premium_yearly_offer"),
        )

        private fun subscription(id: String, title: String, micros: Long, period: String, trial: String?): StoreProduct {
            val full = PricingPhase(Period(period), Price(micros, "USD"))
            val options = listOfNotNull(
                trial?.let { SubscriptionOption(listOf(PricingPhase(Period(it), Price(0L, "USD")), full)) },
                SubscriptionOption(listOf(full)),
            )
            return StoreProduct(id, title, full.price, full.billingPeriod, SubscriptionOptions(options))
        }
    }
}

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (Offerings) -> Unit) =
    getOfferings(onError, onSuccess)

/**
 * No attributes are sent here, so this does the same as getOfferingsWith, whereas the real call
 * syncs pending subscriber attributes first.
 */
fun Purchases.syncAttributesAndOfferingsIfNeededWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (Offerings) -> Unit) =
    getOfferings(onError, onSuccess)
