/*
 * Wraps the info-with-icon onboarding layout: inflate goes through bind, which casts the root and
 * passes it to the private constructor, and the constructor fetches the title, description, icon
 * and button by id. A missing view stops construction with a NullPointerException that names it;
 * the views are checked in that order, so the first absent id is the one reported.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.fragment_onboarding_info_with_icon}.
 */
public final class FragmentOnboardingInfoWithIconBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final TextView title;
    @NonNull public final TextView description;
    @NonNull public final ImageView icon;
    @NonNull public final Button button;

    private FragmentOnboardingInfoWithIconBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.title = require(rootView, R.id.title);
        this.description = require(rootView, R.id.description);
        this.icon = require(rootView, R.id.icon);
        this.button = require(rootView, R.id.button);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingInfoWithIconBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates without a parent and leaves the root unattached for the
        // caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingInfoWithIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_onboarding_info_with_icon, parent, false);
        // Attaching by hand after inflating with attachToRoot false has the same result as
        // attaching during inflation; parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingInfoWithIconBinding bind(@NonNull View rootView) {
        return new FragmentOnboardingInfoWithIconBinding((ConstraintLayout) rootView);
    }

    private static <V extends View> V require(View rootView, int id) {
        // findChildViewById looks among rootView's descendants; when the id is absent, the id's
        // resource name goes into the message.
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        return view;
    }
}
