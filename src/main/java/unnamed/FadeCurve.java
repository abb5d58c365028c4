package unnamed;

/**
 * Value of a time-based ramp: 0 before fadeInStart, then rising linearly to 0.5 over
 * fadeInDuration. Once holdEnd is set (non-negative) and reached, the value goes linearly
 * from (1 - endAlpha) to 1 over fadeOutDuration.
 */
public final class FadeCurve {
    public int fadeInDuration;
    public int repeatCount;
    public float startAlpha;
    public float targetAlpha;
    public long fadeInStart;
    public long fadeOutStart;
    public long holdEnd;
    public float endAlpha;
    public int fadeOutDuration;

    public final float alphaAt(long time) {
        long fadeInStart = this.fadeInStart;
        if (time < fadeInStart) {
            return 0.0F;
        }
        long holdEnd = this.holdEnd;
        if (holdEnd >= 0L && time >= holdEnd) {
            float endAlpha = this.endAlpha;
            // Example: endAlpha 0.4, holdEnd 1000, fadeOutDuration 200 and time 1100 give 0.5 *
            // 0.4 + 0.6 = 0.8. From time 1200 on, the value stays at 1.
            return androidx.core.math.MathUtils.clamp((float) (time - holdEnd) / fadeOutDuration, 0.0F, 1.0F) * endAlpha + (1.0F - endAlpha);
        }
        // Halfway through the fade-in the value is 0.25; after fadeInDuration it stays at 0.5.
        return androidx.core.math.MathUtils.clamp((float) (time - fadeInStart) / fadeInDuration, 0.0F, 1.0F) * 0.5F;
    }
}
