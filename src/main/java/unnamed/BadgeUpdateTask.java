package unnamed;

import android.view.View;

import com.google.android.material.badge.BadgeUtils;

/**
 * Posted work on a badge; the kind selects the branch. Kind 0 attaches the badge of a
 * {@link BadgeAttacher} to its view once the view is laid out.
 */
public final class BadgeUpdateTask implements Runnable {
    private final BadgeAttacher attacher;
    private final View view;
    private final int kind;

    public BadgeUpdateTask(BadgeAttacher attacher, View view, int kind) {
        this.attacher = attacher;
        this.view = view;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("UnsafeOptInUsageError")
    public void run() {
        if (kind == 0) {
            BadgeUtils.attachBadgeDrawable(attacher.badgeDrawable, view);
        }
    }
}
