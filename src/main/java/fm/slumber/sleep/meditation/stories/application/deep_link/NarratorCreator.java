/*
 * Parcelable creator that rebuilds a DeepLinkAction.Narrator from a single long read from the
 * parcel.
 */
package fm.slumber.sleep.meditation.stories.application.deep_link;

import android.os.Parcel;
import android.os.Parcelable;

public final class NarratorCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new DeepLinkAction.Narrator(parcel.readLong());
    }

    /**
     * Gives an array of the requested size with every slot null.
     */
    @Override
    public final Object[] newArray(int i) {
        return new DeepLinkAction.Narrator[i];
    }
}
