/*
 * Returns a view-model object of the hosting activity, chosen by kind: 0 and 3 give the
 * ViewModelStore, 1 and 4 the default creation extras, and any other kind the default factory.
 * requireActivity runs on each call, so the fragment must be attached.
 */
package unnamed

import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingFragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityViewModelLambda(val fragment: OnboardingFragment, val kind: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        2 -> fragment.requireActivity().defaultViewModelProviderFactory
        3 -> fragment.requireActivity().viewModelStore
        4 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
