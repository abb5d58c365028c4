/*
 * Describes the navigation action that opens the edit-sleep-session-time dialog. getActionId names
 * the action, and getArguments packs the session id, the default time and the time type into a
 * Bundle under keys that match the field names. equals, hashCode and toString cover all three
 * fields, so instances built from the same values compare equal and hash alike.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import fm.slumber.sleep.meditation.stories.R;
import fm.slumber.sleep.meditation.stories.notification.dialogs.SleepSessionTimeType;

import java.io.Serializable;

public final class EditSleepSessionTimeDialogArgs implements NavDirections {
  public final long sleepSessionId;
  public final float defaultTime;
  public final SleepSessionTimeType sessionTimeType;

  public EditSleepSessionTimeDialogArgs(
    long sleepSessionId, float defaultTime, SleepSessionTimeType sessionTimeType
  ) {
    this.sleepSessionId = sleepSessionId;
    this.defaultTime = defaultTime;
    this.sessionTimeType = sessionTimeType;
  }

  @Override public int getActionId() { return R.id.navigateToEditSleepSessionTimeDialog; }

  @Override public boolean equals(Object obj) {
    if (this != obj) {
      if (!(obj instanceof EditSleepSessionTimeDialogArgs)) { return false; }
      EditSleepSessionTimeDialogArgs other = (EditSleepSessionTimeDialogArgs) obj;
      // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==; the
      // time type is compared by reference.
      if (this.sleepSessionId != other.sleepSessionId
          || Float.compare(this.defaultTime, other.defaultTime) != 0
          || sessionTimeType != other.sessionTimeType
      ) {
        return false;
      }
    }

    return true;
  }

  @Override public Bundle getArguments() {
    Bundle bundle = new Bundle();
    bundle.putLong("sleepSessionId", sleepSessionId);
    bundle.putFloat("defaultTime", defaultTime);
    Serializable item;
    String msg;
    // The put method is chosen by the interface SleepSessionTimeType implements, with Parcelable
    // checked first; a type that implements neither makes getArguments throw.
    if (Parcelable.class.isAssignableFrom(SleepSessionTimeType.class)) {
      item = sessionTimeType;
      bundle.putParcelable("sessionTimeType", (Parcelable) item);
    } else if (Serializable.class.isAssignableFrom(SleepSessionTimeType.class)) {
      item = sessionTimeType;
      bundle.putSerializable("sessionTimeType", item);
    } else {
      msg = SleepSessionTimeType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.";
      throw new UnsupportedOperationException(msg);
    }

    return bundle;
  }

  @Override public int hashCode() {
    // Combines the three field hashes as (h(id) * 31 + h(time)) * 31 + h(type); a null
    // sessionTimeType throws NullPointerException.
    int result =
      ((((Long.hashCode(this.sleepSessionId) * 31) + Float.hashCode(this.defaultTime)) * 31)
       + sessionTimeType.hashCode());
    return result;
  }

  @Override public String toString() {
    String text = "NavigateToEditSleepSessionTimeDialog(sleepSessionId=" + this.sleepSessionId + ", defaultTime=" + this.defaultTime + ", "
                  + "sessionTimeType=" + this.sessionTimeType + ')';
    return text;
  }
}
