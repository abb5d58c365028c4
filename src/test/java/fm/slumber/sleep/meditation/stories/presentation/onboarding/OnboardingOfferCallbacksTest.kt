/*
 * Checks, under Robolectric, that the deep-link offer step keeps its content 16 dp clear of the
 * system bars. Each test starts from a reset launch. Before and after every test, freshProcess
 * closes all activities, sets the onboarding state back to INITIALIZING and restores the step list
 * saved when the class was built. This stops a step swap in one test from leaking into the next.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.view.View
import android.view.ViewGroup
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepOffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import studios.slumber.common.onboarding.NextButtonType
import studios.slumber.common.onboarding.OnboardingState
import studios.slumber.common.purchases.domain.PaywallPlacement
import unnamed.OnboardingSteps

/** The offer step's content as its callbacks lay it out: clear of the system bars. */
@RunWith(RobolectricTestRunner::class)
class OnboardingOfferCallbacksTest {
    /**
     * Read when the test instance is built, before removePaywallSteps changes the list, so
     * freshProcess can put the original back.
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

    @Test
    fun theOfferContentKeepsItsMarginsFromTheSystemBars() {
        val main = AppLaunch.start(firstLaunch = true)
        OnboardingSteps.removePaywallSteps(OnboardingStepOffer("ExclusiveDiscountPaywall", false, NextButtonType.NONE, PaywallPlacement.DEEP_LINK))
        // The swapped-in offer is the last step, so size minus one opens it; a list of 10 steps
        // gives index 9.
        main.onboardingViewModel.value.pageIndex.value = (OnboardingSteps.stepsFlow.value as List<*>).size - 1
        ShadowLooper.idleMainLooper()
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.offerPaywallFragment }
        AppLaunch.awaitMain { main.findViewById<View>(R.id.content) != null }
        val content = main.findViewById<View>(R.id.content)
        // Converts 16 dp to pixels. At density 2.0 this is 32 px, and toInt drops any fraction.
        val margin = (16 * main.resources.displayMetrics.density).toInt()
        // The top padding adds the bar margin to the header's own top padding, so both must be
        // applied before the wait ends.
        AppLaunch.awaitMain { content.paddingTop == margin + main.resources.getDimensionPixelSize(R.dimen.offer_header_top_padding) }
        // The bottom edge uses a layout margin rather than padding, and it equals the same
        // converted value.
        assertEquals(margin, (content.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
    }
}
