/*
 * Holds the coupon screen's views: the root, its background image and the included bottom panel's
 * binding. The constructor copies the panel's four text views into fields of its own, so callers
 * reach them without going through bottomPanel. inflate hands the work to
 * InflateCouponBindingFunction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of {@code R.layout.fragment_onboarding_coupon}; {@link InflateCouponBindingFunction}
 * inflates it. The coupon's texts stand in its bottom panel.
 */
public final class FragmentOnboardingCouponBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ImageView backgroundImage;
    @NonNull public final IncludeOnboardingCouponBinding bottomPanel;
    @NonNull public final TextView titleText;
    @NonNull public final TextView offerText;
    @NonNull public final TextView priceText;
    @NonNull public final TextView priceDetailsText;

    public FragmentOnboardingCouponBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundImage,
            @NonNull IncludeOnboardingCouponBinding bottomPanel) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.bottomPanel = bottomPanel;
        // These fields refer to the panel's own TextView objects, so text set through either name
        // shows on the same view; bottomPanel must already be bound when it is passed in.
        this.titleText = bottomPanel.titleText;
        this.offerText = bottomPanel.offerText;
        this.priceText = bottomPanel.priceText;
        this.priceDetailsText = bottomPanel.priceDetailsText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingCouponBinding inflate(@NonNull LayoutInflater inflater) {
        return InflateCouponBindingFunction.INSTANCE.invoke(inflater);
    }
}
