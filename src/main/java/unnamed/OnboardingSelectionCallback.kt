/*
 * Acts as a single callback for the onboarding selection screen, picking its behaviour by the
 * integer i. Depending on i it starts the onboarding job, diffs a new option list into the
 * adapter, applies the action button state to the buttons and the shared view model, or selects an
 * option. For single-choice selections, selectionLocked makes sure only the first tap goes
 * through.
 */
package unnamed

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingSelectionFragment
import kotlin.Unit
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.onboarding.OnboardingActionButtonState
import studios.slumber.common.onboarding.OnboardingSelectionOption

class OnboardingSelectionCallback2(
    val fragment: OnboardingSelectionFragment,
    val i: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        with(fragment) {
            when (i) {
                0 -> {
                    p1 as View
                    mainViewModel.value.launchOnboardingJob()
                }
                // The diff is computed against the adapter's old items before they are replaced,
                // then dispatched. A null list is ignored.
                1 -> (p1 as List<*>?)?.let { options ->
                    val optionsAdapter = adapter.value
                    val diff = DiffUtil.calculateDiff(ListDiffCallback(optionsAdapter.items, options, 0))
                    optionsAdapter.items = options
                    diff.dispatchUpdatesTo(optionsAdapter)
                }
                2 -> {
                    val uiModel = p1 as OnboardingActionButtonState

                    requireBinding.nextButton.isVisible = uiModel.isVisible
                    // The skip button is hidden in both branches: it is made invisible while the
                    // next button shows and gone otherwise.
                    if (uiModel.isVisible) {
                        requireBinding.skipButton.isInvisible = true
                    } else {
                        requireBinding.skipButton.isGone = true
                    }
                    requireBinding.nextButton.isEnabled = uiModel.isEnabled

                    mainViewModel.value.actionButtonState.value = uiModel
                }
                3 -> {
                    // A null value counts as false.
                    if ((p1 as Boolean?) == true) {
                        mainViewModel.value.launchOnboardingJob()
                    }
                }
                else -> {
                    val option = p1 as OnboardingSelectionOption
                    selectionViewModel.value.let { viewModel ->
                        when {
                            !viewModel.selectionLocked -> {
                                // Locks on the first pick only when multiple selections are
                                // explicitly off. A null selection or multi-select leaves the lock
                                // open.
                                if (viewModel.selection?.enableMultipleSelections == false) viewModel.selectionLocked = true

                                viewModel.viewModelScope.launchIO { viewModel.selectOption(option) }
                            }
                            else -> null
                        }
                    }
                }
            }
        }
        // Every branch returns Unit, including the ignored taps on a locked selection.
        return Unit
    }
}
