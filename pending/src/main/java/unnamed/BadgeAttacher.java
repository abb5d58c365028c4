package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.material.badge.BadgeState$State;

/**
 * Creates a badge drawable with the given offsets, the badge colors and a gravity,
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

    BadgeDrawable badge = new BadgeDrawable(context, null);
    this.badgeDrawable = badge;
    BadgeState state = badge.w;
    BadgeState$State backingState = state.a;
    BadgeState$State uiState = state.b;
    backingState.U = badgeTextColor;
    uiState.U = badgeTextColor;
    badge.n();

    backingState.W = badgeTextColor;
    uiState.W = badgeTextColor;
    badge.n();

    backingState.T = badgeTextColor;
    uiState.T = badgeTextColor;
    badge.n();

    backingState.V = badgeTextColor;
    uiState.V = badgeTextColor;
    badge.n();

    int trackBackgroundColor = context.getColor(2131034172);
    backingState.e = trackBackgroundColor;
    uiState.e = trackBackgroundColor;
    ColorStateList trackBackgroundColorSt = ColorStateList.valueOf(state.b.e);
    MaterialShapeDrawable shapeApperance = badge.e;
    if (shapeApperance.e.c != trackBackgroundColorSt) {
      shapeApperance.s(trackBackgroundColorSt);
      badge.invalidateSelf();
    }

    final int trackStroke = context.getColor(2131035122);
    if (badge.i.a.getColor() != trackStroke) {
      backingState.i = trackStroke;
      uiState.i = trackStroke;
      badge.k();
    }

    if (uiState.P.intValue() != gravity) {
      backingState.P = gravity;
      uiState.P = gravity;
      badge.i();
    }

    parent.post(new BadgeUpdateTask(this, parent, 0));
  }
}
