/*
 * Builds a typed holder for the onboarding screen's views. Both inflate overloads inflate the
 * layout and pass its root to bind, which wraps it, and the private constructor looks up each
 * child view by id through require. Construction fails with a NullPointerException that names the
 * first missing id, checked in the order progress bar, continue button, logo, background.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.fragment_onboarding}.
 */
public final class FragmentOnboardingBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final Button continueButton;
    @NonNull public final ImageView logoImage;
    @NonNull public final ImageView backgroundImage;

    private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.progressBar = require(rootView, R.id.progressBar);
        this.continueButton = require(rootView, R.id.continueButton);
        this.logoImage = require(rootView, R.id.logoImage);
        this.backgroundImage = require(rootView, R.id.backgroundImage);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout parameters can be made from it; attaching
        // waits for the next line, and attachToParent true with a null parent throws
        // NullPointerException there.
        View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when rootView is not a ConstraintLayout.
        return new FragmentOnboardingBinding((ConstraintLayout) rootView);
    }

    private static <V extends View> V require(View rootView, int id) {
        // The search runs among the views under rootView; on a miss the message gives the id's
        // full resource name (package:type/entry) rather than its number.
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        return view;
    }
}
