/*
 * Walks a first launch to the onboarding's paywall step, checks the plans it shows, and checks
 * that a restore with nothing to restore still ends the onboarding. The test sets the page index
 * to the last step, waits for the paywall destination and for card id_0208 to become selected,
 * then taps restore. It then waits for the restoring message and for the move to home. texts
 * collects every TextView string under a view, so the message can be found anywhere in the window.
 * Only the activities and the onboarding state are reset between runs.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import studios.slumber.common.CommonGlobal
import studios.slumber.common.onboarding.OnboardingState
import unnamed.OnboardingSteps

/** The onboarding's paywall step as its handler runs it: plans from the offering, restore, and the end of the onboarding. */
@RunWith(RobolectricTestRunner::class)
class OnboardingPaywallHandlerTest {
    @Before
    fun freshProcess() {
        AppLaunch.closeAll()
        OnboardingSteps.currentState.value = OnboardingState.INITIALIZING
    }

    @After
    fun end() = freshProcess()

    @Test
    fun thePaywallShowsTheOfferingsPlansAndARestoreWithoutPurchaseEndsTheOnboarding() {
        val main = AppLaunch.start(firstLaunch = true)
        // Size minus one is the last step; ten steps would give index 9.
        main.onboardingViewModel.value.pageIndex.value = (OnboardingSteps.stepsFlow.value as List<*>).size - 1
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.paywallFragment }
        // READY: the annual card shows its trial and is the one selected
        AppLaunch.awaitMain { main.findViewById<View>(R.id.id_0208)?.isSelected == true }
        val annual = main.findViewById<View>(R.id.id_0208)
        assertEquals(View.VISIBLE, annual.visibility)
        assertEquals("7 days free, then \$59.99 per year", annual.findViewById<TextView>(R.id.title).text.toString())
        // Card id_0069 starts unselected while id_0208 holds the selection.
        assertFalse(main.findViewById<View>(R.id.id_0069).isSelected)

        main.findViewById<View>(R.id.id_0039).performClick() // restore
        // Searches the whole decor view through texts and matches the message against one
        // TextView's full text.
        AppLaunch.awaitMain { "Restoring your purchases…" in texts(main.window.decorView) }
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.homeFragment }
        // No purchase was found, yet the onboarding still moved on to home, and full access stays
        // off.
        assertFalse(CommonGlobal.hasFullAccess)
    }

    /**
     * Walks the tree depth first. A TextView gives its text, a ViewGroup gives its children's
     * texts in child order, and any other view gives nothing, as does an empty group.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
