/*
 * Rebuilds the narrator sample screen's arguments from a Bundle and throws when the sample is
 * absent or null.
 */
package onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the narrator sample screen: the sample, under "sample".
 */
data class NarratorSampleArgs(val sample: NarratorSample) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NarratorSampleArgs {
            // The Bundle needs the app's class loader to unparcel NarratorSample, an app class.
            bundle.classLoader = NarratorSampleArgs::class.java.classLoader
            // The getParcelable overload taking only a key is deprecated from API 33.
            @Suppress("DEPRECATION")
            val sample = bundle.getParcelable<NarratorSample>("sample")
                ?: throw IllegalArgumentException("Required argument \"sample\" is missing or null")
            return NarratorSampleArgs(sample)
        }
    }
}
