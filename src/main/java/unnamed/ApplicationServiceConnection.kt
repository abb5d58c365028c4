package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import studios.slumber.common.Logger

/**
 * The application's own binding of the player service: it keeps the player running for the process,
 * past the activity that bound it first.
 */
class ApplicationServiceConnection(val application: SlumberApplication) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        Logger.leaveTrace("Player service bound to the application", context = application)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        Logger.leaveTrace("Player service disconnected from the application", context = application)
    }
}
