package fm.slumber.sleep.meditation.stories.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.now_playing_bar}: the title, play/pause ({@code navigation}),
 * skip back ({@code panel}), skip ahead ({@code content}), queue ({@code actionButton}), the
 * download indicator ({@code indicator}), the progress shown while the buttons are disabled
 * ({@code overlay}) and the artwork ({@code sideView}).
 */
public final class NowPlayingBarBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView title;
    @NonNull public final View navigation;
    @NonNull public final View panel;
    @NonNull public final View content;
    @NonNull public final View actionButton;
    @NonNull public final View indicator;
    @NonNull public final View overlay;
    @NonNull public final View sideView;

    private NowPlayingBarBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.title = ViewBindings.findChildViewById(rootView, R.id.nowPlayingTitle);
        this.navigation = ViewBindings.findChildViewById(rootView, R.id.nowPlayingPlayButton);
        this.panel = ViewBindings.findChildViewById(rootView, R.id.nowPlayingSkipBackButton);
        this.content = ViewBindings.findChildViewById(rootView, R.id.nowPlayingSkipAheadButton);
        this.actionButton = ViewBindings.findChildViewById(rootView, R.id.nowPlayingQueueButton);
        this.indicator = ViewBindings.findChildViewById(rootView, R.id.nowPlayingDownloadIndicator);
        this.overlay = ViewBindings.findChildViewById(rootView, R.id.nowPlayingProgress);
        this.sideView = ViewBindings.findChildViewById(rootView, R.id.nowPlayingArtwork);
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
