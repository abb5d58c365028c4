/*
 * Decides whether a notifications-permission snackbar shows on the player screen, holding the
 * choice in a state flow and a counter in private shared preferences. Both visibility methods run
 * the validator's check first, then pick DISPLAY or HIDDEN from the counter and
 * needAnyNotificationPermission; forceHide sets FORCED_HIDDEN, which neither method later
 * overwrites.
 */
package studios.slumber.common.tools

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import kotlin.math.min
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import studios.slumber.common.permission.NotificationsPermissionValidator
import unnamed.SnackbarState

/**
 * Encapsulate visibility of snackbar over player screen.
 */
class PlayerNotificationsSnackbarVisibilityCoordinator(
    private val context: Context,
    private val channelId: String,
    preferencesFile: String,
    private val preferencesFieldKey: String,
) {
    private val sharedPref: SharedPreferences =
        context.getSharedPreferences(preferencesFile, Context.MODE_PRIVATE)
    /**
     * Starts HIDDEN and is created on first use, whether by a method or by shouldDisplaySnackbar.
     */
    private val state: MutableStateFlow<SnackbarState> by lazy {
        createInitialState()
    }
    val shouldDisplaySnackbar: Flow<Boolean> by lazy {
        createShouldDisplaySnackbarFlow()
    }
    val notificationsPermissionValidator: NotificationsPermissionValidator by lazy {
        NotificationsPermissionValidator(context)
    }

    private fun createInitialState() = MutableStateFlow(SnackbarState.HIDDEN)

    /**
     * Cold flow: each collector follows the state itself, getting true only for DISPLAY, until it
     * is cancelled.
     */
    private fun createShouldDisplaySnackbarFlow(): Flow<Boolean> = flow {
        state.collect {
            emit(it == SnackbarState.DISPLAY)
        }
    }

    /**
     * Stored count plus one, capped at 4: 3 becomes 4 and 4 stays 4; commit writes synchronously.
     */
    private fun increaseNumberOfTimes() {
        val isNeedAskNotificationsNumberOfTimes = sharedPref
            .getInt(preferencesFieldKey, 0)

        with(sharedPref.edit()) {
            putInt(
                preferencesFieldKey,
                min((isNeedAskNotificationsNumberOfTimes + 1), 4)
            )
            commit()
        }
    }

    fun forceHide() {
        state.update {
            SnackbarState.FORCED_HIDDEN
        }
    }

    fun updateVisibility(activity: Activity) {
        notificationsPermissionValidator.checkForRequiredPermissions(activity, channelId)

        // Skips FORCED_HIDDEN; a count of 3 still allows DISPLAY here, unlike verifyVisibility.
        if (state.value != SnackbarState.FORCED_HIDDEN) {
            val areNeedAskNotificationsPermission = sharedPref
                .getInt(preferencesFieldKey, 0) <= 3

            if (areNeedAskNotificationsPermission &&
                notificationsPermissionValidator.needAnyNotificationPermission()
            ) {
                state.update {
                    SnackbarState.DISPLAY
                }
            } else {
                state.update {
                    SnackbarState.HIDDEN
                }
            }
        }
    }

    fun verifyVisibility(activity: Activity) {
        notificationsPermissionValidator.checkForRequiredPermissions(activity, channelId)

        // Acts only from HIDDEN. Example with permission missing: count 2 gives DISPLAY and stores
        // 3, while count 3 hides, since 3 < 3 is false, and stores 4.
        if (state.value == SnackbarState.HIDDEN) {
            val areNeedAskNotificationsPermission = sharedPref
                .getInt(preferencesFieldKey, 0) < 3

            if (areNeedAskNotificationsPermission &&
                notificationsPermissionValidator.needAnyNotificationPermission()
            ) {
                state.update {
                    SnackbarState.DISPLAY
                }
            } else {
                state.update {
                    SnackbarState.HIDDEN
                }
            }

            // Counts every HIDDEN-state check while permission is missing, whether or not the
            // snackbar was shown.
            if (notificationsPermissionValidator.needAnyNotificationPermission()) {
                increaseNumberOfTimes()
            }
        }
    }

}
