/*
 * Checks that a returning user's start goes from the splash screen to MainActivity at the home
 * destination with the bottom navigation shown.
 */
package fm.slumber.sleep.meditation.stories

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import studios.slumber.common.onboarding.OnboardingState
import unnamed.OnboardingSteps

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashLeadsToMainScreenAtHome() {
        // A returning user, in a new process: the onboarding was shown on an earlier start.
        AppLaunch.closeAll()
        OnboardingSteps.currentState.value = OnboardingState.INITIALIZING
        // Marking the onboarding as shown makes the start skip it.
        RuntimeEnvironment.getApplication().getSharedPreferences("onboarding", 0).edit().putBoolean("onboardingShown", true).commit()
        val main = AppLaunch.start()
        // The start reaches home asynchronously, so the test waits for that destination before
        // asserting.
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.homeFragment }
        val navigation = main.findViewById<BottomNavigationView>(R.id.navigation)
        assertEquals(android.view.View.VISIBLE, navigation.visibility)
        assertEquals(R.id.homeFragment, main.navController.currentDestination?.id)
    }
}
