package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import studios.slumber.common.purchases.domain.PaywallPlacement

/**
 * Arguments of the onboarding offer step: where it was opened from, under "placement".
 */
data class OnboardingOfferArgs(val placement: PaywallPlacement) : NavArgs {
    /** The placement under the name the offer callbacks use. */
    val source: PaywallPlacement get() = placement

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingOfferArgs {
            bundle.classLoader = OnboardingOfferArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val placement = bundle.getSerializable("placement") as PaywallPlacement?
                ?: throw IllegalArgumentException("Required argument \"placement\" is missing or null")
            return OnboardingOfferArgs(placement)
        }
    }
}
