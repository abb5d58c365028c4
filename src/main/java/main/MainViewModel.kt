package main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.notification.UserStatus
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.NavTab
import unnamed.ScreenMode
import studios.slumber.common.permission.NotificationsPermissionValidator

/**
 * MainActivity's state that outlives a configuration change: what keeps notifications from showing.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    val notificationsPermissionValidator = lazy { NotificationsPermissionValidator(application) }

    /** Whether the purchases are configured (MainActivityCallback kind 0). */
    val purchasesConfigured = MutableStateFlow(false)

    /** The tab shown; MainActivityCallback kind 16 shows each one set. */
    val selectedTab = MutableLiveData<NavTab>()

    /** Selects [tab]; selecting the selected tab again shows it again. */
    fun selectTab(tab: NavTab) {
        selectedTab.value = tab
    }

    /** The part of the app the selected tab belongs to. */
    fun currentSource(): Source = when (selectedTab.value) {
        NavTab.TAB_SEARCH -> Source.Library
        NavTab.TAB_SETTINGS -> Source.Profile
        NavTab.TAB_PLAYLIST -> Source.PodcastOrOffer
        else -> Source.Home
    }

    var isOnboarding = false

    // Members used by ActivityStateCheck
    /** False until the first screen is known (onboarding or home); the splash screen stays till then. */
    val isReady = MutableLiveData(false)
    var isLandscape = false

    /** The layout of the screen; MainActivityCallback kind 19 applies each one set. */
    val screenModeData = lazy { MutableLiveData<ScreenMode>() }

    private val status = MutableLiveData(UserStatus.NONE)

    /** The user's status: free or premium once the purchases have told, none before. */
    val state: LiveData<UserStatus> get() = status

    fun updateUserStatus(hasFullAccess: Boolean) {
        status.value = if (hasFullAccess) UserStatus.PREMIUM else UserStatus.FREE
    }
}
