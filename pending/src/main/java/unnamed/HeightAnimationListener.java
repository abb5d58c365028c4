/*
 * Animates a view's height: on each ValueAnimator frame the animated value is written into the
 * held layout params, which are then reapplied to the owner's contentView.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableHolder owner;
    public final ViewGroup.LayoutParams layoutParams;

    public HeightAnimationListener(ExpandableHolder owner, ViewGroup.LayoutParams layoutParams) {
        this.owner = owner;
        this.layoutParams = layoutParams;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does, or this cast
        // throws; setLayoutParams is needed so that the view lays itself out again at the new
        // height.
        this.layoutParams.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.owner.contentView.setLayoutParams(this.layoutParams);
    }
}
