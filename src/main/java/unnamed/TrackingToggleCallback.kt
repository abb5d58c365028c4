/*
 * Handles the result for SleepSessionFragment in one of two ways, chosen by kind. With kind 0 the
 * result is a Boolean; when it is true, tracking starts, a started toast shows and the fragment
 * navigates up. Any other kind expects a TrackingToggleResult and acts only when it is confirmed,
 * starting or stopping tracking by the action's ordinal before the same toast and navigate-up
 * step.
 */
package unnamed

import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.navigation.fragment.NavHostFragment

import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication

import java.util.Objects

import studios.slumber.common.Logger

class TrackingToggleCallback<T>(val fragment: SleepSessionFragment, val kind: Int) : ActivityResultCallback<T> {
    override fun onActivityResult(result: T) {
        // Defaults to the started message; only the disable branch switches it to
        // sleepTrackingDisabledToast.
        var messageId = R.string.sleepTrackingStartedToast
        when (kind) {
            0 -> {
                val enabled = result as Boolean
                if (enabled) {
                    // The safe casts and calls skip starting tracking when the activity's
                    // application or the manager is missing, but the toast and navigation still
                    // run.
                    val application = fragment.activity?.application as? SlumberApplication
                    application?.sleepTrackingManager()?.startTracking()

                    Toast.makeText(fragment.activity, R.string.sleepTrackingStartedToast, Toast.LENGTH_SHORT).show()
                    NavHostFragment.findNavController(fragment).navigateUp()
                }
            }
            else -> {
                val toggleResult = result as TrackingToggleResult
                val confirmed = toggleResult.confirmed
                val action = toggleResult.action
                if (confirmed) {
                    Objects.toString(action)
                    val ordinal = action.ordinal
                    // Ordinal 0 starts tracking, ordinal 1 stops it, and any other ordinal throws
                    // NoWhenBranchMatchedException.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw NoWhenBranchMatchedException()
                        }
                        val context = SlumberApplication.appContext()
                        val sharedPreferences = context.getSharedPreferences(
                            "com.midetec.slumber.preference_file_key",
                            0
                        )
                        // Records the manual disable both in the preference file and as a user
                        // property; commit writes it synchronously before tracking stops.
                        val editor = sharedPreferences.edit()
                        editor.putBoolean("sleepTrackingManuallyDisabledKey", true)
                        Logger.updateUserProperties(
                            context,
                            mapOf(Pair("sleepTrackingManuallyDisabled", true.toString()))
                        )
                        editor.commit()
                        SlumberApplication.instance.sleepTrackingManager()!!.stopTracking()
                        messageId = R.string.sleepTrackingDisabledToast
                    } else {
                        SlumberApplication.instance.sleepTrackingManager()!!.startTracking()
                    }
                    Toast.makeText(fragment.activity, messageId, Toast.LENGTH_SHORT).show()
                    NavHostFragment.findNavController(fragment).navigateUp()
                }
            }
        }
    }

}
