package fm.slumber.sleep.meditation.stories.application

import android.app.Application
import android.content.Context

/**
 * The application (only what purchases use; the app start's SlumberApplication replaces this file).
 */
class SlumberApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: SlumberApplication

        @JvmStatic
        fun appContext(): Context = instance.applicationContext
    }
}
