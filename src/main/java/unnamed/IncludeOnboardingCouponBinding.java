/*
 * Holds the coupon panel's views so screens can reach them as fields. The views are found once, by
 * id under the root, when bind is called. A view missing from the layout stops binding with a
 * NullPointerException that names its resource, so no field is ever left null.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.include_onboarding_coupon}: the coupon step's bottom panel.
 */
public final class IncludeOnboardingCouponBinding implements ViewBinding {
    @NonNull public final LinearLayout container;
    @NonNull public final TextView titleText;
    @NonNull public final TextView offerText;
    @NonNull public final TextView priceText;
    @NonNull public final TextView priceDetailsText;
    @NonNull public final Button continueButton;

    /**
     * Private, so bind is the only way in; each require call searches the whole subtree under
     * container.
     */
    private IncludeOnboardingCouponBinding(@NonNull LinearLayout container) {
        this.container = container;
        this.titleText = require(container, R.id.titleText);
        this.offerText = require(container, R.id.offerText);
        this.priceText = require(container, R.id.priceText);
        this.priceDetailsText = require(container, R.id.priceDetailsText);
        this.continueButton = require(container, R.id.continueButton);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return container;
    }

    @NonNull
    public static IncludeOnboardingCouponBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the layout's root is a LinearLayout.
        return new IncludeOnboardingCouponBinding((LinearLayout) rootView);
    }

    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        // getResourceName turns the int id into its readable resource name for the message.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        return view;
    }
}
