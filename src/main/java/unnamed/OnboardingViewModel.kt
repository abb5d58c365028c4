/*
 * Keeps the onboarding's position as a page index over the shared step list and turns both into
 * the current step, the progress and the button state for the screens. Every forward move goes
 * through goToNextStep, launched in viewModelScope, which refuses to leave an unanswered selection
 * step and completes the onboarding after the last step. Answers live in OnboardingRepository on
 * the onboarding shared preferences. Each state change goes through onStateChanged, which logs
 * analytics and publishes the state into OnboardingSteps.currentState. loadOnboarding is the entry
 * point that decides whether the flow starts at all.
 */
package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.CurrentStep
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepSelection
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import studios.slumber.common.Logger
import studios.slumber.common.analytics.ALL_PLATFORMS
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.AnswerOnboardingQuestionEvent
import studios.slumber.common.analytics.EventPlatform
import studios.slumber.common.analytics.FinishOnboardingEvent
import studios.slumber.common.analytics.SkipOnboardingEvent
import studios.slumber.common.analytics.StartOnboardingEvent
import studios.slumber.common.analytics.ViewOnboardingScreenEvent
import studios.slumber.common.extensions.launchDefault
import studios.slumber.common.onboarding.NextButtonType
import studios.slumber.common.onboarding.OnboardingActionButtonState
import studios.slumber.common.onboarding.OnboardingSelectionOption
import studios.slumber.common.onboarding.OnboardingState
import studios.slumber.common.onboarding.OnboardingStepDefinition

