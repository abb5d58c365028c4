package main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fm.slumber.sleep.meditation.stories.notification.UserStatus
import studios.slumber.common.permission.NotificationsPermissionValidator

/**
 * MainActivity's state that outlives a configuration change: what keeps notifications from showing.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    val notificationsPermissionValidator = lazy { NotificationsPermissionValidator(application) }

    private val status = MutableLiveData(UserStatus.NONE)

    /** The user's status: free or premium once the purchases have told, none before. */
    val state: LiveData<UserStatus> get() = status

    fun updateUserStatus(hasFullAccess: Boolean) {
        status.value = if (hasFullAccess) UserStatus.PREMIUM else UserStatus.FREE
    }
}
