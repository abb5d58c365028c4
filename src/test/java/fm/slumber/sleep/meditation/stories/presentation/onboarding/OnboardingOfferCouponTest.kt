/*
 * Drives a first launch in which a deep-link step replaces the onboarding's paywall, then checks
 * that step's screen and how it ends the onboarding. startAt swaps the step through
 * OnboardingSteps, moves the page index to the last step and drains the main looper, so navigation
 * has landed before any assertion. The offer test taps buy, sees the store refuse with a toast,
 * then skips to home. The coupon test waits for the product texts and continues to home. Setup and
 * teardown both reset the activities, the onboarding state and the saved step list.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.view.View
import android.widget.TextView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepCoupon
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepOffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import studios.slumber.common.CommonGlobal
import studios.slumber.common.onboarding.NextButtonType
import studios.slumber.common.onboarding.OnboardingState
import studios.slumber.common.onboarding.OnboardingStepDefinition
import studios.slumber.common.purchases.domain.PaywallPlacement
import unnamed.OnboardingSteps

/** The steps a deep link puts in place of the onboarding's paywall: the offer and the coupon. */
@RunWith(RobolectricTestRunner::class)
class OnboardingOfferCouponTest {
    /**
     * The unchanged step list, kept so each test starts from it again after removePaywallSteps has
     * altered it.
     */
    private val paywallSteps = OnboardingSteps.stepsFlow.value

    @Before
    fun freshProcess() {
        AppLaunch.closeAll()
        OnboardingSteps.currentState.value = OnboardingState.INITIALIZING
        OnboardingSteps.stepsFlow.value = paywallSteps
    }

    @After
    fun end() = freshProcess()

    /** Starts a first launch whose paywall step is [step], as the deep link sets it, and opens that step. */
    private fun startAt(step: OnboardingStepDefinition) = AppLaunch.start(firstLaunch = true).also {
        OnboardingSteps.removePaywallSteps(step)
        // The replacement step sits last in the list, so size minus one opens it.
        it.onboardingViewModel.value.pageIndex.value = (OnboardingSteps.stepsFlow.value as List<*>).size - 1
        // Runs the queued main-thread work so the step's fragment is the destination when the
        // caller checks it.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theOfferStepBuysUnpaidAndItsSkipEndsTheOnboarding() {
        val main = startAt(OnboardingStepOffer("ExclusiveDiscountPaywall", false, NextButtonType.NONE, PaywallPlacement.DEEP_LINK))
        assertEquals(R.id.offerPaywallFragment, main.navController.currentDestination?.id)
        val buy = main.findViewById<View>(R.id.continueButton)
        // Waits for the button to be enabled before clicking, so the click reaches the purchase
        // path.
        AppLaunch.awaitMain { buy.isEnabled }
        buy.performClick()
        ShadowLooper.idleMainLooper()
        // The store refuses the purchase. The refusal appears as a toast, the offer stays on
        // screen and full access stays off.
        assertEquals("Purchase failed: The device or user is not allowed to make the purchase. (PurchaseNotAllowedError)", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.offerPaywallFragment, main.navController.currentDestination?.id)
        assertFalse(CommonGlobal.hasFullAccess)

        // Skip works without a purchase: it leads home and marks the onboarding COMPLETED.
        main.findViewById<View>(R.id.skipButton).performClick()
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.homeFragment }
        assertEquals(OnboardingState.COMPLETED, OnboardingSteps.currentState.value)
    }

    @Test
    fun theCouponStepShowsItsProductAndContinueEndsTheOnboarding() {
        val main = startAt(OnboardingStepCoupon("Coupon", false, NextButtonType.NONE, "premium_yearly_offer", "email"))
        assertEquals(R.id.onboardingCouponFragment, main.navController.currentDestination?.id)
        // Uses a non-empty details text as the sign that the product has loaded, before the test
        // reads all four texts.
        AppLaunch.awaitMain { main.findViewById<TextView>(R.id.priceDetailsText).text.isNotEmpty() }
        assertEquals("Premium (yearly, offer)", main.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("7 days free", main.findViewById<TextView>(R.id.offerText).text.toString())
        assertEquals("$29.99 per year", main.findViewById<TextView>(R.id.priceText).text.toString())
        // The details line holds the regular yearly price, 59.99, beside the offer price of 29.99
        // above it.
        assertEquals("$59.99 per year", main.findViewById<TextView>(R.id.priceDetailsText).text.toString())

        // Continue needs no purchase on this step either: it goes home and completes the
        // onboarding.
        main.findViewById<View>(R.id.continueButton).performClick()
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.homeFragment }
        assertEquals(OnboardingState.COMPLETED, OnboardingSteps.currentState.value)
    }
}
