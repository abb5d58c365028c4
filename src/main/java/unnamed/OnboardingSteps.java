package unnamed;

import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepInfo;
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepLoader;
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepPaywall;
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.jvm.internal.Intrinsics;

import studios.slumber.common.onboarding.NextButtonType;
import studios.slumber.common.onboarding.OnboardingSelectionOption;
import studios.slumber.common.onboarding.OnboardingState;
import studios.slumber.common.onboarding.OnboardingStepDefinition;
import studios.slumber.common.purchases.domain.PaywallPlacement;

public abstract class OnboardingSteps {
	public static final MutableStateFlow currentState = StateFlowKt.MutableStateFlow(OnboardingState.INITIALIZING);
	public static final MutableStateFlow stepsFlow = StateFlowKt.MutableStateFlow(CollectionsKt.listOf(new OnboardingStepInfo("Welcome", 2131886273, 2131886272, 2131165630, 2131886162, true, true, NextButtonType.SKIP), new OnboardingStepSelection("Goals", 2131886227, 2131886318, true, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("Relax", 2131886249, 2131886318, true, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("StressFrequency", 2131886264, (Integer) null, false, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("Sounds", 2131886258, 2131886318, true, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("SleepDuration", 2131886253, (Integer) null, false, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("StressSource", 2131886269, 2131886318, true, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("Age", 2131886226, (Integer) null, false, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepLoader("Loader", false, NextButtonType.NONE), new OnboardingStepPaywall("Paywall", false, NextButtonType.NONE, PaywallPlacement.ONBOARDING)));

	// Drops the paywall-type steps, appends the given step and retries until the update is applied.
	public static void removePaywallSteps(OnboardingStepDefinition definition) {
		while (true) {
			Object current = stepsFlow.getValue();
			Iterable<OnboardingStepDefinition> iterable = (List) current;
			ArrayList destination = new ArrayList();

			for (Object element : iterable) {
				OnboardingStepDefinition step = (OnboardingStepDefinition) element;
				if (!ArraysKt.contains(new String[]{"Paywall", "Coupon", "ExclusiveDiscountPaywall"}, step.getId())) {
					destination.add(element);
				}
			}

			if (stepsFlow.compareAndSet(current, CollectionsKt.plus(destination, CollectionsKt.listOf(definition)))) {
				return;
			}
		}
	}

	public static List getGoalOptions(Set selectedOptions) {
		Intrinsics.checkNotNullParameter(selectedOptions, "selectedOptions");
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Emoji("betterSleep", "", 2131886144, selectedOptions.contains("betterSleep")),
				new OnboardingSelectionOption.Emoji("relax", "", 2131886229, selectedOptions.contains("relax")),
				new OnboardingSelectionOption.Emoji("relieveStress", "", 2131886232, selectedOptions.contains("relieveStress")),
				new OnboardingSelectionOption.Emoji("anxiety", "", 2131886228, selectedOptions.contains("anxiety")),
				new OnboardingSelectionOption.Emoji("improveFocus", "", 2131886230, selectedOptions.contains("improveFocus")),
				new OnboardingSelectionOption.Emoji("increasePerformance", "", 2131886231, selectedOptions.contains("increasePerformance"))
		);
	}

	public static List getStressFrequencyOptions(Set selectedOptions) {
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Text("multipleTimesADay", 2131886262, selectedOptions.contains("multipleTimesADay")),
				new OnboardingSelectionOption.Text("", 2131886261, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("notMuch", 2131886263, selectedOptions.contains("notMuch"))
		);
	}

	public static List getStressSourceOptions(Set selectedOptions) {
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Emoji("stressWorkSchool", "", 2131886270, selectedOptions.contains("stressWorkSchool")),
				new OnboardingSelectionOption.Emoji("stressMoney", "", 2131886266, selectedOptions.contains("stressMoney")),
				new OnboardingSelectionOption.Emoji("stressRelationship", "", 2131886268, selectedOptions.contains("stressRelationship")),
				new OnboardingSelectionOption.Emoji("stressHealth", "", 2131886265, selectedOptions.contains("stressHealth")),
				new OnboardingSelectionOption.Emoji("stressOther", "", 2131886267, selectedOptions.contains("stressOther"))
		);
	}

	public static List getSoundOptions(Set selectedOptions) {
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Icon("soundWhiteNoise", 2131165646, 2131886260, selectedOptions.contains("soundWhiteNoise")),
				new OnboardingSelectionOption.Emoji("soundNature", "", 2131886257, selectedOptions.contains("soundNature")),
				new OnboardingSelectionOption.Emoji("soundWeather", "", 2131886259, selectedOptions.contains("soundWeather")),
				new OnboardingSelectionOption.Emoji("soundASMR", "", 2131886256, selectedOptions.contains("soundASMR")));
	}

	public static List getRelaxOptions(Set selectedOptions) {
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Emoji("relaxCalmingStory", "", 2131886245, selectedOptions.contains("relaxCalmingStory")),
				new OnboardingSelectionOption.Emoji("relaxMeditation", "", 2131886247, selectedOptions.contains("relaxMeditation")),
				new OnboardingSelectionOption.Emoji("relaxSoothing", "", 2131886248, selectedOptions.contains("relaxSoothing")),
				new OnboardingSelectionOption.Emoji("relaxChildrenStory", "", 2131886246, selectedOptions.contains("relaxChildrenStory")));
	}

	public static List getSleepDurationOptions(Set selectedOptions) {
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Text("lessThan4", 2131886254, selectedOptions.contains("lessThan4")),
				new OnboardingSelectionOption.Text("", 2131886250, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", 2131886251, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", 2131886252, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", 2131886255, selectedOptions.contains("")));
	}

	public static List getAgeOptions(Set selectedOptions) {
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Text("", 2131886220, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", 2131886221, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", 2131886222, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", 2131886223, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", 2131886224, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", 2131886225, selectedOptions.contains(""))
		);
	}
}
