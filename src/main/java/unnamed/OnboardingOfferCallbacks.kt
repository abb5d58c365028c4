/*
 * Serves several OnboardingOfferFragment callbacks from one function object: id picks the
 * behaviour, and p1 is cast to whatever that behaviour expects. Ids 0 and 1 take a View; 0
 * launches the onboarding job and 1 starts a purchase of the offer's store product. Id 2 applies
 * window insets to the content padding and to the top and bottom view margins. Ids 3 and 4 set the
 * primary and secondary texts, and any other id launches the onboarding job only when given true.
 */
package unnamed

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.revenuecat.purchases.models.StoreProduct

import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingOfferFragment

import studios.slumber.common.extensions.fromDpToPx
import studios.slumber.common.insets.ApplicationInsets
import studios.slumber.common.purchases.presentation.PurchaseViewModel

public class OnboardingOfferCallbacks(public val fragment: OnboardingOfferFragment, public val id: Int) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                // Throws if p1 is null or not a View.
                p1 as View
                (fragment.mainViewModel.value as OnboardingViewModel).launchOnboardingJob()
                return Unit
            }

            1 -> {
                p1 as View
                val storeProduct: StoreProduct? = (fragment.offerViewModel.value as OnboardingOfferViewModel).storeProduct
                // Without a store product on the offer view model, nothing happens and Unit is
                // still returned.
                if (storeProduct != null) {
                    val purchaseViewModel: PurchaseViewModel = fragment.purchaseViewModel.value as PurchaseViewModel
                    val activity: FragmentActivity = fragment.requireActivity()
                    val callback = TaggedDelegate(16, fragment)
                    // The purchase source is read from offerArgs at call time.
                    purchaseViewModel.purchase(storeProduct, activity, (fragment.offerArgs.value as OnboardingOfferArgs).source, callback)
                }
                return Unit
            }

            2 -> {
                val insets: ApplicationInsets = p1 as ApplicationInsets
                val resources: Resources = fragment.getResources()
                val margin: Int = 16.0F.fromDpToPx(resources).toInt()
                val content: View = (fragment.requireBinding as FragmentOnboardingOfferBinding).contentContainer
                // Only the top padding changes, and it is recomputed from scratch each time, so
                // repeated inset passes do not stack: margin + top inset +
                // offer_header_top_padding, e.g. 48 + 72 + 40 = 160 px.
                content.setPadding(
                    content.getPaddingLeft(),
                    margin + insets.raw.top + fragment.getResources().getDimensionPixelSize(R.dimen.offer_header_top_padding),
                    content.getPaddingRight(),
                    content.getPaddingBottom()
                )
                val bottomView: View = (fragment.requireBinding as FragmentOnboardingOfferBinding).bottomView
                val bottomParams: ViewGroup.LayoutParams? = bottomView.getLayoutParams()
                var unit: Unit? = null
                if (bottomParams != null) {
                    // Throws ClassCastException unless the params are
                    // ConstraintLayout.LayoutParams.
                    val bottomMarginParams: ViewGroup.MarginLayoutParams = bottomParams as ConstraintLayout.LayoutParams
                    // Bottom inset plus margin, e.g. 63 + 48 = 111 px.
                    bottomMarginParams.bottomMargin = insets.raw.bottom + margin
                    // Setting the params again makes the view request a new layout with the
                    // changed margin.
                    bottomView.setLayoutParams(bottomMarginParams)
                    val topView: View = (fragment.requireBinding as FragmentOnboardingOfferBinding).topView
                    val topParams: ViewGroup.LayoutParams? = topView.getLayoutParams()
                    if (topParams != null) {
                        val topMarginParams: ViewGroup.MarginLayoutParams = topParams as ConstraintLayout.LayoutParams
                        // The top view gets margin plus top inset, without the header dimension
                        // added to the content padding.
                        topMarginParams.topMargin = margin + insets.raw.top
                        topView.setLayoutParams(topMarginParams)
                        unit = Unit
                    } else {
                        throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
                    }
                } else {
                    // Missing layout params raise the same message a failed non-null cast would
                    // give.
                    throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
                }
                return unit
            }

            3 -> {
                // A null text is passed straight to setText, which shows empty text.
                val text: String? = p1 as String?
                (fragment.requireBinding as FragmentOnboardingOfferBinding).primaryText.setText(text)
                return Unit
            }

            4 -> {
                val text: String? = p1 as String?
                (fragment.requireBinding as FragmentOnboardingOfferBinding).secondaryText.setText(text)
                return Unit
            }

            else -> {
                // Both null and false are ignored; only true launches the job.
                if ((p1 as Boolean?) == true) {
                    (fragment.mainViewModel.value as OnboardingViewModel).launchOnboardingJob()
                }
                return Unit
            }
        }
    }
}
