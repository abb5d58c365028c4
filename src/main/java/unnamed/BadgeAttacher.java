package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.material.badge.BadgeDrawable;
import fm.slumber.sleep.meditation.stories.R;

/**
 * Creates a badge drawable with the given offset (the parameter named badgeTextColor: it sets the four
 * offsets, with and without text), the badge colors and a gravity,
 * and posts its attachment to the given view.
 */
public final class BadgeAttacher {
  public final BadgeDrawable badgeDrawable;

  public BadgeAttacher(
    final Context context,
    final View parent,
    final Integer badgeTextColor,
    final int flags
  ) {
    super();

    // Gravity.TOP | Gravity.END when bit 0x10 is set, otherwise Gravity.BOTTOM | Gravity.START
    int gravity;
    if ((flags & 0x10) != 0) {
      gravity = 8388661;
    } else {
      gravity = 8388691;
    }

    BadgeDrawable badge = BadgeDrawable.create(context);
    this.badgeDrawable = badge;
    badge.setHorizontalOffsetWithText(badgeTextColor);
    badge.setVerticalOffsetWithText(badgeTextColor);
    badge.setHorizontalOffsetWithoutText(badgeTextColor);
    badge.setVerticalOffsetWithoutText(badgeTextColor);

    int trackBackgroundColor = context.getColor(R.color.sleepReportBar);
    badge.setBackgroundColor(trackBackgroundColor);

    final int trackStroke = context.getColor(R.color.badgeText);
    if (badge.getBadgeTextColor() != trackStroke) {
      badge.setBadgeTextColor(trackStroke);
    }

    if (badge.getBadgeGravity() != gravity) {
      badge.setBadgeGravity(gravity);
    }

    parent.post(new BadgeUpdateTask(this, parent, 0));
  }
}
