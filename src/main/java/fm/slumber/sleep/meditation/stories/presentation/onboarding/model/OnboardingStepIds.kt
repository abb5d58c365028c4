/*
 * String constants that name the onboarding steps and fit the id field of the step classes in this
 * package. The values are compared as exact, case-sensitive text.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding.model

const val kWelcomeOnboardingStepId = "Welcome"
const val kAgeOnboardingStepId = "Age"
const val kGoalsOnboardingStepId = "Goals"
const val kStressSourceOnboardingStepId = "StressSource"
const val kSoundsOnboardingStepId = "Sounds"
const val kRelaxOnboardingStepId = "Relax"
const val kStressFrequencyOnboardingStepId = "StressFrequency"
const val kSleepDurationOnboardingStepId = "SleepDuration"
const val kLoaderOnboardingStepId = "Loader"
const val kPaywallOnboardingStepId = "Paywall"
const val kCouponOnboardingStepId = "Coupon"
/**
 * The stored text is ExclusiveDiscountPaywall rather than Offer, so any id comparison must use
 * this value.
 */
const val kOfferOnboardingStepId = "ExclusiveDiscountPaywall"
