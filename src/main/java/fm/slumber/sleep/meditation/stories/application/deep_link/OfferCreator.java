/*
 * Parcelable creator that rebuilds a DeepLinkAction.Offer from an int flag in a parcel.
 */
package fm.slumber.sleep.meditation.stories.application.deep_link;

import android.os.Parcel;
import android.os.Parcelable;

public final class OfferCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Any non-zero int reads as true, so 1 gives Offer(true) and 0 gives Offer(false).
        return new DeepLinkAction.Offer(parcel.readInt() != 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DeepLinkAction.Offer[i];
    }
}
