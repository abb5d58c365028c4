/*
 * Binds the offer onboarding screen: inflate calls bind, which casts the root to ConstraintLayout
 * for the private constructor, and the constructor looks up the image, content, both buttons and
 * both texts through require. The remaining fields are aliases that reuse views already found, so
 * each such pair of names reaches one view object. A missing id ends construction with a
 * NullPointerException that names it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.fragment_onboarding_offer}.
 */
public final class FragmentOnboardingOfferBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ImageView image;
    @NonNull public final LinearLayout content;
    @NonNull public final Button continueButton;
    @NonNull public final Button skipButton;
    /** The views under the names the offer callbacks use: the content, its texts, and the views held clear of the system bars. */
    @NonNull public final LinearLayout contentContainer;
    @NonNull public final TextView primaryText;
    @NonNull public final TextView secondaryText;
    @NonNull public final View topView;
    @NonNull public final View bottomView;

    private FragmentOnboardingOfferBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.image = require(rootView, R.id.image);
        this.content = require(rootView, R.id.content);
        this.continueButton = require(rootView, R.id.continueButton);
        this.skipButton = require(rootView, R.id.skipButton);
        // Aliases copy fields assigned above; moved above those lines they would read null, since
        // a final field holds null until its assignment runs.
        this.contentContainer = content;
        this.primaryText = require(rootView, R.id.primaryText);
        this.secondaryText = require(rootView, R.id.secondaryText);
        // topView is the image and bottomView the content, so contentContainer and bottomView are
        // the very same LinearLayout.
        this.topView = image;
        this.bottomView = content;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingOfferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_onboarding_offer, parent, false);
        // A null parent with attachToParent true throws NullPointerException at addView.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingOfferBinding bind(@NonNull View rootView) {
        return new FragmentOnboardingOfferBinding((ConstraintLayout) rootView);
    }

    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        // The message carries the id's resource name, so the missing view can be traced to its
        // entry in the layout.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        return view;
    }
}
