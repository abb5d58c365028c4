/*
 * Parcelable creator that rebuilds a DeepLinkAction.Track from one long read from the parcel.
 */
package fm.slumber.sleep.meditation.stories.application.deep_link;

import android.os.Parcel;
import android.os.Parcelable;

public final class TrackCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads exactly one long, so the writer must have written exactly one long for this
        // action.
        return new DeepLinkAction.Track(parcel.readLong());
    }

    @Override
    public final Object[] newArray(int i) {
        return new DeepLinkAction.Track[i];
    }
}
