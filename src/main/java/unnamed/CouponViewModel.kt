package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.revenuecat.purchases.models.StoreProduct
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.freeTrialDays
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.toPriceDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.domain.PurchaseTools
import studios.slumber.common.purchases.domain.SlumberPurchaseError

/**
 * Loads the product a coupon unlocks and prices it against the current offering's regular plan of
 * the same period.
 */
class CouponViewModel(application: Application) : AndroidViewModel(application) {

    sealed class State {
        data object DataLoading : State()
        data object DataNotLoading : State()
        data object Error : State()
        data object NoData : State()
    }

    /**
     * The coupon's product with its texts: [price] is the coupon price, [originalPrice] the
     * regular plan's, [period] the free trial.
     */
    data class CouponProduct(
        val product: StoreProduct,
        val price: String,
        val originalPrice: String,
        val period: String,
    )

    private val stateMutable = MutableStateFlow<State>(State.DataLoading)
    private val productMutable = MutableStateFlow<CouponProduct?>(null)
    private val acquiredMutable = MutableStateFlow(CommonGlobal.hasFullAccess)
    private val acquisitionInProgressMutable = MutableStateFlow(false)

    val state: Flow<State> get() = stateMutable
    val product: Flow<CouponProduct> get() = productMutable.filterNotNull()
    /** The user already has full access, so the coupon has nothing to add. */
    val acquired: Flow<Boolean> get() = acquiredMutable
    /** True while the coupon's product is being fetched from the store. */
    val acquisitionInProgress: Flow<Boolean> get() = acquisitionInProgressMutable

    /** The onboarding's coupon step: the product's title, its trial, its price and the regular price. */
    val titleLazy = lazy { product.map { it.product.title } }
    val offerLazy = lazy { product.map { it.period } }
    val priceLazy = lazy { product.map { it.price } }
    val priceDetailsLazy = lazy { product.map { it.originalPrice } }

    /** The onboarding's form of [load]. */
    suspend fun loadCoupon(coupon: String, source: String) = load(coupon, source)

    fun load(coupon: String, source: String) {
        Logger.leaveTrace("Coupon dialog opened", mapOf("code" to coupon, "source" to source), getApplication())
        stateMutable.value = State.DataLoading
        acquisitionInProgressMutable.value = true
        acquiredMutable.value = CommonGlobal.hasFullAccess
        PurchaseTools.getProduct(coupon, object : PurchaseEventListener {
            override fun onResult(result: PurchaseResult) {
                acquisitionInProgressMutable.value = false
                val found = (result as? PurchaseResult.ProductList)?.storeProducts?.firstOrNull()
                when {
                    found != null -> {
                        productMutable.value = found.toCouponProduct()
                        stateMutable.value = State.DataNotLoading
                    }
                    // A code that names no product is no coupon.
                    (result as? PurchaseResult.Fail)?.error is SlumberPurchaseError.ProductIdNotFound ->
                        stateMutable.value = State.NoData
                    else -> stateMutable.value = State.Error
                }
            }
        })
    }

    /** Prices the coupon's product once the regular plans are known, or without them if they fail. */
    private fun StoreProduct.toCouponProduct(): CouponProduct {
        val context = getApplication<Application>()
        val trialDays = freeTrialDays()
        val trial = if (trialDays > 0) {
            context.getString(R.string.coupon_free_trial, context.resources.getQuantityString(R.plurals.n_days, trialDays, trialDays))
        } else ""
        val coupon = CouponProduct(this, toPriceDetails(context, null), "", trial)
        PurchaseTools.getOfferings(object : PurchaseEventListener {
            override fun onResult(result: PurchaseResult) {
                val regular = (result as? PurchaseResult.OfferingList)?.values?.current?.availablePackages
                    ?.firstOrNull { it.product.period?.iso8601 == period?.iso8601 && it.product.id != id }?.product ?: return
                productMutable.value = coupon.copy(originalPrice = regular.toPriceDetails(context, null))
            }
        })
        return coupon
    }
}
