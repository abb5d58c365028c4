/*
 * By kind, returns the onboarding fragment activity's ViewModelStore (0), default creation extras
 * (1) or default factory (2), or otherwise the fragment itself. requireActivity throws if the
 * fragment is unattached.
 */
package unnamed

import androidx.fragment.app.Fragment
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingSelectionFragment

class FragmentActivityProvider(
    val fragment: OnboardingSelectionFragment,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        val res: Fragment = fragment
        return when (kind) {
            0 -> res.requireActivity().viewModelStore
            1 -> res.requireActivity().defaultViewModelCreationExtras
            2 -> res.requireActivity().defaultViewModelProviderFactory
            else -> res
        }
    }
}
