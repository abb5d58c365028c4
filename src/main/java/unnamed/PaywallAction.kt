/*
 * Two directions that share one argument layout and differ only in their action id. Both build
 * their bundle from PaywallDialogArgs, so the paywall and offer dialogs receive the same keys.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavDirections
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallDialogArgs
import studios.slumber.common.purchases.domain.PaywallPlacement

/** Opens the paywall dialog (action navigate_to_paywall). */
data class PaywallAction(val placement: PaywallPlacement, val previewTrackId: Long = -1L) : NavDirections {
    override val actionId: Int get() = R.id.navigate_to_paywall
    /**
     * previewTrackId stays at -1 unless the caller passes a track, and the bundle is rebuilt on
     * every read.
     */
    override val arguments: Bundle get() = PaywallDialogArgs(placement, previewTrackId).toBundle()
}

/** Opens the timed offer dialog (action navigate_to_offer). */
data class OfferAction(val placement: PaywallPlacement, val previewTrackId: Long = -1L) : NavDirections {
    override val actionId: Int get() = R.id.navigate_to_offer
    override val arguments: Bundle get() = PaywallDialogArgs(placement, previewTrackId).toBundle()
}
