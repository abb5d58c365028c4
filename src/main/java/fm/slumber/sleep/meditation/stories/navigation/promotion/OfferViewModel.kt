package fm.slumber.sleep.meditation.stories.navigation.promotion

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.revenuecat.purchases.models.StoreProduct
import fm.slumber.sleep.meditation.stories.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.domain.PurchaseTools
import unnamed.UserPreferences

/**
 * The saved promotion the offer dialog shows: its texts, the product it sells and a countdown to its
 * end. With no eligible promotion there is nothing to offer and the dialog closes.
 */
class OfferViewModel(application: Application, val savedState: SavedStateHandle) : AndroidViewModel(application) {
    private val preferences = UserPreferences(application)
    private val promo = preferences.getPromo()

    /** The track the offer can preview, 0 or less for none. */
    var previewTrackId = -1L

    /** The track to preview, or null without one. */
    val trackId: Long? get() = previewTrackId.takeIf { it > 0L }

    /** The product the unlock button buys, once loaded. */
    var product: StoreProduct? = null
        private set

    val isFooterVisible: LiveData<Boolean> = MutableLiveData(false)
    val isFinished: LiveData<Boolean?> = MutableLiveData(promo == null)
    val title: LiveData<String?> = MutableLiveData(promo?.subtitle)
    val subtitle: LiveData<String?> = MutableLiveData(promo?.offerText)
    val priceText: LiveData<String?> = MutableLiveData(promo?.priceDetails)
    val timer: LiveData<TimerState> = MutableLiveData()

    init {
        if (promo != null) {
            preferences.saveLastOpenedOfferProductId(promo.productId)
            PurchaseTools.getProduct(promo.productId, PurchaseEventListener { result ->
                val found = (result as? PurchaseResult.ProductList)?.storeProducts?.firstOrNull()
                    ?: return@PurchaseEventListener
                promo.applyProduct(found, updateOfferText = true)
                product = found
                (subtitle as MutableLiveData).value = promo.offerText
                (priceText as MutableLiveData).value = promo.priceDetails
                (isFooterVisible as MutableLiveData).value = true
            })
            viewModelScope.launch {
                while (isActive) {
                    (timer as MutableLiveData).value = timerState(promo.expiresAt)
                    delay(1000L)
                }
            }
        }
    }

    /**
     * The time left until [expiresAt] as h:mm:ss; buying stops when it runs out. An offer without
     * an end shows no timer.
     */
    private fun timerState(expiresAt: Long): TimerState {
        if (expiresAt <= 0L) return TimerState("", canPurchase = true, shouldDisplayExpirationTimer = false)
        val left = ((expiresAt - System.currentTimeMillis()) / 1000L).coerceAtLeast(0L)
        val text = getApplication<Application>().getString(
            R.string.offer_ends_in, "%d:%02d:%02d".format(left / 3600, left / 60 % 60, left % 60)
        )
        return TimerState(text, canPurchase = left > 0L, shouldDisplayExpirationTimer = true)
    }
}
