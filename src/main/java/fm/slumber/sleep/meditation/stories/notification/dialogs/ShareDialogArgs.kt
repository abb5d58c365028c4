/*
 * Moves the required trackId argument between a typed data class and a Bundle or SavedStateHandle.
 * Both directions use the key "trackId", so ShareDialogArgs(7).toSavedStateHandle() read by
 * fromSavedStateHandle yields an equal object.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class ShareDialogArgs(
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
    public fun fromBundle(bundle: Bundle): ShareDialogArgs? {
      // The class loader is assigned on the bundle first, and the absence of "trackId" is an error
      // because no default exists.
      if (!bundle.apply { classLoader = ShareDialogArgs::class.java.classLoader }.containsKey("trackId")) {
        throw IllegalArgumentException("Required argument \"trackId\" is missing and does not have an android:defaultValue")

        return null
      }

      val trackId: Long
      // If the entry holds a non-Long value, getLong quietly returns 0L.
      trackId = bundle.getLong("trackId")

      return ShareDialogArgs(trackId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ShareDialogArgs? {
      if (!savedStateHandle.contains("trackId")) {
        throw IllegalArgumentException("Required argument \"trackId\" is missing and does not have an android:defaultValue")

        return null
      }

      // A non-Long value makes this cast throw ClassCastException; an explicit null gets through
      // and is refused by the null check.
      val trackId: Long?
      trackId = savedStateHandle.get("trackId") as Long?
      if (trackId == null) {
        throw IllegalArgumentException("Argument \"trackId\" of type long does not support null values")

        return null
      }

      return ShareDialogArgs(trackId)
    }
  }
}
