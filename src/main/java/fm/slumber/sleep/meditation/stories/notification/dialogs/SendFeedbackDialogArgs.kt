/*
 * Converts the single required trackId argument between a typed data class and a Bundle or
 * SavedStateHandle. Writers and readers share the "trackId" key, so
 * SendFeedbackDialogArgs(42).toBundle() read back by fromBundle gives an equal object.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class SendFeedbackDialogArgs(
  public val trackId: Long,
) : NavArgs {
  public fun toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putLong("trackId", trackId)

    return bundle
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("trackId", trackId)

    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SendFeedbackDialogArgs? {
      // The class loader is set before the lookup, and a missing key throws instead of falling
      // back to a default.
      if (!bundle.apply { classLoader = SendFeedbackDialogArgs::class.java.classLoader }.containsKey("trackId")) {
        throw IllegalArgumentException("Required argument \"trackId\" is missing and does not have an android:defaultValue")

        return null
      }

      val trackId: Long
      // Bundle.getLong returns 0L when the stored value is not a Long, so a wrongly typed entry
      // becomes trackId 0.
      trackId = bundle.getLong("trackId")

      return SendFeedbackDialogArgs(trackId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SendFeedbackDialogArgs? {
      if (!savedStateHandle.contains("trackId")) {
        throw IllegalArgumentException("Required argument \"trackId\" is missing and does not have an android:defaultValue")

        return null
      }

      // A stored value of another type fails this cast with ClassCastException, while a stored
      // null passes the cast and is rejected below.
      val trackId: Long?
      trackId = savedStateHandle.get("trackId") as Long?
      if (trackId == null) {
        throw IllegalArgumentException("Argument \"trackId\" of type long does not support null values")

        return null
      }

      return SendFeedbackDialogArgs(trackId)
    }
  }
}
