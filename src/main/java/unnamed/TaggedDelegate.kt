package unnamed

import androidx.fragment.app.Fragment
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult

/**
 * A delegate whose [kind] picks what it does for [target]. Kind 16 is the onboarding offer's
 * purchase listener (OnboardingOfferCallbacks): a failed purchase is shown on the fragment's activity.
 */
class TaggedDelegate(val kind: Int, val target: Any?) : PurchaseEventListener {
    override fun onResult(result: PurchaseResult) {
        when (kind) {
            16 -> PurchaseResultMessages.showPurchaseFailure(result, (target as Fragment).activity)
        }
    }
}
