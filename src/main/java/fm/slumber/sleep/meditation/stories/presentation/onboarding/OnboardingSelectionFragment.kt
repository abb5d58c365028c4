/*
 * Shows an onboarding question as a list of answers and reports the choice. A fragment-scoped
 * OnboardingViewModel is initialised in onCreate with the step's selection definition and
 * publishes the answer list, the selection state and whether continuing is allowed. The fragment
 * binds these to the adapter and the buttons. Answer clicks go to the fragment-scoped instance,
 * while selection updates and the continue click go to the activity-scoped one.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.os.Bundle
import android.view.View
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgsLazy
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepSelection
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.addContentItemDecoration
import studios.slumber.common.extensions.fromDpToPx
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.extensions.setHapticsOnSingleClickListener
import unnamed.FragmentOnboardingSelectionBinding
import studios.slumber.common.onboarding.OnboardingActionButtonState
import unnamed.OnboardingSelectionAdapter
import unnamed.OnboardingSelectionCallback2
import unnamed.OnboardingSelectionFragmentArgs
import unnamed.OnboardingViewModel

class OnboardingSelectionFragment : BindingFragment<FragmentOnboardingSelectionBinding>(
    FragmentOnboardingSelectionBinding::inflate
) {

    val mainViewModel = ViewModelLazy(
        OnboardingViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    /**
     * Same class as mainViewModel but kept in this fragment's store and built with this fragment's
     * factory, so it is a separate instance.
     */
    val selectionViewModel = run {
        // The view model is scoped to this fragment, resolved lazily on first use.
        val owner = lazy(LazyThreadSafetyMode.NONE) { this }
        ViewModelLazy(
            OnboardingViewModel::class,
            { owner.value.viewModelStore },
            { defaultViewModelProviderFactory },
            { owner.value.defaultViewModelCreationExtras }
        )
    }
    private val selectionArgs = NavArgsLazy(OnboardingSelectionFragmentArgs::class) { requireArguments() }
    /**
     * Each clicked answer id is passed along with the step definition it belongs to.
     */
    private val onClickHandler = { selectionId: String ->
        selectionViewModel.value.onSelectionChanged(selectionArgs.value.definition, selectionId)
    }
    /**
     * Created on first use in onViewCreated and kept by the fragment across view recreation.
     */
    val adapter = lazy {
        OnboardingSelectionAdapter(onClickHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = selectionViewModel.value
        val selection: OnboardingStepSelection = selectionArgs.value.definition
        // Launched in the view model's own scope, so it is not cancelled when the view goes away;
        // it runs again every time onCreate runs.
        viewModel.viewModelScope.launchIO {
            viewModel.init(selection)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = requireBinding
        val recycler = binding.recycler
        val continueButton = binding.continueButton

        recycler.adapter = adapter.value
        // 8 dp of vertical space between rows, converted to pixels for the current screen density.
        recycler.addContentItemDecoration(
            false,
            isHorizontal = false,
            verticalSpace = 8f.fromDpToPx(resources).toInt()
        )
        binding.title.setText(selectionArgs.value.definition.titleRes)
        // buttonRes may be null, in which case the button keeps the text from the layout.
        selectionArgs.value.definition.buttonRes?.let { continueButton.setText(it) }
        continueButton.setHapticsOnSingleClickListener {
            mainViewModel.value.onSelectionButtonClicked()
        }

        selectionViewModel.value.selectionsFlow
            .observe(viewLifecycleOwner) { adapter.value.submitList(it) }
        val viewModel = selectionViewModel.value
        // The value passed on is whatever logStepViewed returns, and it is called for every
        // emitted selection state.
        viewModel.selectionState.value.map { viewModel.logStepViewed(it) }
            .observe(viewLifecycleOwner) { mainViewModel.value.onSelectionUpdated(it) }
        selectionViewModel.value.continueEnabled.value.distinctUntilChanged()
            .observe(viewLifecycleOwner) { continueButton.isEnabled = it }
        // The selection callback's jobs: the next button, shown with skip hidden only where several
        // answers are allowed, and the answer, taken once on a question of one answer.
        adapter.value.onOptionClick = OnboardingSelectionCallback2(this, 4)
        binding.nextButton.setHapticsOnSingleClickListener { OnboardingSelectionCallback2(this, 0)(it) }
        val multiple = selectionArgs.value.definition.enableMultipleSelections
        // Pairs the step's multiple-answer flag with the current continue flag; for example, true
        // and false give a state for a multi-answer question where continuing is not yet allowed.
        selectionViewModel.value.continueEnabled.value.map { OnboardingActionButtonState(multiple, it) }
            .observe(viewLifecycleOwner, OnboardingSelectionCallback2(this, 2)::invoke)
    }

    override fun onDestroyView() {
        // The adapter lives in the fragment's lazy field and outlives the view, so detaching it
        // here lets the old RecyclerView and its rows be freed.
        requireBinding.recycler.adapter = null
        super.onDestroyView()
    }
}
