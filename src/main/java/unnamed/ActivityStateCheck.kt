/*
 * Holds the splash screen while the view model's isReady is false; true or null releases it.
 */
package unnamed

import androidx.core.splashscreen.SplashScreen
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity

class ActivityStateCheck(val activity: MainActivity) : SplashScreen.KeepOnScreenCondition {
    override fun shouldKeepOnScreen(): Boolean = activity.viewModel.isReady.value == false
}
