/*
 * Shows one informational onboarding step whose title, description, optional icon and button text
 * all come from the definition in the navigation arguments. A button click hands that definition
 * to the onboarding view model held by the activity. When the definition asks to move on by
 * itself, a coroutine on the view's lifecycle scope hands the definition to that view model along
 * with a fixed delay.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import androidx.navigation.NavArgsLazy
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.launchMain
import studios.slumber.common.extensions.setHapticsOnSingleClickListener
import unnamed.FragmentOnboardingInfoWithIconBinding
import unnamed.OnboardingInfoWithIconArgs
import unnamed.OnboardingViewModel

class OnboardingInfoWithIconFragment : BindingFragment<FragmentOnboardingInfoWithIconBinding>(
    FragmentOnboardingInfoWithIconBinding::inflate
) {

    /**
     * Kept in the activity's store, so this step uses the same onboarding view model instance as
     * the other screens that also use the activity's store.
     */
    private val viewModel = ViewModelLazy(
        OnboardingViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    private val navArgs = NavArgsLazy(OnboardingInfoWithIconArgs::class) { requireArguments() }
    private var autoAdvanceJob: Job? = null
    /**
     * Four seconds (4000 ms), passed on to onAutoAdvance.
     */
    private val autoAdvanceDelayMs = 4000L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = requireBinding
        binding.title.setText(navArgs.value.definition.titleRes)
        binding.description.setText(navArgs.value.definition.descriptionRes)
        navArgs.value.definition.iconRes?.let { binding.icon.setImageResource(it) }

        val button = binding.button
        button.setText(navArgs.value.definition.buttonRes)
        button.setHapticsOnSingleClickListener {
            viewModel.value.onButtonClicked(navArgs.value.definition)
        }

        if (navArgs.value.definition.shouldMoveToNextAutomatically) {
            // Tied to the view lifecycle, so the coroutine is cancelled when the view is
            // destroyed, for example when the user leaves the step before it finishes.
            autoAdvanceJob = viewLifecycleOwner.lifecycleScope.launchMain {
                viewModel.value.onAutoAdvance(navArgs.value.definition, autoAdvanceDelayMs)
            }
        }
    }
}
