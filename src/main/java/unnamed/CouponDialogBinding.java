/*
 * Holds the views of the coupon dialog: the root ConstraintLayout, the close button, and the
 * included coupon card wrapped by CouponLayoutBinding. The constructor is private, so inflate is
 * the only way to build one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.coupon_dialog}.
 */
public final class CouponDialogBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final CouponLayoutBinding couponLayout;
    @NonNull public final Button closeButton;

    private CouponDialogBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        // The view with id couponLayout is the root of the included coupon layout, so it goes to
        // CouponLayoutBinding.bind, which requires a FrameLayout.
        this.couponLayout = CouponLayoutBinding.bind(ViewBindings.findChildViewById(rootView, R.id.couponLayout));
        this.closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CouponDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root stays detached until it is placed. The cast holds only
        // while the layout's root is a ConstraintLayout.
        return new CouponDialogBinding((ConstraintLayout) inflater.inflate(R.layout.coupon_dialog, null, false));
    }
}
