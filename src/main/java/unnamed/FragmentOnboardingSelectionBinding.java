/*
 * Holds the onboarding selection screen's views. OnboardingSelectionBindingInflater finds them and
 * calls the public constructor, whose parameters come in the order root, continue button, skip
 * button, recycler, title, which differs from the field order. Callers passing views by position
 * must keep that order, since the two Button parameters share a type and a swap would still
 * compile.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of {@code R.layout.fragment_onboarding_selection}, made by
 * {@link OnboardingSelectionBindingInflater}.
 */
public final class FragmentOnboardingSelectionBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final RecyclerView recycler;
    @NonNull public final Button continueButton;
    /** The continue button under the name the selection callback uses. */
    @NonNull public final Button nextButton;
    @NonNull public final Button skipButton;
    @NonNull public final TextView title;

    public FragmentOnboardingSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull Button continueButton,
            @NonNull Button skipButton, @NonNull RecyclerView recycler, @NonNull TextView title) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        // Both names hold one Button, so a listener set through nextButton also fires for
        // continueButton.
        this.nextButton = continueButton;
        this.skipButton = skipButton;
        this.recycler = recycler;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return OnboardingSelectionBindingInflater.INSTANCE.invoke(inflater);
    }
}
