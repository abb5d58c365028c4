package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.media3.exoplayer.ExoPlayer
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.PackageType
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingPaywallState
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.ProductItem
import fm.slumber.sleep.meditation.stories.R
import com.revenuecat.purchases.models.StoreProduct

/**
 * The onboarding's paywall: the monthly and yearly plans of the current offer, which one is
 * chosen, and the requests (buy, restore, leave) its screen carries out.
 */
class OnboardingPaywallViewModel(application: Application) : AndroidViewModel(application) {

    /** What the plan cards show. */
    data class PlanDetails(val title: String, val price: String, val detail: String?, val discountPercentage: Float?)

    data class UiState(val isMonthlySelected: Boolean)

    val context: Context get() = getApplication()

    /** The paywall's background music while the screen is in the foreground. */
    var player: ExoPlayer? = null

    private val currentOffering = MutableLiveData<Offering?>(null)
    private val uiStateMutable = MutableLiveData(UiState(isMonthlySelected = false))
    val uiState: LiveData<UiState> = uiStateMutable

    /** The product the user asks to buy. */
    val purchaseRequests = lazy { MutableLiveData<StoreProduct>() }

    /** Set when the user asks to restore earlier purchases. */
    val restoreRequests = lazy { MutableLiveData<Unit>() }

    /** True once the paywall is to be left: closed, or full access owned. */
    val navigationEvents = lazy { MutableLiveData<Boolean>() }

    fun monthlyProduct(): LiveData<StoreProduct?> = currentOffering.map { it?.monthly?.product }

    fun yearlyProduct(): LiveData<StoreProduct?> = currentOffering.map { it?.annual?.product }

    fun onCurrentOfferUpdated(offer: Offering?) {
        currentOffering.value = offer
    }

    fun onMonthlySelected() = select(true)

    fun onYearlySelected() = select(false)

    private fun select(monthly: Boolean) {
        uiStateMutable.value = UiState(monthly)
        val product = currentOffering.value?.let { if (monthly) it.monthly?.product else it.annual?.product } ?: return
        purchaseRequests.value.value = product
    }

    fun onRestoreClicked() {
        restoreRequests.value.value = Unit
    }

    /** Opens the terms of use and privacy policy. */
    fun onLinksClicked() {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(LINKS_URL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun onBackClickedManually() {
        navigationEvents.value.value = true
    }

    fun onFullAccessChanged(hasFullAccess: Boolean?) {
        if (hasFullAccess == true) navigationEvents.value.value = true
    }

    /**
     * The card text of [product]: its title, its price per period and, for the yearly plan, what
     * it saves against twelve months of the monthly plan.
     */
    fun toPlanDetails(product: StoreProduct?): PlanDetails {
        product ?: return PlanDetails("", "", null, null)
        val monthly = currentOffering.value?.monthly?.product
        val yearly = product.period?.iso8601 == "P1Y"
        val discount = if (yearly && monthly != null && monthly.price.amountMicros > 0) {
            1f - product.price.amountMicros.toFloat() / (monthly.price.amountMicros * 12)
        } else {
            null
        }
        val price = when (product.period?.iso8601) {
            "P1Y" -> context.getString(R.string.onboarding_plan_price_yearly, product.price.formatted)
            "P1M" -> context.getString(R.string.onboarding_plan_price_monthly, product.price.formatted)
            else -> product.price.formatted
        }
        val hasTrial = product.subscriptionOptions?.freeTrial != null
        return PlanDetails(
            product.title,
            price,
            if (hasTrial) context.getString(R.string.onboarding_plan_free_trial) else null,
            discount?.takeIf { it > 0f },
        )
    }

    // Members used by OnboardingPaywallHandler and OnboardingBackgroundTask (kind 2)
    /** The offering whose plans the cards show, set once its texts are made. */
    var offering: Offering? = null

    val tag = "OnboardingPaywall"

    /** The texts of the annual and of the monthly plan card. */
    val annualProductLazy = lazy { MutableLiveData<ProductItem?>() }
    val monthlyProductLazy = lazy { MutableLiveData<ProductItem?>() }

    private val state = MutableLiveData(OnboardingPaywallState.LOAD)

    /** LOAD until the offering's plans are known, then READY, or ERROR without an offering. */
    fun paywallState(): MutableLiveData<OnboardingPaywallState> = state

    /** The plan the call to action buys. */
    val selectedPackage = MutableLiveData<PackageType?>()

    /** True from a tap on restore; a snackbar shows while it holds. */
    val restoringState = lazy { MutableLiveData(false) }

    /** Selects the plan of [type] and hands its product, if the offering has one, to [callback]. */
    fun selectPackage(type: PackageType, callback: ((StoreProduct) -> Any?)?) {
        selectedPackage.postValue(type)
        val product = (if (type == PackageType.ANNUAL) offering?.annual else offering?.monthly)?.product ?: return
        callback?.invoke(product)
    }

    /** The plan card of [type] is tapped: it is selected and its product goes to [callback]. */
    fun requestProduct(type: PackageType, callback: (StoreProduct) -> Any?) = selectPackage(type, callback)

    override fun onCleared() {
        player?.release()
        player = null
    }

    private companion object {
        const val LINKS_URL = "https://app.example/terms"
    }
}
