/*
 * Lays out and draws the labels and vertical grid lines of an axis whose entries run along x,
 * using the entry values in labelConfig. adjustLabelBounds narrows the value range to what is
 * visible when zoomed and then calls measureLabel, which stores the height of the longest label
 * text. drawLabels and drawGridLines each map entry values to pixels through the shared
 * transformer and draw onto the given Canvas. The paints, clipRect, gridPath and gridPositions are
 * reused from call to call rather than built anew.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public final class AxisLabelRenderer extends AxisRendererBase {
    public XAxisConfig labelConfig;
    public Path gridPath;
    /**
     * Pixel buffer of x,y pairs for the grid lines, reallocated in drawGridLines when its length
     * no longer fits the entry count.
     */
    public float[] gridPositions;
    public float[] labelPositions;
    public RectF clipRect;

    public AxisLabelRenderer(ChartViewPort axis, ValueTransformer trans, AxisConfig config) {
        super(axis, trans, config);
    }

    @Override
    public final void adjustLabelBounds(float min, float max) {
        ChartViewPort viewPort = (ChartViewPort) this.viewPort;
        RectF content = viewPort.contentRect;
        // Content 10 px wide or narrower skips the conversion, so the given min and max are
        // measured as passed.
        if (content.width() > 10.0F) {
            float scaleX = viewPort.scaleX;
            float minScaleX = viewPort.minScaleX;
            // Only recompute the visible range while zoomed in
            if (scaleX > minScaleX || minScaleX > 1.0F) {
                ValueTransformer transformer = this.transformer;
                InstancePool pool = DoublePoint.POOL;
                DoublePoint p1 = (DoublePoint) pool.obtain();
                p1.x = 0.0;
                p1.y = 0.0;
                // Mapping the left and right content edges back to values gives the visible range;
                // a view zoomed to show values 20 through 60 is measured against 20 and 60 rather
                // than the full min and max.
                transformer.pixelsToValue(content.left, content.top, p1);
                DoublePoint p2 = (DoublePoint) pool.obtain();
                p2.x = 0.0;
                p2.y = 0.0;
                transformer.pixelsToValue(content.right, content.top, p2);
                min = (float) p1.x;
                max = (float) p2.x;
                DoublePoint.recycle(p1);
                DoublePoint.recycle(p2);
            }
        }
        measureLabel(min, max);
    }

    @Override
    public final void measureLabel(float min, float max) {
        super.measureLabel(min, max);
        XAxisConfig axisLabel = this.labelConfig;
        Paint paint = this.labelPaint;
        String longest = axisLabel.getLongestLabel();
        // The default typeface and the configured text size are set before measuring; drawLabels
        // draws with this same labelPaint.
        paint.setTypeface(null);
        paint.setTextSize(axisLabel.textSize);
        FloatSize labelSize = ChartUtils.calcTextSize(paint, longest);
        float labelWidth = labelSize.width;
        // Height comes from a capital Q, a fixed sample, not from the longest label.
        float labelHeight = ChartUtils.calcTextHeight(paint, "Q");
        InstancePool pool = FloatSize.POOL;
        FloatSize rotated = (FloatSize) pool.obtain();
        // The angle is zero, so cos is 1 and sin is 0: a 40 by 12 px label gives a 40 by 12 px
        // box, and labelHeight becomes 12.
        rotated.width = Math.abs((float) Math.cos(0.0) * labelWidth) + Math.abs((float) Math.sin(0.0) * labelHeight);
        rotated.height = Math.abs((float) Math.sin(0.0) * labelWidth) + Math.abs((float) Math.cos(0.0) * labelHeight);
        Math.round(labelWidth);
        Math.round(labelHeight);
        Math.round(rotated.width);
        axisLabel.labelHeight = Math.round(rotated.height);
        pool.release(rotated);
        pool.release(labelSize);
    }

    public final void drawLabels(Canvas c, float min, FloatPoint anchor) {
        AxisConfig axisLabel = this.labelConfig;
        // Positions are x,y pairs: only x is filled from the entries and y stays 0, so three
        // entries use six floats.
        int count = axisLabel.entryCount * 2;
        float[] positions = new float[count];
        for (int i = 0; i < count; i += 2) {
            positions[i] = axisLabel.entries[i / 2];
        }
        this.transformer.valuesToPixels(positions);

        for (int i3 = 0; i3 < count; i3 += 2) {
            float x = positions[i3];
            ChartViewPort adjustedAxisX = (ChartViewPort) this.viewPort;
            // A label whose x falls outside the content's left or right bound is skipped.
            boolean flag2 = adjustedAxisX.isInBoundsLeft(x) && adjustedAxisX.isInBoundsRight(x);
            if (!flag2) {
                continue;
            }
            String label = axisLabel.getValueFormatter().format(axisLabel.entries[i3 / 2]);
            Paint.FontMetrics fm = ChartUtils.fontMetricsBuffer;
            Paint paint = this.labelPaint;
            float lineHeight = paint.getFontMetrics(fm);
            Rect bounds = ChartUtils.textBoundsBuffer;
            paint.getTextBounds(label, 0, label.length(), bounds);
            // Offsetting by -bounds.left and -ascent puts the top left of the glyphs at (x, min)
            // before any anchor shift.
            float drawX = 0.0F - bounds.left;
            float drawY = -fm.ascent + 0.0F;
            Paint.Align oldAlign = paint.getTextAlign();
            paint.setTextAlign(Paint.Align.LEFT);
            // The anchor shifts by fractions of text width and line height: anchor (0.5, 0) on a
            // 30 px wide label moves it 15 px left, centring it on x.
            if (anchor.x != 0.0F || anchor.y != 0.0F) {
                drawX -= bounds.width() * anchor.x;
                drawY -= lineHeight * anchor.y;
            }
            c.drawText(label, drawX + x, drawY + min, paint);
            // The saved alignment is put back so the LEFT setting does not stay on the shared
            // paint.
            paint.setTextAlign(oldAlign);
        }
    }

    public final void drawGridLines(Canvas c) {
        ChartViewPort adjX = (ChartViewPort) this.viewPort;
        XAxisConfig axisLabel = this.labelConfig;
        // Nothing is drawn unless both grid lines and the axis itself are enabled.
        if (!(axisLabel.gridLinesEnabled && axisLabel.enabled)) {
            return;
        }
        float pos;

        int clipRestoreCount = c.save();
        this.clipRect.set(adjX.contentRect);
        // A negative inset widens the clip by the grid line width on the left and right, so lines
        // lying on the content edges are not clipped.
        this.clipRect.inset(-axis.gridLineWidth, 0f);
        c.clipRect(this.clipRect);

        // Must clear in case the axis labels have changed.
        if (this.gridPositions.length != axis.entryCount * 2) {
            this.gridPositions = new float[labelConfig.entryCount * 2];
        }
        float[] positions = this.gridPositions;

        // Both slots of each pair take the entry value; only the converted x is used to place a
        // line.
        for (int i = 0; i < positions.length; i += 2) {
            float temp = axisLabel.entries[i / 2];
            pos = temp;
            positions[i] = pos;
            positions[i + 1] = pos;
        }

        this.transformer.valuesToPixels(positions);

        // Draw vertical lines
        this.gridPaint.setColor(axisLabel.gridColor);
        this.gridPaint.setStrokeWidth(axisLabel.gridLineWidth);
        this.gridPaint.setPathEffect(null);

        Path gridLine = this.gridPath;
        gridLine.reset();

        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            float y = positions[i + 1];
            // Each line spans the full content height at its x and is drawn and reset on its own.
            gridLine.moveTo(x, adjX.contentRect.bottom);
            gridLine.lineTo(x, adjX.contentRect.top);
            c.drawPath(gridLine, this.gridPaint);
            gridLine.reset();
        }

        c.restoreToCount(clipRestoreCount);
    }
}
