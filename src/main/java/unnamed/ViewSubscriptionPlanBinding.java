/*
 * Wraps the subscription plan card and finds its four text views by id when bound, failing at once
 * if any is absent. Both inflate overloads inflate the layout and hand its root to bind, which
 * builds the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.view_subscription_plan}.
 */
public final class ViewSubscriptionPlanBinding implements ViewBinding {
    @NonNull private final MaterialCardView rootView;
    @NonNull public final MaterialCardView card;
    /** The card as the frame that is shown or hidden with its plan. */
    @NonNull public final FrameLayout frame;
    @NonNull public final TextView title;
    @NonNull public final TextView subtitle;
    @NonNull public final TextView detail;
    @NonNull public final TextView badge;

    private ViewSubscriptionPlanBinding(@NonNull MaterialCardView rootView) {
        this.rootView = rootView;
        // card is the root view itself, not a child found by id.
        this.card = rootView;
        this.frame = rootView;
        this.title = require(rootView, R.id.title);
        this.subtitle = require(rootView, R.id.subtitle);
        this.detail = require(rootView, R.id.detail);
        this.badge = require(rootView, R.id.badge);
    }

    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets it supply the layout parameters without attaching; the
        // root is added below only when attachToParent is set.
        View root = inflater.inflate(R.layout.view_subscription_plan, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ViewSubscriptionPlanBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the root is a MaterialCardView.
        return new ViewSubscriptionPlanBinding((MaterialCardView) rootView);
    }

    /**
     * V is taken from the field being assigned, so a found view of another class fails with a
     * ClassCastException at that assignment.
     */
    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        // Names the missing view by its resource entry name rather than its number.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        return view;
    }
}
