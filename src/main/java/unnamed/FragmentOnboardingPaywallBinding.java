/*
 * Holds the onboarding paywall's views. FragmentPaywallBindingInflater finds them and calls the
 * public constructor, which stores the fourteen views it is given, adds alias names for three of
 * them and looks up two more views by id. The two subscription plan cards are nested bindings, so
 * their own views are reached through planMonthly and planYearly or through their aliases.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import fm.slumber.sleep.meditation.stories.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * View binding of {@code R.layout.fragment_onboarding_paywall}, made by {@link FragmentPaywallBindingInflater}.
 */
public final class FragmentOnboardingPaywallBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final MaterialButton restore;
    @NonNull public final ViewSubscriptionPlanBinding planMonthly;
    @NonNull public final ImageView image;
    @NonNull public final ConstraintLayout info;
    @NonNull public final NestedScrollView content;
    @NonNull public final ImageButton close;
    @NonNull public final ViewSubscriptionPlanBinding planYearly;
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final TextView terms;
    @NonNull public final TextView privacy;
    @NonNull public final TextView benefitOffline;
    @NonNull public final MaterialTextView benefits;
    @NonNull public final TextView description;
    /** The same cards under the names the paywall handler uses. */
    @NonNull public final ViewSubscriptionPlanBinding annualPlan;
    @NonNull public final ViewSubscriptionPlanBinding monthlyPlan;
    @NonNull public final ConstraintLayout container;
    @NonNull public final MaterialButton callToAction;
    @NonNull public final TextView continueAssistant;

    public FragmentOnboardingPaywallBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton restore,
            @NonNull ViewSubscriptionPlanBinding planMonthly, @NonNull ImageView image, @NonNull ConstraintLayout info,
            @NonNull NestedScrollView content, @NonNull ImageButton close, @NonNull ViewSubscriptionPlanBinding planYearly,
            @NonNull ConstraintLayout rootLayout, @NonNull TextView terms, @NonNull TextView privacy,
            @NonNull TextView benefitOffline, @NonNull MaterialTextView benefits, @NonNull TextView description) {
        this.rootView = rootView;
        this.restore = restore;
        this.planMonthly = planMonthly;
        this.image = image;
        this.info = info;
        this.content = content;
        this.close = close;
        this.planYearly = planYearly;
        this.rootLayout = rootLayout;
        this.terms = terms;
        this.privacy = privacy;
        this.benefitOffline = benefitOffline;
        this.benefits = benefits;
        this.description = description;
        // container is the root view, the same object getRoot returns; the plan aliases pair the
        // yearly card with annualPlan and the monthly card with monthlyPlan.
        this.annualPlan = planYearly;
        this.monthlyPlan = planMonthly;
        this.container = rootView;
        // These two are not passed in: findViewById searches rootView and everything under it for
        // their ids.
        this.callToAction = rootView.findViewById(R.id.callToAction);
        this.continueAssistant = rootView.findViewById(R.id.continueAssistant);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingPaywallBinding inflate(@NonNull LayoutInflater inflater) {
        // The inflater's result is cast here, so it must return this binding type; any other type
        // throws a ClassCastException.
        return (FragmentOnboardingPaywallBinding) FragmentPaywallBindingInflater.INSTANCE.invoke(inflater);
    }
}
