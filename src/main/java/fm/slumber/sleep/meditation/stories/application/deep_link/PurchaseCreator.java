/*
 * Parcelable creator that rebuilds a DeepLinkAction.Purchase from an int flag in a parcel.
 */
package fm.slumber.sleep.meditation.stories.application.deep_link;

import android.os.Parcel;
import android.os.Parcelable;

public final class PurchaseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Non-zero means true: 1 gives Purchase(true) and 0 gives Purchase(false).
        return new DeepLinkAction.Purchase(parcel.readInt() != 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DeepLinkAction.Purchase[i];
    }
}
