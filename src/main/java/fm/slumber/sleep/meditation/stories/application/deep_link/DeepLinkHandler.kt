/*
 * Turns incoming Android intents into one pending DeepLinkAction held in actionState, which
 * combinedState gates against onboarding progress and busyState before exposing it as LiveData.
 * handleDeepLink takes the action name from the URI host, or from the first path segment on the
 * web host, and the target from the last path segment or the intent extras. Each recognised branch
 * validates its input, publishes an action and leaves a trace. Discount links first go through
 * resolveProduct, which may hex-decode the code and looks the product up in a coroutine before
 * processProduct publishes it. Promotion links also save the offer in promoStore before choosing
 * between an offer and a purchase action.
 */
package fm.slumber.sleep.meditation.stories.application.deep_link

import android.app.Application
import android.content.Intent
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.appsflyer.AppsFlyerLib
import com.android.billingclient.api.SkuDetails
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import studios.slumber.common.Logger
import studios.slumber.common.extensions.launchDefault
import studios.slumber.common.extensions.launchMain
import kotlinx.coroutines.launch
import unnamed.ApplicationViewModel
import unnamed.DeepLinkFlows
import unnamed.DeepLinkLoadLambda
import unnamed.DisplayableOfferInfo
import unnamed.OnboardingSteps
import unnamed.UserPreferences

class DeepLinkHandler(@JvmField val application: Application) : ApplicationViewModel(application) {

    /**
     * Saves the promotion offer and supplies the opened-promo timestamp; being lazy, it is built
     * on first access, which init forces early.
     */
    val promoStore: Lazy<UserPreferences> = lazy { UserPreferences(application) }
    val secondaryLazy: Lazy<UserPreferences> = lazy { UserPreferences(application) }

    /**
     * Holds the latest pending action, with null meaning nothing pending; each handled link
     * replaces the previous value rather than merging with it.
     */
    @JvmField
    val actionState: MutableStateFlow<DeepLinkAction?> =
        MutableStateFlow(null)
    val busyState = MutableStateFlow(false)

    /**
     * The action to act on now: during the onboarding a coupon, offer or purchase link takes the
     * paywall step's place, and afterwards the action passes once the main screen is ready
     * ([busyState]), as [OnboardingDeepLinkContinuation] decides.
     */
    val combinedState = combine(
        actionState,
        OnboardingSteps.currentState,
        busyState
    ) { actionState, onboardingState, busyState ->
        OnboardingDeepLinkContinuation(this, null).invoke(actionState, onboardingState, busyState, null) as DeepLinkAction?
    }.asLiveData()

    /**
     * Forcing both lazies inside launched coroutines builds the preference stores up front rather
     * than on the first promotion link.
     */
    init {
        viewModelScope.launchDefault { promoStore.value }
        viewModelScope.launchDefault { secondaryLazy.value }
        // AppsFlyer's conversion (0) and attribution (1) data
        AppsFlyerLib.getInstance().registerConversionListener(application, DeepLinkFlows)
        viewModelScope.launch(block = DeepLinkLoadLambda(this, 0))
        viewModelScope.launch(block = DeepLinkLoadLambda(this, 1))
    }

