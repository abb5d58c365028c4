package fm.slumber.sleep.meditation.stories.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.now_playing_bar}: the title, play/pause ({@code navigation}),
 * skip back ({@code panel}), skip ahead ({@code content}) and queue ({@code actionButton}); the bar
 * has no download indicator, progress or artwork ({@code indicator}, {@code overlay},
 * {@code sideView} stay null).
 */
public final class NowPlayingBarBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView title;
    @NonNull public final View navigation;
    @NonNull public final View panel;
    @NonNull public final View content;
    @NonNull public final View actionButton;
    @Nullable public final View indicator = null;
    @Nullable public final View overlay = null;
    @Nullable public final View sideView = null;

    private NowPlayingBarBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.title = ViewBindings.findChildViewById(rootView, R.id.nowPlayingTitle);
        this.navigation = ViewBindings.findChildViewById(rootView, R.id.nowPlayingPlayButton);
        this.panel = ViewBindings.findChildViewById(rootView, R.id.nowPlayingSkipBackButton);
        this.content = ViewBindings.findChildViewById(rootView, R.id.nowPlayingSkipAheadButton);
        this.actionButton = ViewBindings.findChildViewById(rootView, R.id.nowPlayingQueueButton);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NowPlayingBarBinding bind(@NonNull View rootView) {
        return new NowPlayingBarBinding((LinearLayout) rootView);
    }
}
