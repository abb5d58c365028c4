/*
 * Carries the three arguments of the edit-sleep-session-time destination and converts them to and
 * from a Bundle or a SavedStateHandle under the fixed keys "sleepSessionId", "defaultTime" and
 * "sessionTimeType". toBundle and toSavedStateHandle write those keys, and the companion's
 * fromBundle and fromSavedStateHandle read them back. The readers throw IllegalArgumentException
 * when a key is absent or sessionTimeType is null, so a round trip through either container
 * rebuilds an equal data class. sessionTimeType is stored as Parcelable or Serializable, chosen by
 * a runtime check on its class. Each conversion throws UnsupportedOperationException when it
 * reaches that check and the class is neither.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Every field is required and none has a default, so the reading methods reject a container that
 * lacks any one of the three keys.
 */
public data class EditSleepSessionTimeDialogArgs(
  public val sleepSessionId: Long,
  public val defaultTime: Float,
  public val sessionTimeType: SleepSessionTimeType,
) : NavArgs {
  public fun toBundle(): Bundle? {
    val result = Bundle()
    result.putLong("sleepSessionId", this.sleepSessionId)
    result.putFloat("defaultTime", this.defaultTime)
    // Parcelable is tested first, so a type implementing both interfaces is written with
    // putParcelable; an enum class passes the Serializable test even without declaring it, because
    // Java enums implement Serializable.
    if (Parcelable::class.java.isAssignableFrom(SleepSessionTimeType::class.java)) {
      result.putParcelable("sessionTimeType", this.sessionTimeType as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SleepSessionTimeType::class.java)) {
      result.putSerializable("sessionTimeType", this.sessionTimeType as Serializable?)
    } else {
      // The check looks only at the class, not at the value, so when it fails it fails the same
      // way for every instance.
      throw UnsupportedOperationException(SleepSessionTimeType::class.java.getName() +
          " must implement Parcelable or Serializable or must be an Enum.")
      return null
    }
    return result
  }

  /**
   * Follows the same type rule as toBundle, but writes into a SavedStateHandle. Note that set takes
   * the value before the key.
   */
  public fun toSavedStateHandle(): SavedStateHandle? {
    val result = SavedStateHandle()
    result.set("sleepSessionId", this.sleepSessionId)
    result.set("defaultTime", this.defaultTime)
    if (Parcelable::class.java.isAssignableFrom(SleepSessionTimeType::class.java)) {
      // Same key as toBundle uses, so a handle built here is read back by fromSavedStateHandle
      // under the same name.
      result.set("sessionTimeType", this.sessionTimeType as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SleepSessionTimeType::class.java)) {
      result.set("sessionTimeType", this.sessionTimeType as Serializable?)
    } else {
      throw UnsupportedOperationException(SleepSessionTimeType::class.java.getName() +
          " must implement Parcelable or Serializable or must be an Enum.")
      return null
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): EditSleepSessionTimeDialogArgs? {
      val __sleepSessionId : Long
      // Setting the class loader before any read lets the Bundle unmarshal a Parcelable
      // sessionTimeType with this app's classes; apply returns the same bundle, so containsKey
      // runs on it afterwards.
      if (bundle.apply { classLoader = EditSleepSessionTimeDialogArgs::class.java.classLoader }.containsKey("sleepSessionId")) {
        // The containsKey guard is needed because getLong returns 0L for an absent key, which
        // could not be told apart from a stored 0; it also returns 0L if the key holds a value of
        // another type.
        __sleepSessionId = bundle.getLong("sleepSessionId")
      } else {
        throw IllegalArgumentException("Required argument \"sleepSessionId\" is missing and does not have an android:defaultValue")
        return null
      }
      val __defaultTime : Float
      if (bundle.containsKey("defaultTime")) {
        __defaultTime = bundle.getFloat("defaultTime")
      } else {
        throw IllegalArgumentException("Required argument \"defaultTime\" is missing and does not have an android:defaultValue")
        return null
      }
      val __sessionTimeType : SleepSessionTimeType?
      if (bundle.containsKey("sessionTimeType")) {
        if (Parcelable::class.java.isAssignableFrom(SleepSessionTimeType::class.java) ||
            Serializable::class.java.isAssignableFrom(SleepSessionTimeType::class.java)) {
          // Bundle.get returns the stored object untyped and the cast gives it the declared type;
          // a stored null passes the cast and is rejected just below.
          __sessionTimeType = bundle.get("sessionTimeType") as SleepSessionTimeType?
        } else {
          throw UnsupportedOperationException(SleepSessionTimeType::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
          return null
        }
        if (__sessionTimeType == null) {
          throw IllegalArgumentException("Argument \"sessionTimeType\" is marked as non-null but was passed a null value.")
          return null
        }
      } else {
        throw IllegalArgumentException("Required argument \"sessionTimeType\" is missing and does not have an android:defaultValue")
        return null
      }
      // Example: a bundle holding sleepSessionId=42L, defaultTime=7.5f and a non-null
      // sessionTimeType yields args with those values, while the same bundle without defaultTime
      // throws at the second check before sessionTimeType is read.
      return EditSleepSessionTimeDialogArgs(__sleepSessionId, __defaultTime, __sessionTimeType)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        EditSleepSessionTimeDialogArgs? {
      // The handle can hold a key mapped to null, so presence and non-null are checked apart: a
      // present key with a null value throws the "does not support null values" error rather than
      // the "missing" one.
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
      val __defaultTime : Float?
      if (savedStateHandle.contains("defaultTime")) {
        __defaultTime = savedStateHandle.get<Float>("defaultTime")
        if (__defaultTime == null) {
          throw IllegalArgumentException("Argument \"defaultTime\" of type float does not support null values")
          return null
        }
      } else {
        throw IllegalArgumentException("Required argument \"defaultTime\" is missing and does not have an android:defaultValue")
        return null
      }
      val __sessionTimeType : SleepSessionTimeType?
      if (savedStateHandle.contains("sessionTimeType")) {
        if (Parcelable::class.java.isAssignableFrom(SleepSessionTimeType::class.java) ||
            Serializable::class.java.isAssignableFrom(SleepSessionTimeType::class.java)) {
          __sessionTimeType = savedStateHandle.get<SleepSessionTimeType?>("sessionTimeType")
        } else {
          throw UnsupportedOperationException(SleepSessionTimeType::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
          return null
        }
        if (__sessionTimeType == null) {
          throw IllegalArgumentException("Argument \"sessionTimeType\" is marked as non-null but was passed a null value")
          return null
        }
      } else {
        throw IllegalArgumentException("Required argument \"sessionTimeType\" is missing and does not have an android:defaultValue")
        return null
      }
      return EditSleepSessionTimeDialogArgs(__sleepSessionId, __defaultTime, __sessionTimeType)
    }
  }
}
