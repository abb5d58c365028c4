package main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import studios.slumber.common.permission.NotificationsPermissionValidator

/**
 * MainActivity's state that outlives a configuration change: what keeps notifications from showing.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    val notificationsPermissionValidator = lazy { NotificationsPermissionValidator(application) }
}
