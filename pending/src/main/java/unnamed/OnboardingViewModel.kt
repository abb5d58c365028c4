package unnamed

import android.app.Application
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepSelection
import studios.slumber.common.analytics.ALL_PLATFORMS
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.AnswerOnboardingQuestionEvent
import studios.slumber.common.analytics.EventPlatform
import studios.slumber.common.analytics.FinishOnboardingEvent
import studios.slumber.common.analytics.StartOnboardingEvent
import studios.slumber.common.analytics.ViewOnboardingScreenEvent
import studios.slumber.common.extensions.launchDefault
import studios.slumber.common.onboarding.OnboardingSelectionOption
import studios.slumber.common.onboarding.OnboardingState

/**
 * Tracks onboarding progress, publishes the shared onboarding state and logs screen views and
 * answers to analytics.
 */
class OnboardingViewModel(val application: Application) :
    ApplicationViewModel(application) {

        var selection: OnboardingStepSelection? = null
        var stateFlag = false

        val dependencyLazy = lazy(OnboardingLazyProvider(this, 0))
        val repositoryLazy = lazy(OnboardingLazyProvider(this, 1))

        val eventsLazy = lazy(DefaultValueProvider(24))

        val optionsLazy = lazy(DefaultValueProvider(25))
        val selectionsFlow = FlowConverters.toStateFlow(optionsLazy.value as MutableLiveValue)

        val stepsLazy = lazy(DefaultValueProvider(26))
        val stepsFlow = FlowConverters.toStateFlow(stepsLazy.value as MutableLiveValue)

        val onboardingStateFlow =
            FlowAdapters.asObservable(StateFlowMapper(8, OnboardingStore.onboardingState, this))
        /**
         * Zero-based, so it starts on the first step; logStepViewed turns it into a one-based
         * position.
         */
        val pageIndex = StateFlows.create(0)

        // Combines the onboarding steps with the current page index
        val currentStepFlow = FlowAdapters.asObservable(
            FlowOperators.wrapFlow(
                CombinedFlow(OnboardingStore.steps, pageIndex, StepPageCombiner(this, null), 0)
            )
        )

        val extraLazy = lazy(DefaultValueProvider(27))

        val repository: OnboardingRepository
            get() = repositoryLazy.value as OnboardingRepository

        fun launchOnboardingJob() {
            ViewModelScopes.scopeOf(this).launchDefault(ViewModelTask(this, null, 21))
        }

        companion object {
            @JvmStatic
            @Suppress("UNUSED_PARAMETER")
            fun onStateChanged(viewModel: OnboardingViewModel, state: OnboardingState) {
                // Both states end onboarding, so DisplayComponent is disabled before the events
                // are logged and the new state is published.
                if (state == OnboardingState.ALREADY_SHOWN || state == OnboardingState.COMPLETED) {
                    val component = ComponentRegistry.getInstance().get(DisplayComponent::class.java) as DisplayComponent
                    component.enabled = false
                }

                // Save event
                when (state) {
                    OnboardingState.STARTED -> AnalyticsCoordinator.logEvent(
                        StartOnboardingEvent(listOf(EventPlatform.Firebase("onboarding_start")))
                    )
                    OnboardingState.COMPLETED -> AnalyticsCoordinator.logEvent(
                        FinishOnboardingEvent(listOf(EventPlatform.Firebase("onboarding_finish")))
                    )
                    else -> {}
                }

                // Publish the new state
                val stateHolder = OnboardingStore.onboardingState
                // Retries until the swap succeeds, so the new state is always written even when
                // another writer races in, and the last writer wins.
                do {
                    val current = stateHolder.value
                } while (!stateHolder.compareAndSet(current, state))
            }

            @JvmStatic
            @Suppress("MagicNumber", "UNCHECKED_CAST")
            suspend fun logOnboardingAnswers(viewModel: OnboardingViewModel) {
                // With no selections stored yet, the empty set is used and every step is still
                // logged, with an empty answer list.
                val set = FlowOperators.firstOrNull(viewModel.repository.selections) as Set<OnboardingSelectionOption>?
                    ?: emptySet()
                // All seven steps are logged each time, including those with nothing selected,
                // whose answer string is then empty.
                mapOf<String, List<OnboardingSelectionOption>>(
                    STEP_IDENTIFIER_GOALS to OnboardingStore.goalOptions(set).filter {
                        it.isSelected
                    },
                    STEP_IDENTIFIER_RELAX to OnboardingStore.relaxOptions(set).filter {
                        it.isSelected
                    },
                    STEP_IDENTIFIER_STRESS_FREQUENCY to OnboardingStore.stressFrequencyOptions(set).filter {
                        it.isSelected
                    },
                    STEP_IDENTIFIER_SOUNDS to OnboardingStore.soundOptions(set).filter { it.isSelected },
                    STEP_IDENTIFIER_SLEEP_DURATION to OnboardingStore.sleepDurationOptions(set).filter {
                        it.isSelected
                    },
                    STEP_IDENTIFIER_STRESS_SOURCE to OnboardingStore.stressSourceOptions(set).filter {
                        it.isSelected
                    },
                    STEP_IDENTIFIER_AGE to OnboardingStore.ageOptions(set).filter {
                        it.isSelected
                    }
                ).forEach { entry ->
                    val step = OnboardingStore.steps.value.indexOfFirst { it.id == entry.key } + 1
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
                // The stored preferences are updated first, and only then is the first screen
                // reported as viewed again.
                viewModel.repository.store.updateData(
                    PreferenceUpdateBlock(PreferenceEditBlock(2, null, 1), null, 1)
                )
                logStepViewed(0)
            }

            @JvmStatic
            fun logStepViewed(pageIndex: Int) {
                // pageIndex must be a valid index into steps, otherwise the lookup throws; the
                // position sent is one-based, so index 0 is reported as 1.
                val step = OnboardingStore.steps.value[pageIndex]
                AnalyticsCoordinator.logEvent(
                    ViewOnboardingScreenEvent(
                        screenName = step.id,
                        screenOrder = pageIndex + 1,
                        platforms = ALL_PLATFORMS
                    )
                )
            }

            private const val STEP_IDENTIFIER_GOALS = "Goals"
            private const val STEP_IDENTIFIER_RELAX = "Relax"
            private const val STEP_IDENTIFIER_STRESS_FREQUENCY = "StressFrequency"
            private const val STEP_IDENTIFIER_SOUNDS = "Sounds"
            private const val STEP_IDENTIFIER_SLEEP_DURATION = "SleepDuration"
            private const val STEP_IDENTIFIER_STRESS_SOURCE = "StressSource"
            private const val STEP_IDENTIFIER_AGE = "Age"
        }
    }
