/*
 * Reads the info step's typed arguments back out of a navigation bundle, and insists that a step
 * is present.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepInfo

/**
 * Arguments of the onboarding info step: the step's [definition], under "definition".
 */
data class OnboardingInfoWithIconArgs(val definition: OnboardingStepInfo) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingInfoWithIconArgs {
            bundle.classLoader = OnboardingInfoWithIconArgs::class.java.classLoader
            // The untyped getParcelable is deprecated from API 33. A missing key and a stored null
            // both end in the exception below.
            @Suppress("DEPRECATION")
            val definition = bundle.getParcelable<OnboardingStepInfo>("definition")
                ?: throw IllegalArgumentException("Required argument \"definition\" is missing or null")
            return OnboardingInfoWithIconArgs(definition)
        }
    }
}
