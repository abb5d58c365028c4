/*
 * Wraps a coupon card that is already inflated. bind takes its FrameLayout root, and the
 * constructor looks up the card, the content column, the title, promo price, price, trial and
 * acquired texts, and the loader. It inflates nothing itself: CouponDialogBinding calls bind with
 * the view it finds under the couponLayout id.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.coupon_layout}.
 */
public final class CouponLayoutBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final MaterialCardView card;
    @NonNull public final LinearLayout content;
    @NonNull public final TextView title;
    @NonNull public final TextView promoPrice;
    @NonNull public final TextView price;
    @NonNull public final TextView trialDuration;
    @NonNull public final TextView trialMessage;
    @NonNull public final TextView acquiredMessage;
    @NonNull public final ProgressBar loader;

    private CouponLayoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Each view is looked up once, here, among the root's descendants, and the field keeps it.
        // A view swapped into the hierarchy later is not seen through these fields.
        this.card = ViewBindings.findChildViewById(rootView, R.id.card);
        this.content = ViewBindings.findChildViewById(rootView, R.id.content);
        this.title = ViewBindings.findChildViewById(rootView, R.id.title);
        this.promoPrice = ViewBindings.findChildViewById(rootView, R.id.promoPrice);
        this.price = ViewBindings.findChildViewById(rootView, R.id.price);
        this.trialDuration = ViewBindings.findChildViewById(rootView, R.id.trialDuration);
        this.trialMessage = ViewBindings.findChildViewById(rootView, R.id.trialMessage);
        this.acquiredMessage = ViewBindings.findChildViewById(rootView, R.id.acquiredMessage);
        this.loader = ViewBindings.findChildViewById(rootView, R.id.loader);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CouponLayoutBinding bind(@NonNull View rootView) {
        // Because of the cast, only a FrameLayout root is accepted; any other view fails with
        // ClassCastException here rather than at first use.
        return new CouponLayoutBinding((FrameLayout) rootView);
    }
}
