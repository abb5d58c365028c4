/*
 * Drives a clear-text end icon for a text field: it decides from focus and text whether the icon
 * should show, and scales and fades it in or out. q builds the show set (scale 0.8 to 1 and fade 0
 * to 1, run together) and a single 1-to-0 hide animator; animateIcon dereferences both, so q must
 * run before a or o reaches it. l stores the EditText and sets visibility at once with no
 * animation. a animates only while b.M is null and o only while it is set, so one path at a time
 * reacts.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import com.appsflyer.R;

public final class ClearTextEndIconDelegate extends di1 {
    public final int fadeInDuration;
    public final int scaleInDuration;
    public final TimeInterpolator linearInterpolator;
    public final TimeInterpolator emphasizedInterpolator;
    /**
     * Null until l supplies one; while it is null shouldShowEndIcon returns false and r does
     * nothing.
     */
    public EditText editText;
    /**
     * Built by q; animateIcon uses this set and scaleOutAnimator without null checks.
     */
    public AnimatorSet animatorSet;
    public ValueAnimator scaleOutAnimator;
    public final xb0 clickListener = new xb0(0, this);
    public final yb0 focusChangeListener = new yb0(0, this);

    public ClearTextEndIconDelegate(ci1 inputLayout) {
        super(inputLayout);
        fadeInDuration = vj7.K(inputLayout.getContext(), R.attr.motionDurationShort3, 100);
        scaleInDuration = vj7.K(inputLayout.getContext(), R.attr.motionDurationShort3, 150);
        linearInterpolator = vj7.L(inputLayout.getContext(), R.attr.motionEasingLinearInterpolator, nb.a);
        emphasizedInterpolator = vj7.L(inputLayout.getContext(), R.attr.motionEasingEmphasizedInterpolator, nb.d);
    }

    @Override
    public final void a() {
        if (b.M != null) {
            return;
        }
        animateIcon(shouldShowEndIcon());
    }

    @Override
    public final int c() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final int d() {
        return R.drawable.mtrl_ic_cancel;
    }

    @Override
    public final android.view.View.OnFocusChangeListener e() {
        return focusChangeListener;
    }

    @Override
    public final android.view.View.OnClickListener f() {
        return clickListener;
    }

    @Override
    public final android.view.View.OnFocusChangeListener g() {
        return focusChangeListener;
    }

    @Override
    public final void l(EditText editText) {
        this.editText = editText;
        a.setEndIconVisible(shouldShowEndIcon());
    }

    @Override
    public final void o(boolean z) {
        if (b.M == null) {
            return;
        }
        animateIcon(z);
    }

    @Override
    public final void q() {
        // Show path: the scale starts at 0.8 and the fade at 0, each with its own interpolator and
        // duration, and animatorSet plays them together.
        ValueAnimator scaleInAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
        scaleInAnimator.setInterpolator(emphasizedInterpolator);
        scaleInAnimator.setDuration((long) scaleInDuration);
        scaleInAnimator.addUpdateListener(new zb0(this, 1));
        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setInterpolator(linearInterpolator);
        fadeInAnimator.setDuration((long) fadeInDuration);
        fadeInAnimator.addUpdateListener(new zb0(this, 0));
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleInAnimator, fadeInAnimator);
        animatorSet.addListener(new ac0(this, 0));
        // Hide path runs 1 to 0 with the linear interpolator and the fade duration, and uses the
        // same zb0 index-0 update listener kind as the fade-in.
        ValueAnimator scaleOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        scaleOutAnimator.setInterpolator(linearInterpolator);
        scaleOutAnimator.setDuration((long) fadeInDuration);
        scaleOutAnimator.addUpdateListener(new zb0(this, 0));
        this.scaleOutAnimator = scaleOutAnimator;
        scaleOutAnimator.addListener(new ac0(this, 1));
    }

    @Override
    public final void r() {
        // The runnable is posted to the EditText, so it runs later on the UI thread rather than
        // inside this call.
        View view = editText;
        if (view != null) {
            view.post(new y5(12, this));
        }
    }

    public final void animateIcon(boolean z) {
        // When b.d() already equals the target state, the chosen animation is started and ended at
        // once, landing on its final values with no visible motion. Example: z true and b.d() true
        // starts animatorSet, then ends it immediately.
        boolean jumpToEnd = b.d() == z;
        // A show request while the show set is running does nothing, so repeated calls don't
        // restart it; the hide animator is cancelled first so the two never drive the icon at the
        // same time.
        if (z && !animatorSet.isRunning()) {
            scaleOutAnimator.cancel();
            animatorSet.start();
            if (jumpToEnd) {
                animatorSet.end();
            }
        } else if (!z) {
            // Hiding cancels the show set and starts the hide animator with no running check.
            animatorSet.cancel();
            scaleOutAnimator.start();
            if (jumpToEnd) {
                scaleOutAnimator.end();
            }
        }
    }

    public final boolean shouldShowEndIcon() {
        boolean z;
        EditText editText2 = editText;
        if (editText2 == null) {
            return false;
        }
        // Focus on either the EditText or d counts.
        if (editText2.hasFocus()) {
            z = true;
        } else {
            z = d.hasFocus();
        }
        boolean z2 = true;
        if (editText.getText().length() <= 0) {
            z2 = false;
        }
        // Needs focus plus either some text or a non-null b.M. Example: focused with empty text
        // and b.M null gives false; the same state with one character typed gives true.
        return z && (z2 || b.M != null);
    }
}