    /**
     * A null intent or an unrecognised action name leaves actionState untouched; the only outcome
     * of this method is an actionState update and a log entry.
     */
    fun handleDeepLink(intent: Intent?) {
        if (intent == null) return

        // The last path segment is the target id, e.g. "42" for a track link whose path is /42.
        val elementId = intent.data?.pathSegments?.lastOrNull()

        // Copied into an ArrayList so the web-host branch can remove the action segment without
        // touching the Uri's own segment list.
        val fullPath = intent.data?.pathSegments?.let { ArrayList(it) }

        // Links on the web host carry the action as the first path segment instead of the host
        var actionId: String? = null
        if (intent.data?.host == "app-links.example") {
            val possibleActionId = fullPath?.firstOrNull()
            if (fullPath != null && possibleActionId != null) {
                // Removes the first element, which is the action name; e.g. path
                // redeemCouponCode/web/ABC becomes [web, ABC], so the coupon branch reads source
                // "web" and code "ABC".
                fullPath.remove(possibleActionId)
            }
            actionId = possibleActionId
        } else {
            actionId = intent.data?.host
        }

        when (actionId) {
            "track" -> {
                // Non-numeric, missing, zero or negative ids are dropped without an action or
                // error, so "abc" or "0" changes nothing; the category, collection and narrator
                // branches follow the same rule.
                elementId?.toLongOrNull()?.let { trackId ->
                    if (trackId > 0) {
                        actionState.update { DeepLinkAction.Track(trackId) }
                        Logger.leaveTrace(
                            name = "Episode deep link clicked",
                            parameters = mapOf(
                                "episode" to trackId.toString()
                            ),
                            context = application
                        )
                    }
                }
            }
            "category" -> {
                elementId?.toLongOrNull()?.let { categoryId ->
                    if (categoryId > 0) {
                        actionState.update { DeepLinkAction.Category(categoryId) }
                        Logger.leaveTrace(
                            name = "Category deep link clicked",
                            parameters = mapOf(
                                "category" to categoryId.toString()
                            ),
                            context = application
                        )
                    }
                }
            }
            "collection" -> {
                elementId?.toLongOrNull()?.let { collectionId ->
                    if (collectionId > 0) {
                        actionState.update { DeepLinkAction.Collection(collectionId) }
                        Logger.leaveTrace(
                            name = "Collection deep link clicked",
                            parameters = mapOf(
                                "collection" to collectionId.toString()
                            ),
                            context = application
                        )
                    }
                }
            }
            "narrator" -> {
                elementId?.toLongOrNull()?.let { narratorId ->
                    if (narratorId > 0) {
                        actionState.update { DeepLinkAction.Narrator(narratorId) }
                        Logger.leaveTrace(
                            name = "Narrator deep link clicked",
                            parameters = mapOf(
                                "narrator" to narratorId.toString()
                            ),
                            context = application
                        )
                    }
                }
            }
            "redeemCouponCode" -> {
                // A coupon link needs both a source and a code, so a single segment such as [ABC]
                // is reported as invalid.
                if ((fullPath?.size ?: 0) < 2) {
                    reportInvalidCoupon(fullPath)
                    return
                }
                // The code is the last segment and the source the first; with three segments [a,
                // b, c] the middle one is ignored.
                val couponCode = fullPath?.lastOrNull()

                if (couponCode != null) {
                    val source =
                        fullPath.firstOrNull() ?: return reportInvalidCoupon(fullPath)

                    actionState.update { DeepLinkAction.Coupon(couponCode, source) }
                    Logger.leaveTrace(
                        name = "Coupon deep link clicked",
                        parameters = mapOf(
                            "code" to couponCode,
                            "source" to source
                        ),
                        context = application
                    )
                } else {
                    reportInvalidCoupon(fullPath)
                }
            }
            "promotion" -> {
                // Promotion details come from the intent extras, not from the URI path.
                val extras = intent.extras
                val promoSku = extras?.getString("promoSku")

                val from = extras?.getString("from")

                val promoHeader = extras?.getString("promoHeader")

                val promoDescription =
                    extras?.getString("promoDescription")

                val promoPriceDetail =
                    extras?.getString("promoPriceDetail")

                val promoDuration =
                    extras?.getString("promoDurationMinutes")

                // A missing or blank SKU still opens the purchase screen, while the bad link is
                // logged as an error.
                if (promoSku.isNullOrBlank()) {
                    actionState.update { DeepLinkAction.Purchase(true) }
                    Logger.logError(Exception("Deep link invalid product!"), application)
                } else {
                    val displayableOfferInfo = DisplayableOfferInfo(promoSku)
                    // A missing description or header keeps DisplayableOfferInfo's own default; a
                    // missing price detail becomes an empty string.
                    displayableOfferInfo.offerText = promoDescription ?: displayableOfferInfo.offerText
                    displayableOfferInfo.priceDetails = promoPriceDetail ?: ""
                    displayableOfferInfo.subtitle = promoHeader ?: displayableOfferInfo.subtitle
                    // The duration in minutes becomes an absolute expiry, e.g. "30" gives now plus
                    // 1,800,000 ms; a non-numeric value throws, is logged, and the offer is saved
                    // without that expiry.
                    if (promoDuration != null) {
                        try {
                            val offerExpirationTimestamp =
                                promoDuration.toLong()

                            displayableOfferInfo.expiresAt = System.currentTimeMillis() +
                                TimeUnit.MINUTES.toMillis(offerExpirationTimestamp)
                        } catch (e: Exception) {
                            Logger.logError(e, application)
                        }
                    }

                    // Saved whatever the cohort, so the offer is stored even when the chosen
                    // action is a plain purchase.
                    promoStore.value.savePromo(displayableOfferInfo)

                    // A topic such as "/topics/userStatus_free" becomes "userStatus_free"; a null
                    // sender stays null and falls to the Purchase branch.
                    val userCohort: String? = from?.removePrefix("/topics/")

                    if (userCohort in arrayOf("userStatus_free", "userStatus_previouslyPremium")) {
                        val promoOpenedTimestamp =
                            promoStore.value.prefs.getLong("deepLinkPromoOpenedTimestampKey", -1L)

                        val possibleDeepLinkAction = if (displayableOfferInfo.isEligible(promoOpenedTimestamp)) {
                            DeepLinkAction.Offer(true)
                        } else {
                            DeepLinkAction.Purchase(true)
                        }

                        actionState.update { possibleDeepLinkAction }

                        Logger.leaveTrace(
                            name = "Notification deep link opened",
                            parameters = mapOf(
                                "action" to possibleDeepLinkAction.toString()
                            ),
                            context = application
                        )
                    } else {
                        actionState.update { DeepLinkAction.Purchase(true) }

                        Logger.leaveTrace(
                            name = "Notification deep link opened",
                            parameters = mapOf(
                                "action" to "Purchase"
                            ),
                            context = application
                        )
                    }
                }
            }
            "discount" -> {
                // The second segment is the code handed to resolveProduct, while processProduct
                // puts the first segment into the Discount action and trace.
                if ((fullPath?.size ?: 0) < 2) {
                    Logger.logError(Exception("Invalid coupon link. Path:${fullPath?.joinToString()}"), application)
                    return
                }
                val possibleCode = fullPath?.get(1)
                // The callback runs later from a launched coroutine, so handleDeepLink returns
                // before any Discount action is published.
                resolveProduct(possibleCode) { sku ->
                    processProduct(fullPath, sku)
                }
            }
            else -> Unit
        }

        fullPath.toString()
    }

