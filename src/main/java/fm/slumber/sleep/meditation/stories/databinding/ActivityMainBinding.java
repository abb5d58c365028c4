/*
 * Holds typed references to the views of the main activity's layout, each looked up once by id
 * when the layout is inflated. inflate builds the view tree and hands its root to the private
 * constructor. The constructor finds each view under that root and wraps the now-playing bar and
 * the panel in their own bindings, so callers reach their nested views through content and panel.
 */
package fm.slumber.sleep.meditation.stories.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.activity_main}.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * The inflated layout root, which getRoot returns.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final Guideline guideline;
    @NonNull public final BottomNavigationView navigation;
    @NonNull public final NavigationRailView sideView;
    @NonNull public final View navHostFragment;
    @NonNull public final View nowPlayingBar;
    /**
     * A binding over the nowPlayingBar view, so this field and nowPlayingBar point into the same
     * subtree.
     */
    @NonNull public final NowPlayingBarBinding content;
    @NonNull public final View indicator;
    @NonNull public final PanelBinding panel;
    @NonNull public final MaterialCardView overlay;
    @NonNull public final TextView title;
    @NonNull public final Button actionButton;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
        this.navigation = ViewBindings.findChildViewById(rootView, R.id.navigation);
        this.sideView = ViewBindings.findChildViewById(rootView, R.id.sideView);
        this.navHostFragment = ViewBindings.findChildViewById(rootView, R.id.navHostFragment);
        this.nowPlayingBar = ViewBindings.findChildViewById(rootView, R.id.nowPlayingBar);
        // This reads the nowPlayingBar field set on the line above, so that lookup must stay
        // first. NowPlayingBarBinding.bind casts the view to LinearLayout, so the view with id
        // nowPlayingBar must be one.
        this.content = NowPlayingBarBinding.bind(nowPlayingBar);
        this.indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);
        // The panel view is looked up and bound in one step, and no field keeps the raw view.
        this.panel = PanelBinding.bind(ViewBindings.findChildViewById(rootView, R.id.panel));
        this.overlay = ViewBindings.findChildViewById(rootView, R.id.overlay);
        this.title = ViewBindings.findChildViewById(rootView, R.id.title);
        this.actionButton = ViewBindings.findChildViewById(rootView, R.id.actionButton);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent and left unattached, so the caller adds getRoot()
        // to its window. The cast throws ClassCastException if the layout's root is not a
        // ConstraintLayout.
        return new ActivityMainBinding((ConstraintLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
