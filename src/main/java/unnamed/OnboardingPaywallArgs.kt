/*
 * Reads the onboarding paywall's placement back out of a navigation bundle; the bundle key is
 * "placement", while the field is named source.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import studios.slumber.common.purchases.domain.PaywallPlacement

/**
 * Arguments of the onboarding paywall step: where it was opened from, under "placement".
 */
data class OnboardingPaywallArgs(val source: PaywallPlacement) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingPaywallArgs {
            bundle.classLoader = OnboardingPaywallArgs::class.java.classLoader
            // A missing key gives null and so an IllegalArgumentException. A value of another type
            // fails the cast with a ClassCastException instead.
            @Suppress("DEPRECATION")
            val placement = bundle.getSerializable("placement") as PaywallPlacement?
                ?: throw IllegalArgumentException("Required argument \"placement\" is missing or null")
            return OnboardingPaywallArgs(placement)
        }
    }
}
