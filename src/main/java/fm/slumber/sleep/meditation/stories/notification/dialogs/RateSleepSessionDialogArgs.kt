/*
 * Holds the single required sleepSessionId for the rate-sleep-session dialog and moves it into or
 * out of a Bundle or a SavedStateHandle under the key "sleepSessionId". Writing never throws; the
 * companion readers throw IllegalArgumentException when the key is absent, and
 * fromSavedStateHandle also throws when the key maps to null.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class RateSleepSessionDialogArgs(
  public val sleepSessionId: Long,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("sleepSessionId", this.sleepSessionId)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("sleepSessionId", this.sleepSessionId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RateSleepSessionDialogArgs? {
      val __sleepSessionId : Long
      // The class loader is set before reading, as in EditSleepSessionTimeDialogArgs; containsKey
      // is needed because getLong returns 0L for a missing key.
      if (bundle.apply { classLoader = RateSleepSessionDialogArgs::class.java.classLoader }.containsKey("sleepSessionId")) {
        __sleepSessionId = bundle.getLong("sleepSessionId")
      } else {
        throw IllegalArgumentException("Required argument \"sleepSessionId\" is missing and does not have an android:defaultValue")
        return null
      }
      return RateSleepSessionDialogArgs(__sleepSessionId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RateSleepSessionDialogArgs? {
      val __sleepSessionId : Long?
      if (savedStateHandle.contains("sleepSessionId")) {
        __sleepSessionId = savedStateHandle.get<Long>("sleepSessionId")
        if (__sleepSessionId == null) {
          throw IllegalArgumentException("Argument \"sleepSessionId\" of type long does not support null values")
          return null
        }
      } else {
        throw IllegalArgumentException("Required argument \"sleepSessionId\" is missing and does not have an android:defaultValue")
        return null
      }
      return RateSleepSessionDialogArgs(__sleepSessionId)
    }
  }
}
