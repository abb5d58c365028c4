package fm.slumber.sleep.meditation.stories.notification.dialogs.paywall

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.models.StoreProduct
import fm.slumber.sleep.meditation.stories.R

/**
 * The paywall's state: the plans of the loaded offer, the selected one with its price details and
 * buy button, the preview track and whether a restore runs.
 */
class PaywallDialogViewModel(application: Application) : AndroidViewModel(application) {
    private val stateMutable = MutableLiveData<PaywallState>(PaywallState.Init)
    private val priceDetailsMutable = MutableLiveData<String>()
    private val buttonStateMutable = MutableLiveData<Pair<Boolean, String>>()
    private val hasPreviewMutable = MutableLiveData(false)
    private val isRestoreRunningMutable = MutableLiveData<Boolean?>(null)

    val state: LiveData<PaywallState> get() = stateMutable
    val priceDetails: LiveData<String> get() = priceDetailsMutable
    val buttonState: LiveData<Pair<Boolean, String>> get() = buttonStateMutable
    val hasPreview: LiveData<Boolean> get() = hasPreviewMutable
    val isRestoreRunning: LiveData<Boolean?> get() = isRestoreRunningMutable

    /** The track the paywall offers to preview, or null without one. */
    var previewTrackId: Long? = null
        private set

    /** The product a purchase buys, or null before an offer is loaded. */
    val selectedOption: StoreProduct?
        get() = (stateMutable.value as? PaywallState.Ready)?.items?.firstOrNull { it.isSelected }?.product

    fun initialize(previewTrackId: Long) {
        this.previewTrackId = previewTrackId.takeIf { it >= 0 }
        hasPreviewMutable.value = this.previewTrackId != null
    }

    /**
     * Lists the offer's plans with the annual one selected; no offer means it could not be loaded.
     */
    fun loadOffer(offer: Offering?) {
        if (offer == null || offer.availablePackages.isEmpty()) {
            stateMutable.value = PaywallState.Error
            buttonStateMutable.value = false to ""
            return
        }
        val selected = (offer.annual ?: offer.availablePackages.first()).product.id
        showItems(offer.availablePackages.map { item ->
            val days = item.product.freeTrialDays()
            val header = if (item.packageType == PackageType.ANNUAL) R.string.paywall_plan_annual else R.string.paywall_plan_monthly
            PaywallItem(
                product = item.product,
                header = getApplication<Application>().getString(header),
                price = item.product.toPriceDetails(getApplication(), null),
                hasFreeTrial = days > 0,
                trialDaysPeriod = days,
                isSelected = item.product.id == selected,
            )
        })
    }

    /**
     * Selects another item and returns true; the item already selected is not handled here.
     */
    fun updateSelected(item: PaywallItem): Boolean {
        val items = (stateMutable.value as? PaywallState.Ready)?.items ?: return false
        if (item.isSelected) return false
        showItems(items.map { it.copy(isSelected = it.product.id == item.product.id) })
        return true
    }

    fun updateRestoreState(isRunning: Boolean) {
        isRestoreRunningMutable.value = isRunning
    }

    private fun showItems(items: List<PaywallItem>) {
        stateMutable.value = PaywallState.Ready(items)
        val selected = items.first { it.isSelected }
        val context = getApplication<Application>()
        priceDetailsMutable.value = selected.product.toPriceDetails(context, selected.trialDaysPeriod.toLong())
        val label = if (selected.hasFreeTrial) R.string.paywall_start_free_trial else R.string.paywall_subscribe
        buttonStateMutable.value = true to context.getString(label)
    }
}
