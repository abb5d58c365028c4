package fm.slumber.sleep.meditation.stories

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import fm.slumber.sleep.meditation.stories.audio.PlayerAudio
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.navigation.activities.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The host's part of a start, shared by the start runner and the tests: launches SplashActivity
 * with [intent], waits for the intent it starts, and launches MainActivity with it.
 */
object AppLaunch {
    fun start(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        val next = awaitStartedActivity()
        check(next.component?.className == MainActivity::class.java.name) { "Splash started $next" }
        check(splash.isFinishing) { "Splash did not finish" }
        startPlayerService()
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        return main
    }

    /** The splash screen starts the next activity from a timer thread: wait for it. */
    fun awaitStartedActivity(timeoutMs: Long = 5000): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            app.nextStartedActivity?.let { return it }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        error("No activity started within $timeoutMs ms")
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        startPlayerService()
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Creates the playback service, whose binder a bind then hands to MainActivity. */
    fun startPlayerService(): SlumberPlayer {
        val app = RuntimeEnvironment.getApplication()
        val service = PlayerAudio.newService()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SlumberPlayer::class.java), service.onBind(null))
        return service
    }
}
