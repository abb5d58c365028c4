package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.view.View
import com.google.android.material.card.MaterialCardView
import com.revenuecat.purchases.Purchases
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepSelection
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import studios.slumber.common.CommonGlobal
import studios.slumber.common.onboarding.OnboardingState
import unnamed.OnboardingSteps
import unnamed.OnboardingViewModel
import kotlinx.coroutines.flow.first

@RunWith(RobolectricTestRunner::class)
class OnboardingStepRulesTest {
    @Before
    fun freshProcess() {
        AppLaunch.closeAll()
        OnboardingSteps.currentState.value = OnboardingState.INITIALIZING
    }

    @After
    fun end() = freshProcess()

    private fun events() = ShadowLog.getLogsForTag("FA").joinToString("\n") { it.msg }

    @Test
    fun welcomeMovesOnByItselfAfterFourSecondsAndItsSkipIsLogged() {
        val main = AppLaunch.start(firstLaunch = true)
        val onboarding = main.onboardingViewModel.value
        AppLaunch.awaitMain { main.findViewById<View>(R.id.button) != null }
        ShadowLooper.idleMainLooper(3900, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(0, onboarding.pageIndex.value)
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        AppLaunch.awaitMain { onboarding.pageIndex.value == 1 }

        onboarding.pageIndex.value = 0 // back on the welcome step: its skip button is shown
        val skip = (main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as OnboardingFragment).requireBinding.continueButton
        AppLaunch.awaitMain { skip.isShown }
        skip.performClick()
        AppLaunch.awaitMain { "name=skipOnboarding" in events() }
        assertTrue(events(), "screenName=Welcome" in events() && "all=false" in events())
    }

    @Test
    fun aQuestionNeedsAnAnswerAndOneOfOneAnswerMovesOn() = runBlocking {
        val onboarding = OnboardingViewModel(RuntimeEnvironment.getApplication())
        val steps = OnboardingSteps.stepsFlow.value as List<*>
        val goals = steps[1] as OnboardingStepSelection
        val frequency = steps[3] as OnboardingStepSelection
        onboarding.pageIndex.value = 1

        onboarding.onNextAndWait()
        assertEquals(1, onboarding.pageIndex.value) // no answer yet
        onboarding.onSelectionChanged(goals, "relax")
        onboarding.onSelectionChanged(goals, "anxiety")
        onboarding.onSelectionChanged(goals, "anxiety") // a second tap takes it back
        assertEquals(listOf("relax"), OnboardingViewModel.options(goals, onboarding.repository.selections.first()).filter { it.isSelected }.map { it.id })
        assertFalse(onboarding.eventsLazy.value.value!!) // several answers: the user moves on
        onboarding.onNextAndWait()
        assertEquals(2, onboarding.pageIndex.value)

        onboarding.onSelectionChanged(frequency, "notMuch")
        ShadowLooper.idleMainLooper()
        assertTrue(onboarding.eventsLazy.value.value!!) // one answer: the step moves on by itself
        OnboardingViewModel.logOnboardingAnswers(onboarding)
        AppLaunch.awaitMain { events().lines().any { "screenName=Goals" in it && "answers=relax" in it && "step=2" in it } }
    }

    @Test
    fun thePaywallStaysUnpaidAndEndsTheOnboardingWhenFullAccessIsOwned() {
        val main = AppLaunch.start(firstLaunch = true)
        main.onboardingViewModel.value.pageIndex.value = 9 // the paywall step
        AppLaunch.awaitMain { main.findViewById<MaterialCardView>(R.id.planYearly)?.isEnabled == true }
        main.findViewById<View>(R.id.planYearly).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.paywallFragment, main.navController.currentDestination?.id)
        assertFalse(main.purchaseViewModel.value.hasFullAccess.value == true)

        Purchases.sharedInstance.setEntitlementForTest("full_access", "premium_yearly") // bought elsewhere
        try {
            main.findViewById<View>(R.id.restore).performClick()
            AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.homeFragment }
        } finally { // the process ends: the purchase state goes with it
            Purchases.sharedInstance.setEntitlementForTest("full_access", null)
            CommonGlobal.hasFullAccess = false
            CommonGlobal.purchasedProductId = null
            CommonGlobal.acquiredItems = setOf()
        }
        assertEquals(OnboardingState.COMPLETED, OnboardingSteps.currentState.value)
    }

    private suspend fun OnboardingViewModel.onNextAndWait() {
        onSelectionButtonClicked()
        kotlinx.coroutines.delay(300)
    }
}
