/*
 * Holds the one navigation argument, previewTrackId, for the track preview dialog and converts it
 * to and from a Bundle or a SavedStateHandle under the key "previewTrackId". The writers always
 * store the key, and each reader falls back to the constructor's default of -1 when the key is
 * absent.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TrackPreviewDialogArgs(
    val previewTrackId: Long = -1L,
) : NavArgs {

    fun toBundle(): Bundle {
        val returnBundle = Bundle()
        returnBundle.putLong("previewTrackId", this.previewTrackId)
        return returnBundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val returnStoreHandle = SavedStateHandle()
        returnStoreHandle.set("previewTrackId", this.previewTrackId)
        return returnStoreHandle
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): TrackPreviewDialogArgs {
            val __previewTrackId : Long
            // The class loader is set on the bundle before it is read. A missing key yields -1
            // here rather than the 0 that Bundle.getLong would return for a missing key.
            if (bundle.apply { classLoader = TrackPreviewDialogArgs::class.java.classLoader }.containsKey("previewTrackId")) {
                __previewTrackId = bundle.getLong("previewTrackId")
            } else {
                __previewTrackId = -1L
            }
            return TrackPreviewDialogArgs(
                previewTrackId = __previewTrackId,
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TrackPreviewDialogArgs? {
            val __previewTrackId : Long?
            if (savedStateHandle.contains("previewTrackId")) {
                __previewTrackId = savedStateHandle.get<Long>("previewTrackId")
                // A key that is present but holds null is rejected with IllegalArgumentException
                // instead of falling back to -1. Only an absent key gets the default.
                if (__previewTrackId == null) {
                    throw IllegalArgumentException("Argument \"previewTrackId\" of type long does not support null values")
                    return null
                }
            } else {
                __previewTrackId = -1L
            }
            return TrackPreviewDialogArgs(
                previewTrackId = __previewTrackId,
            )
        }
    }
}
