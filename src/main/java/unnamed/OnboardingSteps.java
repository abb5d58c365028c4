/*
 * Keeps onboarding state in two process-wide MutableStateFlows and builds the option lists shown
 * on the selection steps. The step list starts as a fixed sequence: a welcome screen, seven
 * selection steps, a loader and a paywall. removePaywallSteps swaps the paywall-type steps for a
 * given step through a compare-and-set retry loop, so concurrent updates are not lost. Each option
 * builder returns a new list in a fixed order and marks an option selected when its id is in the
 * given set.
 */
package unnamed;

import fm.slumber.sleep.meditation.stories.R;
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
	/**
	 * Starts at INITIALIZING; being static, it is shared by every reader in the process.
	 */
	public static final MutableStateFlow currentState = StateFlowKt.MutableStateFlow(OnboardingState.INITIALIZING);
	/**
	 * Ten steps in display order. The StressFrequency, SleepDuration and Age steps pass null where
	 * the other selection steps pass a continue string, and false for the flag that follows it.
	 * Loader and Paywall use NextButtonType.NONE, and the paywall carries the ONBOARDING
	 * placement.
	 */
	public static final MutableStateFlow stepsFlow = StateFlowKt.MutableStateFlow(CollectionsKt.listOf(new OnboardingStepInfo("Welcome", R.string.onboarding_welcome_title, R.string.onboarding_welcome_description, R.drawable.onboarding_welcome_icon, R.string.onboarding_welcome_button, true, true, NextButtonType.SKIP), new OnboardingStepSelection("Goals", R.string.onboarding_goals_title, R.string.onboarding_continue, true, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("Relax", R.string.onboarding_relax_title, R.string.onboarding_continue, true, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("StressFrequency", R.string.onboarding_stress_frequency_title, (Integer) null, false, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("Sounds", R.string.onboarding_sounds_title, R.string.onboarding_continue, true, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("SleepDuration", R.string.onboarding_sleep_duration_title, (Integer) null, false, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("StressSource", R.string.onboarding_stress_source_title, R.string.onboarding_continue, true, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepSelection("Age", R.string.onboarding_age_title, (Integer) null, false, true, NextButtonType.REQUIRE_OPTION_SELECTION), new OnboardingStepLoader("Loader", false, NextButtonType.NONE), new OnboardingStepPaywall("Paywall", false, NextButtonType.NONE, PaywallPlacement.ONBOARDING)));

	// Drops the paywall-type steps, appends the given step and retries until the update is applied.
	public static void removePaywallSteps(OnboardingStepDefinition definition) {
		while (true) {
			// This snapshot is the expected value for compareAndSet below, so a write by another
			// thread after this read makes the set fail and the loop start again from fresh data.
			Object current = stepsFlow.getValue();
			Iterable<OnboardingStepDefinition> iterable = (List) current;
			ArrayList destination = new ArrayList();

			for (Object element : iterable) {
				OnboardingStepDefinition step = (OnboardingStepDefinition) element;
				// Steps are filtered by id against three ids. On the initial list only "Paywall"
				// matches, leaving nine steps; the given definition is then added as the tenth,
				// after Loader.
				if (!ArraysKt.contains(new String[]{"Paywall", "Coupon", "ExclusiveDiscountPaywall"}, step.getId())) {
					destination.add(element);
				}
			}

			// A new list is built and the flow's current list is never modified. The definition is
			// always appended, so calling twice with a step whose id is outside the three removed
			// ids leaves it in the list twice.
			if (stepsFlow.compareAndSet(current, CollectionsKt.plus(destination, CollectionsKt.listOf(definition)))) {
				return;
			}
		}
	}

	public static List getGoalOptions(Set selectedOptions) {
		// Throws at once for a null set; the other builders have no such check.
		Intrinsics.checkNotNullParameter(selectedOptions, "selectedOptions");
		// Six emoji options in fixed order; with a set holding only "relax", only the second
		// option is marked selected.
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Emoji("betterSleep", "", R.string.onboarding_goal_better_sleep, selectedOptions.contains("betterSleep")),
				new OnboardingSelectionOption.Emoji("relax", "", R.string.onboarding_goal_relax, selectedOptions.contains("relax")),
				new OnboardingSelectionOption.Emoji("relieveStress", "", R.string.onboarding_goal_relieve_stress, selectedOptions.contains("relieveStress")),
				new OnboardingSelectionOption.Emoji("anxiety", "", R.string.onboarding_goal_anxiety, selectedOptions.contains("anxiety")),
				new OnboardingSelectionOption.Emoji("improveFocus", "", R.string.onboarding_goal_improve_focus, selectedOptions.contains("improveFocus")),
				new OnboardingSelectionOption.Emoji("increasePerformance", "", R.string.onboarding_goal_increase_performance, selectedOptions.contains("increasePerformance"))
		);
	}

	public static List getStressFrequencyOptions(Set selectedOptions) {
		// Three plain text options with no icon or emoji, each selected flag taken from set
		// membership of its id.
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Text("multipleTimesADay", R.string.onboarding_stress_multiple_times_a_day, selectedOptions.contains("multipleTimesADay")),
				new OnboardingSelectionOption.Text("", R.string.onboarding_stress_a_few_times_a_week, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("notMuch", R.string.onboarding_stress_not_much, selectedOptions.contains("notMuch"))
		);
	}

	public static List getStressSourceOptions(Set selectedOptions) {
		// Five emoji options; a set holding only "stressMoney" marks just the second.
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Emoji("stressWorkSchool", "", R.string.onboarding_stress_work_school, selectedOptions.contains("stressWorkSchool")),
				new OnboardingSelectionOption.Emoji("stressMoney", "", R.string.onboarding_stress_money, selectedOptions.contains("stressMoney")),
				new OnboardingSelectionOption.Emoji("stressRelationship", "", R.string.onboarding_stress_relationship, selectedOptions.contains("stressRelationship")),
				new OnboardingSelectionOption.Emoji("stressHealth", "", R.string.onboarding_stress_health, selectedOptions.contains("stressHealth")),
				new OnboardingSelectionOption.Emoji("stressOther", "", R.string.onboarding_stress_other, selectedOptions.contains("stressOther"))
		);
	}

	public static List getSoundOptions(Set selectedOptions) {
		// The first option is an Icon carrying a drawable, while the other three are Emoji
		// options.
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Icon("soundWhiteNoise", R.drawable.onboarding_sound_white_noise_icon, R.string.onboarding_sound_white_noise, selectedOptions.contains("soundWhiteNoise")),
				new OnboardingSelectionOption.Emoji("soundNature", "", R.string.onboarding_sound_nature, selectedOptions.contains("soundNature")),
				new OnboardingSelectionOption.Emoji("soundWeather", "", R.string.onboarding_sound_weather, selectedOptions.contains("soundWeather")),
				new OnboardingSelectionOption.Emoji("soundASMR", "", R.string.onboarding_sound_asmr, selectedOptions.contains("soundASMR")));
	}

	public static List getRelaxOptions(Set selectedOptions) {
		// Four emoji options in fixed order; ids not present in the set leave an option
		// unselected.
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Emoji("relaxCalmingStory", "", R.string.onboarding_relax_calming_story, selectedOptions.contains("relaxCalmingStory")),
				new OnboardingSelectionOption.Emoji("relaxMeditation", "", R.string.onboarding_relax_meditation, selectedOptions.contains("relaxMeditation")),
				new OnboardingSelectionOption.Emoji("relaxSoothing", "", R.string.onboarding_relax_soothing, selectedOptions.contains("relaxSoothing")),
				new OnboardingSelectionOption.Emoji("relaxChildrenStory", "", R.string.onboarding_relax_children_story, selectedOptions.contains("relaxChildrenStory")));
	}

	public static List getSleepDurationOptions(Set selectedOptions) {
		// Five text options in ascending duration order, from under four hours to more than eight.
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Text("lessThan4", R.string.onboarding_sleep_less_than_4, selectedOptions.contains("lessThan4")),
				new OnboardingSelectionOption.Text("", R.string.onboarding_sleep_4_to_5, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", R.string.onboarding_sleep_5_to_6, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", R.string.onboarding_sleep_6_to_8, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", R.string.onboarding_sleep_more_than_8, selectedOptions.contains("")));
	}

	public static List getAgeOptions(Set selectedOptions) {
		// Six text options in ascending age brackets, each selected flag computed from the set.
		return CollectionsKt.listOf(
				new OnboardingSelectionOption.Text("", R.string.onboarding_age_under_18, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", R.string.onboarding_age_18_24, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", R.string.onboarding_age_25_34, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", R.string.onboarding_age_35_44, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", R.string.onboarding_age_45_54, selectedOptions.contains("")),
				new OnboardingSelectionOption.Text("", R.string.onboarding_age_55_plus, selectedOptions.contains(""))
		);
	}
}
