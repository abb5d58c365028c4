/*
 * Builds a table from OnboardingState ordinals to the case numbers 1, 2 and 3 for switch
 * statements. Any state not listed keeps slot value 0.
 */
package unnamed;

import studios.slumber.common.onboarding.OnboardingState;

public abstract class OnboardingStateMap {
    // Maps OnboardingState ordinals to switch case numbers.
    public static final int[] $SwitchMap$studios$slumber$common$onboarding$OnboardingState;

    static {
        int[] cases = new int[OnboardingState.values().length];
        // A NoSuchFieldError for a missing constant leaves its slot at 0, while the other slots
        // are still set.
        try {
            cases[OnboardingState.INITIALIZING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[OnboardingState.STARTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[OnboardingState.IN_PROGRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$studios$slumber$common$onboarding$OnboardingState = cases;
    }
}
