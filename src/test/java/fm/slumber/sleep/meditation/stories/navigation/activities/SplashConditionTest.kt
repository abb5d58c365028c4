package fm.slumber.sleep.meditation.stories.navigation.activities

import android.view.View
import fm.slumber.sleep.meditation.stories.AppLaunch
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The splash screen stays over the main screen until its first screen is known (ActivityStateCheck). */
@RunWith(RobolectricTestRunner::class)
class SplashConditionTest {
    @After
    fun end() = AppLaunch.closeAll()

    @Test
    fun theMainScreenDrawsOnceTheOnboardingStateIsKnown() {
        val main = AppLaunch.start()
        val content = main.findViewById<View>(android.R.id.content)
        AppLaunch.awaitMain { main.viewModel.isReady.value == true }
        // A kept splash screen cancels the draw
        assertFalse(content.viewTreeObserver.dispatchOnPreDraw())
    }
}
