/*
 * Drives the onboarding loader screen. Each resume starts session generation on the view model's
 * scope unless a generation job is still active or the screen was already visited. Two live data
 * streams are observed for the life of the view, and each feeds its own LoaderStateObserver
 * variant.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.launchDefault

/**
 * The loader step of the onboarding: shows the progress of the session being put together, then moves on.
 */
class OnboardingLoaderFragment : BindingFragment<FragmentOnboardingLoaderBinding>(OnboardingLoaderBindingInflater) {
    val viewModel: OnboardingLoaderViewModel by viewModels()
    val secondaryViewModel: OnboardingViewModel by activityViewModels()

    override fun onResume() {
        super.onResume()

        with(viewModel) {
            val job = generationJob
            // onResume runs on every return to the screen. This guard stops a second, overlapping
            // generation job and stops generation from rerunning after a visit.
            if (job != null && job.isActive || alreadyVisited.value == true) return
            generationJob = viewModelScope.launchDefault { generateSession() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {
            // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed
            // and are added again on each onViewCreated.
            liveData.observe(
                viewLifecycleOwner,
                ObserverAdapter(LoaderStateObserver(this@OnboardingLoaderFragment, 0), 14)
            )
            liveDataL.observe(
                viewLifecycleOwner,
                ObserverAdapter(LoaderStateObserver(this@OnboardingLoaderFragment, 1), 14)
            )
        }
    }
}
