package fm.slumber.sleep.meditation.stories.application

import android.app.Application
import android.content.Context
import unnamed.SleepTrackingManager

/**
 * The application: keeps the process-wide instance that the app's classes reach through.
 */
class SlumberApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /**
         * The running application, set first thing in [onCreate].
         */
        lateinit var instance: SlumberApplication

        /**
         * The application context, for callers that hold no context of their own.
         */
        @JvmStatic
        fun appContext(): Context = instance.applicationContext
    }

    private val sleepTracking by lazy { SleepTrackingManager(this) }

    /** Starts and stops sleep tracking sessions. */
    fun sleepTrackingManager(): SleepTrackingManager? = sleepTracking
}
