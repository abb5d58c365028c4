package fm.slumber.sleep.meditation.stories

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.audio.PlayerAudio
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.navigation.activities.SplashActivity
import fm.slumber.sleep.meditation.stories.navigation.player.AudioPlayerDialog
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import studios.slumber.common.onboarding.OnboardingState
import unnamed.SortOrder
import unnamed.OnboardingSteps
import unnamed.UserPreferences

/**
 * The host's part of a start, shared by the start runner and the tests: launches SplashActivity
 * with [intent], waits for the intent it starts, and launches MainActivity with it.
 */
object AppLaunch {
    @JvmOverloads
    fun start(intent: Intent = Intent(Intent.ACTION_MAIN), firstLaunch: Boolean = false): MainActivity {
        // A start is a new process: the onboarding state starts over (what was shown stays stored).
        OnboardingSteps.currentState.value = OnboardingState.INITIALIZING
        // A returning user has seen the onboarding on an earlier start.
        if (!firstLaunch) SortOrder(RuntimeEnvironment.getApplication()).setShown()
        // ... and has been asked for the reminder permissions then.
        if (!firstLaunch) UserPreferences(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("needRequestReminderPermissionsKey", false).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        val next = awaitStartedActivity()
        check(next.component?.className == MainActivity::class.java.name) { "Splash started $next" }
        check(splash.isFinishing) { "Splash did not finish" }
        startPlayerService()
        val controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        started += controller
        ShadowLooper.idleMainLooper()
        return controller.get()
    }

    private val started = mutableListOf<ActivityController<MainActivity>>()

    /**
     * Ends the started main screens, as the end of their process does. The view model factory that
     * AndroidX keeps for the process (holding the application of an earlier test) goes with it.
     */
    fun closeAll() {
        started.forEach { it.pause().stop().destroy() }
        started.clear()
        ShadowLooper.idleMainLooper()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /** The splash screen starts the next activity from a timer thread: wait for it. */
    fun awaitStartedActivity(timeoutMs: Long = 30000): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            app.nextStartedActivity?.let { return it }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        error("No activity started within $timeoutMs ms")
    }

    /** Lets the main looper and the app's background work run until [done], for at most [timeoutMs]. */
    fun awaitMain(timeoutMs: Long = 30000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Not done within $timeoutMs ms" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** The first text view under [view] that shows [text]. */
    fun findText(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** Starts the app (or goes on in [main]) and taps the home's track [track], which opens the full player. */
    fun openPlayer(track: String = "Rainy Harbour", main: MainActivity = start()): Pair<MainActivity, AudioPlayerDialog> {
        awaitMain { findText(main.findViewById<RecyclerView>(R.id.recyclerView), track) != null }
        (findText(main.findViewById(R.id.recyclerView), track)!!.parent as View).findViewById<View>(R.id.id_0070).performClick()
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager
        awaitMain { (host.fragments.lastOrNull() as? AudioPlayerDialog)?.view != null }
        return main to host.fragments.last() as AudioPlayerDialog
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
