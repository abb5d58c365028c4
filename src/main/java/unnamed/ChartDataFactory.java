/*
 * Builds one styled, empty chart data set for a sleep report fragment, chosen by kind each time
 * invoke runs. Kind 0 makes a smoothed line set labelled Awake. Kind 1 makes a scatter set of
 * wake-up points drawn as icons. Any other kind makes a bar set of duration slept. The line and
 * scatter sets check the activity recognition permission only from API 29 on; below that they use
 * the disabled color and turn highlighting off.
 */
package unnamed;

import android.os.Build;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterDataSet;

import androidx.core.content.ContextCompat;

import fm.slumber.sleep.meditation.stories.R;
import fm.slumber.sleep.meditation.stories.application.SlumberApplication;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ChartDataFactory implements Function0
{
    /**
     * Picks the data set type; any value other than 0 or 1 selects the bar set.
     */
    public final int kind;

    public final FragmentItem fragment;

    public ChartDataFactory(FragmentItem fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke()
    {
        FragmentItem fragment = this.fragment;
        boolean activityRecognition;
        ArrayList entries;
        LineDataSet awakeSet;
        int colorRes0;
        switch (kind)
        {
            default:
                // Each set starts with an empty entry list and is returned before any data is
                // added.
                entries = new ArrayList();
                BarDataSet stackedBarDataSet = new BarDataSet(entries, "Duration Slept");
                stackedBarDataSet.setColor(fragment.requireContext().getColor(R.color.sleepReportBar));
                int color = fragment.requireContext().getColor(R.color.sleepReportBarValue);
                stackedBarDataSet.setValueTextColor(color);
                stackedBarDataSet.setValueFormatter(new SleepAxisFormatter(1));
                // Values are drawn only when fragment.reportLength() is 7 or less.
                stackedBarDataSet.setDrawValues(fragment.reportLength() <= 7);
                // scaledDensity divided by density is the user's font scale. For example, a scale
                // of 1.3 gives a size of 13.
                stackedBarDataSet.setValueTextSize(10.0f * fragment.getResources().getDisplayMetrics().scaledDensity / fragment.getResources().getDisplayMetrics().density);
                return stackedBarDataSet;
            case 1:
                entries = new ArrayList();
                ScatterDataSet awakePointsSet = new ScatterDataSet(entries, "Wake Up Points");
                if (Build.VERSION.SDK_INT >= 29)
                {
                    // checkSelfPermission returns 0, PERMISSION_GRANTED, when the app holds the
                    // permission.
                    activityRecognition = ContextCompat.checkSelfPermission(SlumberApplication.appContext(), "android.permission.ACTIVITY_RECOGNITION") == 0;
                }
                else
                {
                    activityRecognition = false;
                }
                // The color and the highlighting both follow the permission result, so they always agree.
                colorRes0 = activityRecognition ? R.color.sleepChartWakeUp : R.color.sleepChartDisabled;
                awakePointsSet.setColor(fragment.requireContext().getColor(colorRes0));
                awakePointsSet.setDrawValues(false);
                // The shape is tiny, so the points show as their icons.
                awakePointsSet.setScatterShapeSize(0.5f);
                awakePointsSet.setHighlightEnabled(activityRecognition);
                // Highlighting draws only a vertical line, 2.4 wide, in the shared highlight
                // color.
                awakePointsSet.setHighlightLineWidth(2.4f);
                awakePointsSet.setHighLightColor(fragment.requireContext().getColor(R.color.sleepChartHighlight));
                awakePointsSet.setDrawHorizontalHighlightIndicator(false);
                awakePointsSet.setDrawVerticalHighlightIndicator(true);
                awakePointsSet.setDrawIcons(true);
                return awakePointsSet;
            case 0:
                awakeSet = new LineDataSet(new ArrayList(), "Awake");
                // This is the same permission check as case 1, so on older versions this set also
                // falls back to the disabled color.
                if (Build.VERSION.SDK_INT >= 29)
                {
                    activityRecognition = ContextCompat.checkSelfPermission(SlumberApplication.appContext(), "android.permission.ACTIVITY_RECOGNITION") == 0;
                }
                else
                {
                    activityRecognition = false;
                }
                // With the permission, the line set uses sleepChartLine, not the wake-up color the
                // scatter set uses.
                if (activityRecognition)
                {
                    colorRes0 = R.color.sleepChartLine;
                }
                else
                {
                    colorRes0 = R.color.sleepChartDisabled;
                }
                awakeSet.setColor(fragment.requireContext().getColor(colorRes0));
                // Cubic Bezier mode at intensity 0.25 smooths the curve between points. Circles
                // and value labels are turned off, so only the line shows.
                awakeSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                awakeSet.setCubicIntensity(0.25f);
                awakeSet.setDrawCircles(false);
                awakeSet.setDrawValues(false);
                awakeSet.setLineWidth(1.8f);
                // Highlighting follows the same permission result as the color chosen above, so a
                // disabled-looking line cannot be highlighted.
                awakeSet.setHighlightEnabled(activityRecognition);
                awakeSet.setHighlightLineWidth(2.4f);
                awakeSet.setHighLightColor(fragment.requireContext().getColor(R.color.sleepChartHighlight));
                awakeSet.setDrawHorizontalHighlightIndicator(false);
                awakeSet.setDrawVerticalHighlightIndicator(true);
                return awakeSet;
        }
    }
}