class OnboardingViewModel(application: Application) :
    AndroidViewModel(application) {

        /**
         * Set by init; while it is null, selectOption does nothing and the answer trace names no
         * step.
         */
        var selection: OnboardingStepSelection? = null
        var stateFlag = false

        /**
         * A private preferences file named onboarding, opened only when the repository is first
         * used.
         */
        val dependencyLazy = lazy { application.getSharedPreferences("onboarding", Context.MODE_PRIVATE) }
        val repositoryLazy = lazy { OnboardingRepository(dependencyLazy.value) }

        /** Set once a single-choice step has its answer, so the flow moves on. */
        val eventsLazy = lazy { MutableLiveData(false) }

        val optionsLazy = lazy { MutableLiveData<List<OnboardingSelectionOption>>() }
        /**
         * Reading value here creates the LiveData at construction; init and onSelectionChanged
         * post to this same instance.
         */
        val selectionsFlow: LiveData<List<OnboardingSelectionOption>> = optionsLazy.value

        val stepsLazy = lazy { OnboardingSteps.stepsFlow.asLiveData() }
        val stepsFlow = stepsLazy.value

        /** The main screen's part in the onboarding: what it shows for each onboarding state. */
        val onboardingStateFlow = OnboardingSteps.currentState.map { state ->
            when (state as OnboardingState) {
                // Before anything is known the host starts, an onboarding seen earlier shows the
                // bottom navigation, a finished one exits, and every other state, such as STARTED
                // or IN_PROGRESS, shows the onboarding.
                OnboardingState.INITIALIZING -> OnboardingState.START
                OnboardingState.ALREADY_SHOWN -> OnboardingState.SHOW_BOTTOM_NAVIGATION
                OnboardingState.COMPLETED -> OnboardingState.EXIT
                else -> OnboardingState.SHOW_ONBOARDING
            }
        }.asLiveData()
        val pageIndex = MutableStateFlow(0)

        // Combines the onboarding steps with the current page index
        val currentStepFlow: LiveData<CurrentStep> = combine(OnboardingSteps.stepsFlow, pageIndex) { steps, index ->
            @Suppress("UNCHECKED_CAST")
            val list = steps as List<OnboardingStepDefinition>
            // The index is clamped into the list, which must not be empty, and progress is an
            // integer percent: index 2 of 8 steps gives 3 × 100 / 8 = 37. The third value is
            // whether any page lies behind, and the fourth is always false.
            CurrentStep(list[index.coerceIn(0, list.size - 1)], (index + 1) * 100 / list.size, index > 0, false)
        }.asLiveData()

        /** The logo shown above the steps. */
        val backgroundLazy = lazy { flowOf(R.drawable.onboarding_logo) }

        /** True while the step has no skip button of the host's own. */
        val paywallStateFlow: LiveData<Boolean> =
            currentStepFlow.map { it.definition.nextButtonType != NextButtonType.SKIP }

        /** The answers of the selection step this instance shows. */
        val selectionState = lazy { eventsLazy.value }

        /** Whether the selection step may be left: it needs an answer. */
        val continueEnabled = lazy { selectionsFlow.map { options -> options.any { it.isSelected } } }

        val extraLazy = lazy { MutableLiveData<Int>() }

        /**
         * The first access builds the repository and opens its preferences.
         */
        val repository: OnboardingRepository
            get() = repositoryLazy.value

        fun launchOnboardingJob() {
            // Every button path funnels here, and each call launches its own coroutine.
            viewModelScope.launchDefault { goToNextStep() }
        }

        /**
         * Moves to the next step; a selection step without an answer stays. After the last step
         * the onboarding is completed.
         */
        private suspend fun goToNextStep() {
            // getOrNull lets an index past the end count as no step, which then completes the
            // onboarding.
            val steps = OnboardingSteps.stepsFlow.value as List<*>
            val index = pageIndex.value
            val definition = steps.getOrNull(index)
            // The check reads the stored answers, not the options on screen; a selection step
            // whose id options does not know gets an empty list and so can never be left here.
            if (definition is OnboardingStepSelection &&
                options(definition, repository.selections.first()).none { it.isSelected }
            ) {
                Logger.leaveTrace("goToNextStep blocked due to the lack of selected options!")
                return
            }
            val nextStep = index + 1
            // With 5 steps, index 4 gives nextStep 5 and completes; any smaller index moves the
            // page and logs the view of the new step.
            if (nextStep >= steps.size) {
                complete()
            } else {
                pageIndex.value = nextStep
                logStepViewed(nextStep)
            }
        }

        /** Starts the onboarding, or reports it as shown on an earlier start. */
        suspend fun loadOnboarding() {
            // STARTED is published before the first view event and IN_PROGRESS after it, so the
            // start event precedes the screen event.
            if (repository.isShown()) {
                onStateChanged(this, OnboardingState.ALREADY_SHOWN)
            } else {
                onStateChanged(this, OnboardingState.STARTED)
                logStepViewed(pageIndex.value)
                onStateChanged(this, OnboardingState.IN_PROGRESS)
            }
        }

        /** Ends the onboarding: the answers are logged and the next start goes straight to the main screen. */
        fun finishOnboarding() {
            viewModelScope.launchDefault { complete() }
        }

        private suspend fun complete() {
            // The onboarding is marked shown first, so a later start reports ALREADY_SHOWN;
            // answers are logged before COMPLETED publishes, which logs the finish event and maps
            // to EXIT.
            repository.setShown()
            logOnboardingAnswers(this)
            onStateChanged(this, OnboardingState.COMPLETED)
        }

        /** The continue button: moves on, and a step that may be skipped is logged as skipped. */
        fun nextStep() {
            val index = pageIndex.value
            // Indexes directly, so the page must lie within the step list.
            val definition = (OnboardingSteps.stepsFlow.value as List<*>)[index] as OnboardingStepDefinition
            if (definition.nextButtonType == NextButtonType.SKIP) {
                // The skip is logged with the 1-based step position before the move is tried, even
                // if goToNextStep then blocks it.
                AnalyticsCoordinator.logEvent(SkipOnboardingEvent(definition.id, index + 1, false))
            }
            launchOnboardingJob()
        }

        fun onButtonClicked(definition: OnboardingStepDefinition) {
            // A click from a step that is no longer shown is ignored.
            if (isCurrent(definition)) launchOnboardingJob()
        }

        /** Waits [delayMs], then moves on if [definition] is still the step shown. */
        suspend fun onAutoAdvance(definition: OnboardingStepDefinition, delayMs: Long) {
            delay(delayMs)
            // Runs in the caller's coroutine rather than launching a new one, and is dropped if
            // the page changed during the delay.
            if (isCurrent(definition)) goToNextStep()
        }

        fun onSelectionButtonClicked() = launchOnboardingJob()

        /** A single-choice step moves on once it has its answer. */
        fun onSelectionUpdated(answered: Boolean) {
            if (answered) launchOnboardingJob()
        }

        /** The paywall is left: the onboarding ends. */
        fun onNavigationEvent(leave: Boolean) {
            if (leave) finishOnboarding()
        }

        /**
         * Compares by equality with the step at the page index; an index out of range gives null
         * and so false.
         */
        private fun isCurrent(definition: OnboardingStepDefinition) =
            (OnboardingSteps.stepsFlow.value as List<*>).getOrNull(pageIndex.value) == definition

        /** Shows the options of [selection] with the stored answers. */
        suspend fun init(selection: OnboardingStepSelection) {
            this.selection = selection
            // The stored answers are read once here; later changes arrive through
            // onSelectionChanged.
            optionsLazy.value.postValue(options(selection, repository.selections.first()))
        }

        /** Selects or unselects [optionId]; a single-choice step then has its answer. */
        fun onSelectionChanged(selection: OnboardingStepSelection, optionId: String) {
            // The toggled answer set comes back from the repository and drives both the option
            // list and the answered check.
            val selected = repository.toggle(optionId)
            optionsLazy.value.postValue(options(selection, selected))
            // Only a toggle that adds the answer counts; removing it on a single-choice step posts
            // nothing.
            if (!selection.enableMultipleSelections && optionId in selected) eventsLazy.value.postValue(true)
        }

        /** Leaves a trace of an answered step, and passes on whether it was answered. */
        fun logStepViewed(answered: Boolean): Boolean {
            // Separate from the companion's logStepViewed(Int): this one only leaves a trace and
            // hands the flag back.
            if (answered) Logger.leaveTrace("Onboarding step answered", mapOf("step" to selection?.id))
            return answered
        }

        // Members used by OnboardingSelectionCallback2
        /** The step's next button as the selection step last showed it. */
        val actionButtonState = MutableLiveData<OnboardingActionButtonState>()

        /** Set once a single-answer step has its answer, so later taps are ignored. */
        var selectionLocked = false

        /** Selects [option] on the step this instance shows. */
        suspend fun selectOption(option: OnboardingSelectionOption) {
            // Does nothing until init has stored the step.
            selection?.let { onSelectionChanged(it, option.id) }
        }

        companion object {
            @JvmStatic
            @Suppress("UNUSED_PARAMETER")
            fun onStateChanged(viewModel: OnboardingViewModel, state: OnboardingState) {
                // Save event
                when (state) {
                    // Only STARTED and COMPLETED log analytics, and the viewModel argument is not
                    // read.
                    OnboardingState.STARTED -> AnalyticsCoordinator.logEvent(
                        StartOnboardingEvent(listOf(EventPlatform.Firebase("onboarding_start")))
                    )
                    OnboardingState.COMPLETED -> AnalyticsCoordinator.logEvent(
                        FinishOnboardingEvent(listOf(EventPlatform.Firebase("onboarding_finish")))
                    )
                    else -> {}
                }

                // Publish the new state
                val stateHolder = OnboardingSteps.currentState
                // Retries compareAndSet with the freshly read value until it succeeds, so the new
                // state replaces whatever another thread wrote in between.
                do {
                    val current = stateHolder.value
                } while (!stateHolder.compareAndSet(current, state))
            }

            /** The options of [selection], marked as selected where [selected] holds their id. */
            @JvmStatic
            @Suppress("UNCHECKED_CAST")
            fun options(selection: OnboardingStepSelection, selected: Set<String>): List<OnboardingSelectionOption> =
                when (selection.id) {
                    // Each step id picks its own option list built with the answered ids, and any
                    // other id yields no options.
                    STEP_IDENTIFIER_GOALS -> OnboardingSteps.getGoalOptions(selected)
                    STEP_IDENTIFIER_RELAX -> OnboardingSteps.getRelaxOptions(selected)
                    STEP_IDENTIFIER_STRESS_FREQUENCY -> OnboardingSteps.getStressFrequencyOptions(selected)
                    STEP_IDENTIFIER_SOUNDS -> OnboardingSteps.getSoundOptions(selected)
                    STEP_IDENTIFIER_SLEEP_DURATION -> OnboardingSteps.getSleepDurationOptions(selected)
                    STEP_IDENTIFIER_STRESS_SOURCE -> OnboardingSteps.getStressSourceOptions(selected)
                    STEP_IDENTIFIER_AGE -> OnboardingSteps.getAgeOptions(selected)
                    else -> emptyList<OnboardingSelectionOption>()
                } as List<OnboardingSelectionOption>

            @JvmStatic
            @Suppress("MagicNumber", "UNCHECKED_CAST")
            suspend fun logOnboardingAnswers(viewModel: OnboardingViewModel) {
                // One snapshot of the stored answers serves all seven steps.
                val set = viewModel.repository.selections.first()
                mapOf<String, List<OnboardingSelectionOption>>(
                    STEP_IDENTIFIER_GOALS to (OnboardingSteps.getGoalOptions(set) as List<OnboardingSelectionOption>).filter {
                        it.isSelected
                    },
                    STEP_IDENTIFIER_RELAX to (OnboardingSteps.getRelaxOptions(set) as List<OnboardingSelectionOption>).filter {
                        it.isSelected
                    },
                    STEP_IDENTIFIER_STRESS_FREQUENCY to (OnboardingSteps.getStressFrequencyOptions(set) as List<OnboardingSelectionOption>).filter {
                        it.isSelected
                    },
                    STEP_IDENTIFIER_SOUNDS to (OnboardingSteps.getSoundOptions(set) as List<OnboardingSelectionOption>).filter { it.isSelected },
                    STEP_IDENTIFIER_SLEEP_DURATION to (OnboardingSteps.getSleepDurationOptions(set) as List<OnboardingSelectionOption>).filter {
                        it.isSelected
                    },
                    STEP_IDENTIFIER_STRESS_SOURCE to (OnboardingSteps.getStressSourceOptions(set) as List<OnboardingSelectionOption>).filter {
                        it.isSelected
                    },
                    STEP_IDENTIFIER_AGE to (OnboardingSteps.getAgeOptions(set) as List<OnboardingSelectionOption>).filter {
                        it.isSelected
                    }
                ).forEach { entry ->
                    val step = (OnboardingSteps.stepsFlow.value as List<OnboardingStepDefinition>).indexOfFirst { it.id == entry.key } + 1
                    // One event is logged per step id, even with no answer, in which case the
                    // joined ids are empty. The step number is the 1-based position in the list,
                    // or 0 for an id not among the steps; ids are sorted, so answers b and a log
                    // as a,b.
                    AnalyticsCoordinator.logEvent(
                        AnswerOnboardingQuestionEvent(
                            entry.key,
                            step,
                            entry.value.map { it.id }.sorted().joinToString(","),
                            ALL_PLATFORMS
                        )
                    )
                }
            }

            @JvmStatic
            suspend fun resetOnboarding(viewModel: OnboardingViewModel) {
                // Clears the stored answers, then logs a view of the first step.
                viewModel.repository.reset()
                logStepViewed(0)
            }

            @JvmStatic
            fun logStepViewed(pageIndex: Int) {
                // pageIndex must lie within the step list; the screen order is 1-based, so index 0
                // logs as 1.
                val step = (OnboardingSteps.stepsFlow.value as List<OnboardingStepDefinition>)[pageIndex]
                AnalyticsCoordinator.logEvent(
                    ViewOnboardingScreenEvent(
                        screenName = step.id,
                        screenOrder = pageIndex + 1,
                        platforms = ALL_PLATFORMS
                    )
                )
            }

            /**
             * These ids are matched against step ids and also serve as the analytics keys in
             * logOnboardingAnswers.
             */
            private const val STEP_IDENTIFIER_GOALS = "Goals"
            private const val STEP_IDENTIFIER_RELAX = "Relax"
            private const val STEP_IDENTIFIER_STRESS_FREQUENCY = "StressFrequency"
            private const val STEP_IDENTIFIER_SOUNDS = "Sounds"
            private const val STEP_IDENTIFIER_SLEEP_DURATION = "SleepDuration"
            private const val STEP_IDENTIFIER_STRESS_SOURCE = "StressSource"
            private const val STEP_IDENTIFIER_AGE = "Age"
        }
    }
