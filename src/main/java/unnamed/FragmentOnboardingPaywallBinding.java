package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.fragment_onboarding_paywall}.
 */
public final class FragmentOnboardingPaywallBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ViewSubscriptionPlanBinding planMonthly;
    @NonNull public final ViewSubscriptionPlanBinding planYearly;
    @NonNull public final View restore;
    @NonNull public final View terms;
    @NonNull public final View close;
    @NonNull public final View privacy;
    @NonNull public final View content;
    @NonNull public final ImageView image;

    private FragmentOnboardingPaywallBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.planMonthly = ViewSubscriptionPlanBinding.bind(require(rootView, R.id.planMonthly));
        this.planYearly = ViewSubscriptionPlanBinding.bind(require(rootView, R.id.planYearly));
        this.restore = require(rootView, R.id.restore);
        this.terms = require(rootView, R.id.terms);
        this.close = require(rootView, R.id.close);
        this.privacy = require(rootView, R.id.privacy);
        this.content = require(rootView, R.id.content);
        this.image = require(rootView, R.id.image);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingPaywallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingPaywallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_onboarding_paywall, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingPaywallBinding bind(@NonNull View rootView) {
        return new FragmentOnboardingPaywallBinding((ConstraintLayout) rootView);
    }

    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        return view;
    }
}
