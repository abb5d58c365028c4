/*
 * Wraps the RevenueCat Purchases singleton for the app. configure sets it up once with the
 * repository's user id, reports install and attribution attributes, and forwards the AppsFlyer and
 * Firebase identifiers. The query, purchase and restore methods each check Purchases.isConfigured
 * first. If it is not set, they log a NotConfigured error and pass a Fail result to the optional
 * listener; otherwise they call the SDK and turn its callbacks into PurchaseResult values.
 * Entitlement checks go through getActiveEntitlementInfo, which reads only active entitlements,
 * and configure has to run before any other call can succeed.
 */
package studios.slumber.common.purchases.domain

import android.app.Activity
import android.content.Context
import android.webkit.WebSettings
import com.appsflyer.AppsFlyerLib
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.GetStoreProductsCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.syncAttributesAndOfferingsIfNeededWith
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.extensions.filterAndLogErrors
import studios.slumber.common.extensions.filterAndLogSyncErrors
import studios.slumber.common.tools.RevenueCatMetaExtInfoBuilder

/**
 * Holds no state of its own; configure keeps CommonGlobal.isPurchasesConfigured in step with
 * Purchases.isConfigured.
 */
object PurchaseTools {

    /**
     * Returns true only when this call sent the install attributes. It returns false when they
     * were already sent or when any step throws; a throw is logged first. configure uses the
     * result to decide whether to start a sync.
     */
    private fun setInstallAttributesIfNecessary(
        context: Context,
        configuration: PurchaseConfig,
        dataRepository: ISyncPurchaseRepository
    ): Boolean {

        try {

            val prefs = context.getSharedPreferences(configuration.sharedPreferencesKey, Context.MODE_PRIVATE)
            // The presence of the key, not its stored value, marks the attributes as already sent;
            // the value stored is the install time.
            val sentLastInstalledDate = prefs.contains("sg_revenueCatSentLastInstalledDate")
            if (sentLastInstalledDate) return false

            val lastInstalledAtMs = dataRepository.installedAt
            // A zero or negative install time counts as missing. Throwing sends it to the catch,
            // so the flag is not written and a later configure tries again.
            if (lastInstalledAtMs <= 0L) throw Exception("Invalid lastInstalledAtMs data!")

            Purchases.sharedInstance.setAttributes(mapOf(
                "lastInstalledAtMs" to lastInstalledAtMs.toString(),
                "extinfo" to RevenueCatMetaExtInfoBuilder(
                    context = context,
                    versionCode = configuration.versionCode,
                    versionName = configuration.versionName
                ).build(),
                "clientUserAgent" to WebSettings.getDefaultUserAgent(context)
            ))

            // The flag is written only after setAttributes returned without throwing, and commit
            // writes it synchronously before returning.
            val edit = prefs.edit()
            edit.putLong("sg_revenueCatSentLastInstalledDate", lastInstalledAtMs)
            edit.commit()

            return true

        } catch (e: Exception) {
            Logger.logError(e, null)
            return false
        }
    }

    /**
     * Maps AppsFlyer conversion data onto RevenueCat. Five keys go to dedicated setters and eight
     * are copied into custom attributes, some under new names. With null data no setter runs, but
     * an empty map is still set and a sync still starts. Any exception, such as Purchases not
     * being configured, is logged and swallowed.
     */
    fun addAppsFlyerCampaignAttributes(data: MutableMap<String, String>?) {

        try {
            data.toString()

            val attributes = mutableMapOf<String, String>()

            data?.get("media_source")?.also { mediaSource ->
                Purchases.sharedInstance.setMediaSource(mediaSource)
            }
            data?.get("campaign")?.also { campaign ->
                Purchases.sharedInstance.setCampaign(campaign)
            }
            data?.get("adgroup")?.also { adGroup ->
                Purchases.sharedInstance.setAdGroup(adGroup)
            }
            data?.get("af_ad")?.also { ad ->
                Purchases.sharedInstance.setAd(ad)
            }
            data?.get("af_keywords")?.also { keyword ->
                Purchases.sharedInstance.setKeyword(keyword)
            }

            // Absent keys are skipped and renamed keys drop their prefix, so
            // {"af_ad_id":"123","af_siteid":"x"} becomes {"ad_id":"123","siteid":"x"}.
            data?.get("campaign_id")?.also { attributes["campaign_id"] = it }
            data?.get("adgroup_id")?.also { attributes["adgroup_id"] = it }
            data?.get("af_ad_id")?.also { attributes["ad_id"] = it }
            data?.get("adset")?.also { attributes["adset"] = it }
            data?.get("adset_id")?.also { attributes["adset_id"] = it }
            data?.get("af_siteid")?.also { attributes["siteid"] = it }
            data?.get("click_time")?.also { attributes["click_time"] = it }
            data?.get("install_time")?.also { attributes["install_time"] = it }

            Purchases.sharedInstance.also { p ->
                p.setAttributes(attributes)
                // Pushes the pending attributes. Errors go through filterAndLogSyncErrors, and
                // success needs no action.
                p.syncAttributesAndOfferingsIfNeededWith(
                    onError = { error ->
                        error.toString()
                        filterAndLogSyncErrors(error)
                    },
                    onSuccess = { }
                )
            }

        } catch (e: Exception) {
            Logger.logError(e, null)
        }
    }

