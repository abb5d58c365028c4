/*
 * Inflates the onboarding coupon layout without a parent and builds its binding, checking required
 * views in order: background image, two guidelines, then the coupon container, which is bound as a
 * nested include binding. The guidelines are only checked for presence and are not kept in the
 * binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import fm.slumber.sleep.meditation.stories.R

object InflateCouponBindingFunction : (LayoutInflater) -> FragmentOnboardingCouponBinding? {
    override fun invoke(inflater: LayoutInflater): FragmentOnboardingCouponBinding? {
        val rootView = inflater.inflate(R.layout.fragment_onboarding_coupon, null, false)
        var viewId = R.id.backgroundImage
        val backgroundImage = ViewBindings.findChildViewById<View>(rootView, R.id.backgroundImage) as ImageView?
        if (backgroundImage != null) {
            viewId = R.id.contentMaxWidth
            if ((ViewBindings.findChildViewById<View>(rootView, R.id.contentMaxWidth) as Guideline?) != null) {
                val layout = rootView as ConstraintLayout
                viewId = R.id.guidelineBottom
                if ((ViewBindings.findChildViewById<View>(rootView, R.id.guidelineBottom) as Guideline?) != null) {
                    viewId = R.id.onboardingCouponContainer
                    val container = ViewBindings.findChildViewById<View>(rootView, R.id.onboardingCouponContainer)
                    if (container != null) {
                        val includeOnboardingCoupon = IncludeOnboardingCouponBinding.bind(container)
                        return FragmentOnboardingCouponBinding(layout, backgroundImage, includeOnboardingCoupon)
                    }
                }
            }
        }
        // viewId holds the ID of the view being checked, so the message names the first one
        // missing, for example backgroundImage when the image is absent.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(viewId))
    }
}
