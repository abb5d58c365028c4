/*
 * Reads the coupon step's typed arguments back out of a navigation bundle; fromBundle throws
 * instead of building arguments without a step.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepCoupon

/**
 * Arguments of the onboarding coupon step: the step with its coupon code, under "definition".
 */
data class OnboardingCouponFragmentArgs(val definition: OnboardingStepCoupon) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingCouponFragmentArgs {
            // The class loader is set before the read so that the Parcelable step class can be
            // found when the bundle unparcels.
            bundle.classLoader = OnboardingCouponFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val definition = bundle.getParcelable<OnboardingStepCoupon>("definition")
                ?: throw IllegalArgumentException("Required argument \"definition\" is missing or null")
            return OnboardingCouponFragmentArgs(definition)
        }
    }
}