    /**
     * Calling it again is harmless: once Purchases is configured, it only refreshes the global
     * flag and returns.
     */
    fun configure(
        context: Context,
        configuration: PurchaseConfig,
        dataRepository: ISyncPurchaseRepository
    ) {

        if (Purchases.isConfigured) {
            CommonGlobal.isPurchasesConfigured = Purchases.isConfigured
            return
        }

        // The repository's user id becomes the RevenueCat app user id from the first launch
        // onward.
        val p = Purchases.configure(
            PurchasesConfiguration.Builder(context, configuration.revenueCatKey)
                .appUserID(dataRepository.getUserId())
                .build()
        )
        CommonGlobal.isPurchasesConfigured = Purchases.isConfigured

        // Must follow Purchases.configure because it uses Purchases.sharedInstance. Its result
        // matters only in the branch where AppsFlyer is not integrated.
        val initAttributes = setInstallAttributesIfNecessary(context, configuration, dataRepository)
        p.collectDeviceIdentifiers()

        // When AppsFlyer is integrated, freshly set install attributes are not synced here. If the
        // UID is blank, no sync starts at all and only the error is logged.
        if (configuration.isAppsFlyerIntegrated) {

            val appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
            if (appsFlyerUID.isNullOrBlank()) Logger.logError(error = SlumberPurchaseError.AppsFlyerUIDNotSet.error, context = context)
            else {
                // The id is cleared, a sync is started with its callbacks ignored, and then the
                // real UID is set; this order is kept as written.
                p.setAppsflyerID(null)
                p.syncAttributesAndOfferingsIfNeededWith(
                    onSuccess = { },
                    onError = { }
                )
                p.setAppsflyerID(appsFlyerUID)
            }

        } else if (initAttributes) {
            p.syncAttributesAndOfferingsIfNeededWith(
                onSuccess = { },
                onError = { }
            )
        }

        // Forward the Firebase app instance id to RevenueCat once it is available
        Firebase.analytics.appInstanceId.addOnSuccessListener { instanceId -> p.setFirebaseAppInstanceID(instanceId) }
    }

    /**
     * Returns null when the id is missing from the active map, which covers entitlements that
     * exist but are inactive.
     */
    fun getActiveEntitlementInfo(
        customerInfo: CustomerInfo,
        id: String
    ): EntitlementInfo? {
        return customerInfo.entitlements.active[id]
    }

    /**
     * When ignoreCache is true, FETCH_CURRENT forces a fresh fetch; otherwise a cached
     * CustomerInfo may be returned. The listener gets either PurchaseFail or an Entitlement result
     * built from the full-access entitlement.
     */
    fun getCustomerInfo(
        ignoreCache: Boolean,
        fullAccessEntitlementId: String,
        eventListener: PurchaseEventListener?
    ) {

        if (!Purchases.isConfigured) {
            Logger.logError(SlumberPurchaseError.NotConfigured.error, null)
            eventListener?.onResult(PurchaseResult.Fail(SlumberPurchaseError.NotConfigured))
            return
        }

        Purchases.sharedInstance.getCustomerInfo(
            fetchPolicy = if (ignoreCache) CacheFetchPolicy.FETCH_CURRENT else CacheFetchPolicy.CACHED_OR_FETCHED,
            callback = object : ReceiveCustomerInfoCallback {

                override fun onError(error: PurchasesError) {
                    eventListener?.onResult(PurchaseResult.PurchaseFail(error))
                    filterAndLogErrors(error)
                }

                override fun onReceived(customerInfo: CustomerInfo) {
                    val entitlementInfo = getActiveEntitlementInfo(customerInfo, fullAccessEntitlementId)
                    // entitlementInfo is null when the entitlement is missing or inactive, and the
                    // listener still receives an Entitlement result, not entitled.
                    eventListener?.onResult(PurchaseResult.Entitlement(entitlementInfo, entitlementInfo != null))
                    customerInfo.entitlements.active.keys.joinToString()
                }
            })
    }

    /**
     * When shouldLogError is false, both the NotConfigured log and SDK error logging are skipped,
     * but the listener still receives the failure.
     */
    fun getOfferings(eventListener: PurchaseEventListener?, shouldLogError: Boolean = true) {

        if (!Purchases.isConfigured) {
            if (shouldLogError) Logger.logError(SlumberPurchaseError.NotConfigured.error, null)
            eventListener?.onResult(PurchaseResult.Fail(SlumberPurchaseError.NotConfigured))
            return
        }

        Purchases.sharedInstance.getOfferingsWith(
            onError = { error ->
                eventListener?.onResult(PurchaseResult.PurchaseFail(error))
                if (shouldLogError) filterAndLogErrors(error)
            },
            onSuccess = { offerings ->
                eventListener?.onResult(PurchaseResult.OfferingList(offerings))
                offerings.all.keys.joinToString()
            }
        )
    }

