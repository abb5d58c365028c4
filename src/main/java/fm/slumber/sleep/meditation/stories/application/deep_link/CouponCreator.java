/*
 * Parcelable creator that rebuilds a DeepLinkAction.Coupon from two strings in a parcel.
 */
package fm.slumber.sleep.meditation.stories.application.deep_link;

import android.os.Parcel;
import android.os.Parcelable;

public final class CouponCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The two strings are read left to right, so they must appear in the parcel in the same
        // order as the constructor's parameters.
        return new DeepLinkAction.Coupon(parcel.readString(), parcel.readString());
    }

    @Override
    public final Object[] newArray(int i) {
        return new DeepLinkAction.Coupon[i];
    }
}
