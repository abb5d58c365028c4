/*
 * Wraps the main panel's root as a view binding: bind casts the view to FrameLayout, and getRoot
 * returns that same instance.
 */
package fm.slumber.sleep.meditation.stories.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of {@code R.layout.main_panel}.
 */
public final class PanelBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    private PanelBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelBinding bind(@NonNull View rootView) {
        // A root that is not a FrameLayout throws ClassCastException here.
        return new PanelBinding((FrameLayout) rootView);
    }
}