    /**
     * Fetches one product and reports it as a single-item ProductList, or reports a failure to the
     * listener.
     */
    fun getProduct(
        productId: String,
        eventListener: PurchaseEventListener?
    ) {

        if (!Purchases.isConfigured) {
            Logger.logError(SlumberPurchaseError.NotConfigured.error, null)
            eventListener?.onResult(PurchaseResult.Fail(SlumberPurchaseError.NotConfigured))
            return
        }

        Purchases.sharedInstance.getProducts(
            productIds = listOf(productId.split(":")[0]),
            callback = object : GetStoreProductsCallback {

                override fun onError(error: PurchasesError) {
                    // A product that is unavailable for purchase becomes ProductIdNotFound; every
                    // other SDK error is passed on as PurchaseFail. Both cases are logged.
                    if (error.code == PurchasesErrorCode.ProductNotAvailableForPurchaseError) eventListener?.onResult(PurchaseResult.Fail(SlumberPurchaseError.ProductIdNotFound(productId)))
                    else eventListener?.onResult(PurchaseResult.PurchaseFail(error))
                    filterAndLogErrors(error)
                }

                override fun onReceived(storeProducts: List<StoreProduct>) {
                    // Only the first returned product is reported. An empty list becomes a
                    // ProductIdNotFound failure instead of an empty ProductList.
                    val storeProduct = storeProducts.firstOrNull()

                    if (storeProduct != null) {
                        eventListener?.onResult(PurchaseResult.ProductList(listOf(storeProduct)))
                    } else eventListener?.onResult(PurchaseResult.Fail(SlumberPurchaseError.ProductIdNotFound(productId)))
                }
            }
        )
    }

    /**
     * Each id is stripped at its first colon, as in getProduct. The listener receives whatever
     * list the SDK returns, which may be shorter than the request or empty, with no not-found
     * failure.
     */
    fun getProducts(productIds: List<String>, eventListener: PurchaseEventListener?) {

        if (!Purchases.isConfigured) {
            Logger.logError(SlumberPurchaseError.NotConfigured.error, null)
            eventListener?.onResult(PurchaseResult.Fail(SlumberPurchaseError.NotConfigured))
            return
        }

        Purchases.sharedInstance.getProducts(
            productIds = productIds.map { it.split(":")[0] },
            callback = object : GetStoreProductsCallback {
                override fun onError(error: PurchasesError) {
                    eventListener?.onResult(PurchaseResult.PurchaseFail(error))
                    filterAndLogErrors(error)
                }

                override fun onReceived(storeProducts: List<StoreProduct>) {
                    eventListener?.onResult(PurchaseResult.ProductList(storeProducts))
                    storeProducts.joinToString (
                        separator = ", ",
                        transform = { product -> product.id }
                    )
                }
            })
    }

    /**
     * True only when the entitlement id is present among the active entitlements.
     */
    fun isEntitlementActive(customerInfo: CustomerInfo, id: String): Boolean {
        return getActiveEntitlementInfo(customerInfo, id) != null
    }

    /**
     * Starts the store purchase flow on the given activity; the outcome is handed to
     * PurchaseEntitlementCallback together with the entitlement id and the listener.
     */
    fun purchase(
        storeProduct: StoreProduct?,
        activity: Activity,
        fullAccessEntitlementId: String,
        eventListener: PurchaseEventListener?
    ) {
        // A null product returns silently before the configuration check, so the listener is never
        // called.
        storeProduct ?: return

        if (!Purchases.isConfigured) {
            Logger.logError(SlumberPurchaseError.NotConfigured.error, null)
            eventListener?.onResult(PurchaseResult.Fail(SlumberPurchaseError.NotConfigured))
            return
        }

        Purchases.sharedInstance.purchase(
            PurchaseParams.Builder(activity, storeProduct).build(),
            PurchaseEntitlementCallback(fullAccessEntitlementId, eventListener)
        )
    }

    /**
     * Restores earlier purchases; RestorePurchasesCallback receives the entitlement id and the
     * listener.
     */
    fun restorePurchases(eventListener: PurchaseEventListener?, fullAccessEntitlementId: String) {

        if (!Purchases.isConfigured) {
            Logger.logError(SlumberPurchaseError.NotConfigured.error, null)
            eventListener?.onResult(PurchaseResult.Fail(SlumberPurchaseError.NotConfigured))
            return
        }

        Purchases.sharedInstance.restorePurchases(RestorePurchasesCallback(fullAccessEntitlementId, eventListener))
    }

    /**
     * Takes no listener. If Purchases is not configured it only logs NotConfigured; otherwise the
     * SDK result goes to PurchasesSyncCallback.
     */
    fun syncPurchases() {
        Purchases.isConfigured
            .also { isConfigured ->
                if (isConfigured) Purchases.sharedInstance.syncPurchases(
                    PurchasesSyncCallback()
                ) else Logger.logError(SlumberPurchaseError.NotConfigured.error, null)
            }
    }

}
