/*
 * Draws an animated solid-colour stroke for a layer. The constructor maps the stroke's cap and
 * join ordinals to Android Paint values, passes the remaining stroke settings to BaseStrokeContent
 * and takes a ColorKeyframeAnimation from stroke.d. On each draw, h puts the current animated
 * colour and an optional colour filter on the inherited paint before the base class renders.
 * Property callbacks that arrive through c can drive the colour animation or install a
 * colour-filter animation that replaces any earlier one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

public final class StrokeContent extends BaseStrokeContent {
  public final BaseLayer layer;

  public final String name;
  public final boolean hidden;

  public final ColorKeyframeAnimation colorAnimation;
  public ValueCallbackKeyframeAnimation colorFilterAnimation;

  public StrokeContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeStroke stroke) {
    // stroke.g and stroke.h are turned into ordinals for capFor and joinFor; the other stroke
    // fields go to BaseStrokeContent unchanged.
    super(lottieDrawable, layer,
          capFor(BundleChecks.ordinal(stroke.g)),
          joinFor(BundleChecks.ordinal(stroke.h)),
          stroke.i, stroke.e, stroke.f, stroke.c, stroke.b);

    this.layer = layer;
    name = stroke.a;
    hidden = stroke.j;

    // The colour animation from stroke.d receives this through a and is handed to the layer
    // through f.
    BaseKeyframeAnimation animation = stroke.d.f0();
    colorAnimation = (ColorKeyframeAnimation) animation;
    animation.a(this);
    layer.f(animation);
  }

  /**
   * Maps ordinal 0 to BUTT, 1 to ROUND and any other value to SQUARE.
   */
  private static Paint.Cap capFor(int ordinal) {
    return ordinal != 0 ? ordinal != 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND : Paint.Cap.BUTT;
  }

  /**
   * Maps ordinal 0 to MITER, 1 to ROUND and 2 to BEVEL; any other ordinal yields null.
   */
  private static Paint.Join joinFor(int ordinal) {
    return ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? null : Paint.Join.BEVEL : Paint.Join.ROUND : Paint.Join.MITER;
  }

  @Override public final void c(LottieValueCallback callback, Object property) {
    super.c(callback, property);
    PointF p = LottieProperty.a;
    Integer strokeColor = 2;

    // The property is compared by identity, so only the boxed 2 from Integer's value cache
    // matches; autoboxing and Integer.valueOf both return that cached object.
    if (property == strokeColor) {
      colorAnimation.j(callback);
    } else if (property == LottieProperty.I) {
      // Any earlier colour-filter animation is passed to layer.o before a new one takes its place.
      if (colorFilterAnimation != null) { layer.o(colorFilterAnimation); }

      colorFilterAnimation = new ValueCallbackKeyframeAnimation(callback, null);
      colorFilterAnimation.a( this );
      layer.f(colorAnimation);
    }
  }

  @Override public final String getName() { return this.name; }

  @Override
  public final void h(Canvas canvas, Matrix parentMatrix, int parentAlpha, DropShadow dropShadow) {
    // A hidden stroke draws nothing at all.
    if (hidden) { return; }

    ColorKeyframeAnimation colorAnimation = this.colorAnimation;

    // The current colour comes from the colour animation's l method, fed from that animation's own
    // state.
    int color = colorAnimation.l(colorAnimation.c.e(), colorAnimation.c());
    // The inherited paint i is set up before super.h runs; when no filter animation is set, the
    // paint keeps whatever filter it already had.
    Paint paint = i;
    paint.setColor(color);

    ValueCallbackKeyframeAnimation colorFilterAnimation = this.colorFilterAnimation;
    if (colorFilterAnimation != null) { paint.setColorFilter((ColorFilter) colorFilterAnimation.e()); }

    super.h(canvas, parentMatrix, parentAlpha, dropShadow);
  }
}
