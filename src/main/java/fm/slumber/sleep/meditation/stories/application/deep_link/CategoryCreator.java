/*
 * Parcelable creator that rebuilds a DeepLinkAction.Category from a single long read from the
 * parcel.
 */
package fm.slumber.sleep.meditation.stories.application.deep_link;

import android.os.Parcel;
import android.os.Parcelable;

public final class CategoryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Consumes exactly one long, so the parcel must hold that long at its current position.
        return new DeepLinkAction.Category(parcel.readLong());
    }

    @Override
    public final Object[] newArray(int i) {
        return new DeepLinkAction.Category[i];
    }
}
