/*
 * Chart marker that shows a sleep session's date and bed and wake times, and passes the session's
 * note to a fragment. refreshContent reads a session index from the entry, fills the text from the
 * subclass's lists, sets the card's visibility and lays itself out. draw checks that visibility,
 * then paints an accent line and the marker clamped to the screen width. Subclasses supply the
 * lists and the label flag, and must also be a FragmentHost.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import fm.slumber.sleep.meditation.stories.R;

import java.util.List;

import studios.slumber.common.extensions.NumberExtensionsKt;

/**
 * Chart marker showing the bed time, wake time and note of a sleep session.
 */
public abstract class SleepMarkerView extends MarkerView {

    public final MaterialTextView timeText;
    public final MaterialCardView cardView;

    public SleepMarkerView(Context context) {
        super(context, R.layout.sleep_marker_view);

        this.timeText = (MaterialTextView) findViewById(R.id.time);
        this.cardView = (MaterialCardView) findViewById(R.id.marker_content);
    }

    @Override
    public final void draw(Canvas c, float posX, float posY) {
        if (cardView.getVisibility() != View.VISIBLE) return;
        float xOffset = (float) getWidth() / 2;
        // Rightmost left edge allowed: screen width minus 0.78 of the marker width minus half of
        // it, e.g. 1080 - 156 - 100 = 824 for a 200 px marker.
        float base_left = getResources().getDisplayMetrics().widthPixels - 0.78f * (float) getWidth() - xOffset;
        // The marker is centered on posX unless that would cross the left edge, where it is
        // clamped to 0, or pass base_left, where it is clamped to base_left.
        boolean placeLeft = posX - xOffset < 0;
        boolean placeRight = posX - xOffset > base_left;
        float left;
        if (placeLeft) {
            left = 0;
        } else if (placeRight) {
            left = base_left;
        } else {
            left = posX - xOffset;
        }
        // The line's top ends at posY minus the marker height when labels are shown, or at posY
        // minus 10 otherwise.
        float highlightTextHeight = getShowLabels() ? getHeight() : 10f;
        float cardOffset = highlightTextHeight - posY;
        Paint paint = new Paint();
        paint.setColor(getContext().getColor(R.color.accentColor));
        paint.setStrokeWidth(NumberExtensionsKt.toDp(3f, getResources()));
        c.drawLine(posX, 0.95f * getHeight(), posX, -cardOffset, paint);
        // Saving and restoring the canvas keeps the translation to this view's own drawing.
        int saveId = c.save();
        c.translate(left, 0);
        draw(c);
        c.restoreToCount(saveId);
    }

    @Override
    public final void refreshContent(Entry e, Highlight highlight) {
        // The entry's data must be a Number holding the session index.
        int index = ((Number) e.getData()).intValue();
        float yval = e.getY();

        if (yval <= 0) {
            cardView.setVisibility(View.GONE);

        } else if (index < 0 || index >= getBedTimes().size() || index >= getWakeTimes().size()) {
            // The index must be valid in both the bed and wake lists; otherwise the card is
            // hidden.
            cardView.setVisibility(View.GONE);

        } else {
            cardView.setVisibility(View.VISIBLE);

            long bedTime = getBedTimes().get(index);
            long wakeTime = getWakeTimes().get(index);
            String bedDate = null;
            String bedTimeString = null;
            // A non-positive timestamp leaves its strings null, which selects the description
            // without times.
            if (bedTime > 0) {
                bedDate = DateUtils.formatDateTime(getContext(), bedTime, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE);
                bedTimeString = DateUtils.formatDateTime(getContext(), bedTime, DateUtils.FORMAT_SHOW_TIME);
            }

            String wakeTimeString = null;
            if (wakeTime > 0) {
                wakeTimeString = DateUtils.formatDateTime(getContext(), wakeTime, DateUtils.FORMAT_SHOW_TIME);
            }

            String description;
            if (bedTimeString == null || wakeTimeString == null) {
                description = getContext().getString(R.string.description_without_time_asleep);
            } else {
                description = getContext().getString(R.string.description, bedDate, bedTimeString, wakeTimeString);
            }

            timeText.setText(description);
            // There may be fewer notes than sessions; a missing note becomes an empty string.
            String note = index < getSessionNotes().size()
                    ? getSessionNotes().get(index)
                    : "";
            // hand the note to the host fragment on the UI thread
            FragmentHost host = (FragmentHost) this;
            // getActivity is null while the fragment is not attached, and then the note is not
            // passed on.
            Fragment fragment = host.fragment;
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new RunnableTask(25, fragment, note));
            }
        }
        // Runs after every branch, so the card is remeasured with unspecified size and laid out
        // from the origin at its measured size.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public abstract List<Long> getBedTimes();

    public abstract List<Long> getWakeTimes();

    public abstract List<String> getSessionNotes();

    public abstract boolean getShowLabels();
}
