/*
 * Holds direct references to every view of the narrator-sample onboarding layout, so callers skip
 * their own lookups. One of the inflate methods or bind builds it, and the private constructor
 * then looks each view up once by id. A missing view fails construction with a
 * NullPointerException naming the first absent id. getRoot hands back the same root view the
 * fields were found under.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.onboarding_narrator_sample}.
 */
public final class OnboardingNarratorSampleBinding implements ViewBinding {
    /**
     * The view every field below was found under, and the one getRoot returns.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final LinearLayout contentContainer;
    @NonNull public final Button closeButton;
    @NonNull public final TextView fmOnboardingSampleNarratorTitle;
    @NonNull public final TextView fmOnboardingSampleNarratorName;
    @NonNull public final ImageView fmOnboardingSampleNarratorDrawable;
    @NonNull public final ProgressBar fmOnboardingSampleNarratorProgress;
    @NonNull public final Button fmOnboardingSampleNarratorBackward;
    @NonNull public final TextView fmOnboardingSampleNarratorPlayback;
    @NonNull public final Button fmOnboardingSampleNarratorForward;
    @NonNull public final ProgressBar fmOnboardingSampleNarratorVolume;
    @NonNull public final TextView fmOnboardingSampleNarratorSleepButton;

    /**
     * Fields are filled in declaration order, so a layout missing several views reports only the
     * first of them.
     */
    private OnboardingNarratorSampleBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.contentContainer = require(rootView, R.id.contentContainer);
        this.closeButton = require(rootView, R.id.closeButton);
        this.fmOnboardingSampleNarratorTitle = require(rootView, R.id.fm_onboarding_sample_narrator_title);
        this.fmOnboardingSampleNarratorName = require(rootView, R.id.fm_onboarding_sample_narrator_name);
        this.fmOnboardingSampleNarratorDrawable = require(rootView, R.id.fm_onboarding_sample_narrator_drawable);
        this.fmOnboardingSampleNarratorProgress = require(rootView, R.id.fm_onboarding_sample_narrator_progress);
        this.fmOnboardingSampleNarratorBackward = require(rootView, R.id.fm_onboarding_sample_narrator_backward);
        this.fmOnboardingSampleNarratorPlayback = require(rootView, R.id.fm_onboarding_sample_narrator_playback);
        this.fmOnboardingSampleNarratorForward = require(rootView, R.id.fm_onboarding_sample_narrator_forward);
        this.fmOnboardingSampleNarratorVolume = require(rootView, R.id.fm_onboarding_sample_narrator_volume);
        this.fmOnboardingSampleNarratorSleepButton = require(rootView, R.id.fm_onboarding_sample_narrator_sleep_button);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingNarratorSampleBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // layout_ attributes in the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingNarratorSampleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root itself, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.onboarding_narrator_sample, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static OnboardingNarratorSampleBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
        return new OnboardingNarratorSampleBinding((ConstraintLayout) rootView);
    }

    private static <V extends View> V require(View rootView, int id) {
        // V is taken from the assigned field's type, so a view whose class does not match that
        // field fails at the assignment with ClassCastException.
        V view = ViewBindings.findChildViewById(rootView, id);
        // getResourceName gives the id in its full package:type/entry form for the message.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        return view;
    }
}
