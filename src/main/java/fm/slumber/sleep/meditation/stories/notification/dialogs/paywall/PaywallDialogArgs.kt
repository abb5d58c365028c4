/*
 * Carries the paywall dialog's two navigation arguments and converts them to and from a Bundle or
 * a SavedStateHandle under the keys "placement" and "previewTrackId". Writers store placement as
 * Parcelable or Serializable by checking PaywallPlacement's class at runtime, and readers apply
 * the same check. A missing previewTrackId falls back to -1, while a missing or null placement
 * throws IllegalArgumentException. As a result, reading back what was written yields equal args.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs.paywall

import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

import studios.slumber.common.purchases.domain.PaywallPlacement

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PaywallDialogArgs(
    val placement: PaywallPlacement,
    val previewTrackId: Long = -1L,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("previewTrackId", this.previewTrackId)
        // Parcelable is tried first, so a type implementing both interfaces is stored as
        // Parcelable; if it implements neither, the method throws before any bundle is returned.
        if (Parcelable::class.java.isAssignableFrom(PaywallPlacement::class.java)) {
            result.putParcelable("placement", this.placement as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaywallPlacement::class.java)) {
            result.putSerializable("placement", this.placement as Serializable)
        } else {
            throw UnsupportedOperationException(
                PaywallPlacement::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // The value is stored boxed as a Long, and fromSavedStateHandle reads it back with
        // get<Long>.
        result["previewTrackId"] = this.previewTrackId
        if (Parcelable::class.java.isAssignableFrom(PaywallPlacement::class.java)) {
            result["placement"] = this.placement as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(PaywallPlacement::class.java)) {
            result["placement"] = this.placement as Serializable
        } else {
            throw UnsupportedOperationException(
                PaywallPlacement::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaywallDialogArgs {
            val previewTrackId: Long =
                if (bundle.apply { classLoader = PaywallDialogArgs::class.java.classLoader }.containsKey("previewTrackId")) {
                    bundle.getLong("previewTrackId")
                } else {
                    -1L
                }
            val placement: PaywallPlacement?
            if (bundle.containsKey("placement")) {
                if (Parcelable::class.java.isAssignableFrom(PaywallPlacement::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaywallPlacement::class.java)
                ) {
                    // The nullable cast lets a stored null reach the check below instead of
                    // failing in the cast; a value of another type throws ClassCastException here.
                    placement = bundle.get("placement") as PaywallPlacement?
                } else {
                    throw UnsupportedOperationException(
                        PaywallPlacement::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but holds null is rejected separately from a missing key.
                if (placement == null) {
                    throw IllegalArgumentException(
                        "Argument \"placement\" is marked as non-null but was passed a null value."
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"placement\" is missing and does not have an android:defaultValue"
                )
            }
            return PaywallDialogArgs(placement, previewTrackId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PaywallDialogArgs {
            val previewTrackId: Long?
            if (savedStateHandle.contains("previewTrackId")) {
                previewTrackId = savedStateHandle.get<Long>("previewTrackId")
                // Unlike fromBundle, this reader rejects a present previewTrackId that holds null,
                // because a SavedStateHandle can store null values.
                if (previewTrackId == null) {
                    throw IllegalArgumentException(
                        "Argument \"previewTrackId\" of type long does not support null values"
                    )
                }
            } else {
                previewTrackId = -1L
            }
            val placement: PaywallPlacement?
            if (savedStateHandle.contains("placement")) {
                if (Parcelable::class.java.isAssignableFrom(PaywallPlacement::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaywallPlacement::class.java)
                ) {
                    // Reads whichever form toSavedStateHandle stored; both forms are the same
                    // object typed as PaywallPlacement.
                    placement = savedStateHandle.get<PaywallPlacement>("placement")
                } else {
                    throw UnsupportedOperationException(
                        PaywallPlacement::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (placement == null) {
                    throw IllegalArgumentException(
                        "Argument \"placement\" is marked as non-null but was passed a null value"
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"placement\" is missing and does not have an android:defaultValue"
                )
            }
            return PaywallDialogArgs(placement, previewTrackId)
        }
    }
}
