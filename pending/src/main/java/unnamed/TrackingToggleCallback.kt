package unnamed

import android.widget.Toast

import fm.slumber.sleep.meditation.stories.application.SlumberApplication

import java.util.Objects

import studios.slumber.common.Logger

/**
 * Kind 0 expects a Boolean result; any other kind expects a TrackingToggleResult.
 */
class TrackingToggleCallback(val fragment: SettingsFragment, val kind: Int) : Callback {
    override fun onSuccess(result: Any?) {
        // This default is kept unless the ordinal-1 branch replaces it.
        var messageId = 2131886448
        when (kind) {
            0 -> {
                val enabled = result as Boolean
                // A false result does nothing: no toast and no navigation.
                if (enabled) {
                    // Safe calls skip the start when there is no activity or the application is
                    // not a SlumberApplication.
                    val application = fragment.activity?.application as? SlumberApplication
                    application?.sleepTrackingManager()?.startTracking()

                    Toast.makeText(fragment.activity, 2131886448, Toast.LENGTH_SHORT).show()
                    NavigationUtils.navController(fragment).navigateBack()
                }
            }
            else -> {
                val toggleResult = result as TrackingToggleResult
                val confirmed = toggleResult.confirmed
                val action = toggleResult.action
                // An unconfirmed result leaves tracking and preferences unchanged and stays on
                // screen.
                if (confirmed) {
                    Objects.toString(action)
                    val ordinal = action.ordinal
                    // Ordinal 0 starts tracking and ordinal 1 stores the manual-disable flag and
                    // stops tracking. Any other ordinal fails.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            ExhaustiveWhen.fail()
                            return
                        }
                        val context = AppContext.context()
                        val sharedPreferences = context.getSharedPreferences(
                            "com.midetec.slumber.preference_file_key",
                            0
                        )
                        val editor = sharedPreferences.edit()
                        editor.putBoolean("sleepTrackingManuallyDisabledKey", true)
                        Logger.updateUserProperties(
                            context,
                            MapUtils.mapOfPair(Pair("sleepTrackingManuallyDisabled", true.toString()))
                        )
                        // commit writes synchronously, so the flag is stored before tracking
                        // stops.
                        editor.commit()
                        // Unlike kind 0, !! throws here when there is no manager.
                        AppContext.application().sleepTrackingManager()!!.stopTracking()
                        messageId = 2131886447
                    } else {
                        AppContext.application().sleepTrackingManager()!!.startTracking()
                    }
                    Toast.makeText(fragment.activity, messageId, Toast.LENGTH_SHORT).show()
                    NavigationUtils.navController(fragment).navigateBack()
                }
            }
        }
    }

}
