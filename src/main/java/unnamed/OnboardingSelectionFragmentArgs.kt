/*
 * Holds the single required navigation argument, an OnboardingStepSelection named definition, and
 * bases equality and hashing on it alone. fromBundle sets the bundle's class loader, requires the
 * definition key, checks that the type can be stored in a Bundle, and rejects a null value. In
 * each failing case it throws rather than returning null.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs

import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepSelection

import java.io.Serializable

public class OnboardingSelectionFragmentArgs(public val definition: OnboardingStepSelection) : NavArgs {
    public override fun equals(other: Any?): Boolean {
        // Equal when it is the same instance or the definitions are equal, matching hashCode,
        // which uses only definition.
        if (this !== other) {
            if (other is OnboardingSelectionFragmentArgs) {
                if (definition == other.definition) {
                    return true
                }
            }
            return false
        }
        return true
    }

    public override fun hashCode(): Int = definition.hashCode()

    public override fun toString(): String = "OnboardingSelectionFragmentArgs(definition=$definition)"

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): OnboardingSelectionFragmentArgs? {
            // The class loader is set before reading, so a Parcelable or Serializable value can be
            // unpacked with this app's classes.
            return if (bundle.apply { classLoader = OnboardingSelectionFragmentArgs::class.java.classLoader }.containsKey("definition")) {
                // The check looks only at the declared class, so it gives the same answer on every
                // call.
                if (!Parcelable::class.java.isAssignableFrom(OnboardingStepSelection::class.java) && !Serializable::class.java.isAssignableFrom(
                        OnboardingStepSelection::class.java
                    )
                ) {
                    throw UnsupportedOperationException("${OnboardingStepSelection::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                    return null
                }

                // A stored value of another type makes this cast throw ClassCastException.
                val definition: OnboardingStepSelection? = bundle.get("definition") as OnboardingStepSelection?
                if (definition == null) {
                    throw IllegalArgumentException("Argument \"definition\" is marked as non-null but was passed a null value.")
                    return null
                }

                OnboardingSelectionFragmentArgs(definition = definition)
            } else {
                throw IllegalArgumentException("Required argument \"definition\" is missing and does not have an android:defaultValue")
                null
            }
        }
    }
}
