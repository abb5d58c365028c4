/*
 * Logs one onboarding event through AnalyticsCoordinator and checks, from Robolectric's captured
 * log, that Firebase received it under the platform-specific name with both screen fields as
 * parameters.
 */
package studios.slumber.common.analytics

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AnalyticsCoordinatorTest {
    @Test
    fun onboardingEventReachesFirebaseUnderItsPlatformName() {
        AnalyticsCoordinator.logEvent(ViewOnboardingScreenEvent("1-Day Plan", 3, listOf(EventPlatform.Firebase("onboarding_view"))))
        val deadline = System.currentTimeMillis() + 5000
        // The event reaches the log asynchronously, so this loop polls every 20 ms for up to five
        // seconds. single() then fails if no entry arrived, and also if more than one did.
        while (ShadowLog.getLogsForTag("FA").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val sent = ShadowLog.getLogsForTag("FA").single().msg
        assertTrue(sent, sent.startsWith("Logging event: name=onboarding_view, params={screenName=1-Day Plan, screenOrder=3}"))
    }
}
