/*
 * Navigation arguments for an offer dialog: a required placement and an optional preview track id.
 * They are read from a Bundle and compared by value.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import studios.slumber.common.purchases.domain.PaywallPlacement;

public final class OfferDialogArgs implements androidx.navigation.NavArgs {
    public final long previewTrackId;
    public final PaywallPlacement placement;

    public OfferDialogArgs(PaywallPlacement placement, long previewTrackId) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        this.placement = placement;
        this.previewTrackId = previewTrackId;
    }

    public static final OfferDialogArgs fromBundle(Bundle bundle) {
        // An absent key yields -1, so callers cannot tell a missing id apart from an explicit -1.
        long previewTrackId = bundle.containsKey("previewTrackId")
                ? bundle.getLong("previewTrackId") : -1L;

        if (bundle.containsKey("placement")) {
            // This checks the placement type, not the stored value, so it gives the same outcome
            // for every bundle.
            if (!Parcelable.class.isAssignableFrom(PaywallPlacement.class) && !Serializable.class.isAssignableFrom(PaywallPlacement.class)) {
                throw new UnsupportedOperationException(PaywallPlacement.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
            PaywallPlacement paywallPlacement = (PaywallPlacement) bundle.get("placement");
            if (paywallPlacement != null) {
                return new OfferDialogArgs(paywallPlacement, previewTrackId);
            }
            // A key that is present but maps to null fails with this message; a missing key fails
            // below with a different one.
            throw new IllegalArgumentException("Argument \"placement\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"placement\" is missing and does not have an android:defaultValue");
    }

    @Override
    public String toString() {
        return "OfferDialogArgs(placement=" + this.placement + ", previewTrackId=" + this.previewTrackId + ")";
    }

    @Override
    public int hashCode() {
        // The long is folded by XOR-ing its high and low 32 bits; for -1 this gives
        // 0xFFFFFFFF00000000, which becomes 0 as an int, so only placement's hash remains.
        return this.placement.hashCode() * 31 + (int) (this.previewTrackId ^ this.previewTrackId >>> 32);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OfferDialogArgs)) {
            return false;
        } else {
            OfferDialogArgs otherArgs = (OfferDialogArgs) other;
            // Placements are compared by reference, not with equals.
            if (this.placement != otherArgs.placement) {
                return false;
            } else {
                return this.previewTrackId == otherArgs.previewTrackId;
            }
        }
    }
}
