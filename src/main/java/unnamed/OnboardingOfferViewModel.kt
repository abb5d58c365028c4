package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.revenuecat.purchases.models.StoreProduct
import studios.slumber.common.Logger
import studios.slumber.common.insets.ApplicationInsets
import studios.slumber.common.onboarding.OnboardingActionButtonState
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.domain.PurchaseTools

/**
 * The onboarding's exclusive-discount step: the yearly plan of the "offer" offering, bought with
 * continue, and the requests (buy, leave) its screen carries out.
 */
class OnboardingOfferViewModel(application: Application) : AndroidViewModel(application) {

    private val continueMutable = MutableLiveData(OnboardingActionButtonState(isVisible = true, isEnabled = false))
    private val skipMutable = MutableLiveData(true)
    private var product: StoreProduct? = null

    /** The bottom inset of the screen, in pixels. */
    var bottomInset = 0
        private set

    /** The offer's product the user asks to buy. */
    val purchaseRequests = MutableLiveData<StoreProduct>()

    /** True once the step is to be left: skipped, or full access owned. */
    val navigationEvents = MutableLiveData<Boolean>()

    init {
        PurchaseTools.getOfferings({ result ->
            product = (result as? PurchaseResult.OfferingList)?.values?.all?.get(OFFERING_ID)?.annual?.product
            continueMutable.value = OnboardingActionButtonState(isVisible = true, isEnabled = product != null)
        })
    }

    /** Continue is enabled once the offer's product is loaded. */
    fun continueState(): LiveData<OnboardingActionButtonState> = continueMutable

    fun skipState(): LiveData<Boolean> = skipMutable

    fun setBottomInset(insets: ApplicationInsets) {
        bottomInset = insets.raw.bottom
    }

    /** Back stays on the step: only skip or a purchase leaves it. */
    fun onBackPressedAttempt() {
        Logger.leaveTrace("Back pressed on the onboarding offer")
    }

    fun onContinueClicked() {
        product?.let { purchaseRequests.value = it }
    }

    fun onSkipClicked() {
        navigationEvents.value = true
    }

    fun onFullAccessUserDetected(hasFullAccess: Boolean?) {
        if (hasFullAccess == true) navigationEvents.value = true
    }

    // Members used by OnboardingOfferCallbacks
    /** The offer's product, once loaded. */
    val storeProduct: StoreProduct? get() = product

    private companion object {
        const val OFFERING_ID = "offer"
    }
}