    /**
     * Only a SkuDetails match publishes an action; a null (no matching product) does nothing. Any
     * exception from the update or trace is logged together with the path.
     */
    private fun processProduct(
        fullPath: ArrayList<String>?,
        sku: Any?
    ) {
        if (sku is SkuDetails) {
            try {
                actionState.update { DeepLinkAction.Discount(fullPath!!.first(), sku) }
                Logger.leaveTrace(
                    name = "Discount deep link clicked",
                    parameters = mapOf(
                        "code" to fullPath!!.first(),
                        "sku" to sku.sku,
                        "details" to sku.toString()
                    ),
                    context = application
                )
            } catch (e: Exception) {
                Logger.logError(
                    Exception(
                        "Invalid sku link. Path:${fullPath?.joinToString()}",
                        e
                    ), application
                )
            }
        }
    }

    /**
     * Publishes a coupon with code "invalid" and an empty source so observers still react to the
     * bad link. The logged path keeps only ASCII letters, digits and whitespace in each quoted
     * segment, e.g. "ab-c!" is logged as "abc".
     */
    fun reportInvalidCoupon(path: ArrayList<String>?) {
        actionState.update { DeepLinkAction.Coupon("invalid", "") }
        Logger.logError(
            Exception(
                "Invalid coupon link. Path:${path?.joinToString {
                    "\"${
                        it.replace(Regex("[^a-zA-Z\\d\\s]"), "").trim()
                    }\" "
                }}"
            ), application
        )
    }

    /**
     * A null or blank code never invokes the callback. A code made only of hex digits is decoded
     * through hexToString, so a plain code such as "CAFE" is decoded too; any other code is looked
     * up as is. The lookup sits in finally, so it still runs when decoding throws, and then uses
     * the undecoded code.
     */
    fun resolveProduct(possibleCode: String?, callback: (Any?) -> Unit) {
        var productId: String? = null

        if (possibleCode != null) {
            productId = possibleCode
            if (!possibleCode.isBlank()) {
                try {
                    if (Pattern.compile("\\p{XDigit}+").matcher(productId).matches()) {
                        productId = hexToString(productId)
                    }
                } catch (e: Exception) {
                    Logger.logError(
                        Exception("Invalid product Hexadecimal. Hexadecimal:$possibleCode"),
                        application
                    )
                } finally {
                    viewModelScope.launchMain {
                        // Picks the first product whose sku equals productId, or null when none
                        // matches, which processProduct ignores.
                        val sku = BillingService.getAvailableProducts(null).firstOrNull { it.sku == productId }
                        callback.invoke(sku)
                    }
                }
            }
        }
    }

    // Decodes each pair of hex digits into one character; a trailing odd digit is ignored
    fun hexToString(hex: String): String {
        val sb = StringBuilder()
        var i = 0
        // Walks two characters at a time, e.g. "4142" gives 0x41 and 0x42, producing "AB".
        while (true) {
            if (i + 2 > hex.length) break
            val output = hex.substring(i, i + 2)
            // Throws on a non-hex pair, but resolveProduct calls this only after the whole string
            // has matched the hex-digit pattern.
            val decimal = output.toInt(16)
            sb.append(decimal.toChar())
            i += 2
        }
        return sb.toString()
    }

}
