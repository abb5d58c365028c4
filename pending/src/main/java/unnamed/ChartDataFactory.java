package unnamed;

import android.graphics.Color;
import android.os.Build;

import com.github.mikephil.charting.data.BarEntry;

import fm.slumber.sleep.meditation.stories.application.SlumberApplication;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Builds a new chart data set on each call. kind 0 gives the awake set, 1 the wake-up points, and
 * any other value the duration-slept bars.
 */
public final class ChartDataFactory implements Function0
{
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
        n63 awakeSet;
        int colorRes0;
        switch (kind)
        {
            default:
                entries = new ArrayList();
                ot stackedBarDataSet = new ot("Duration Slept", entries);
                stackedBarDataSet.u = 1;
                stackedBarDataSet.v = Color.rgb(215, 215, 215);
                stackedBarDataSet.w = -16777216;
                stackedBarDataSet.x = 120;
                stackedBarDataSet.y = new String[]{"Stack"};
                stackedBarDataSet.t = Color.rgb(0, 0, 0);
                for (int t = 0; t < entries.size(); t++)
                {
                    ((BarEntry) entries.get(t)).getClass();
                }
                for (int t = 0; t < entries.size(); t++)
                {
                    ((BarEntry) entries.get(t)).getClass();
                }
                stackedBarDataSet.j(fragment.requireContext().getColor(2131034172));
                int color = fragment.requireContext().getColor(2131034241);
                ArrayList b = stackedBarDataSet.b;
                b.clear();
                b.add(Integer.valueOf(color));
                stackedBarDataSet.f = new xg5(1);
                // j is set only when fragment.l() is 7 or less.
                stackedBarDataSet.j = fragment.l() <= 7;
                // scaledDensity divided by density is the user's font scale. For example, a scale
                // of 1.3 gives v96.c(13.0f).
                stackedBarDataSet.m = v96.c(10.0f * fragment.getResources().getDisplayMetrics().scaledDensity / fragment.getResources().getDisplayMetrics().density);
                return stackedBarDataSet;
            case 1:
                entries = new ArrayList();
                z55 awakePointsSet = new z55("Wake Up Points", entries);
                awakePointsSet.x = 15.0f;
                awakePointsSet.y = new ic1();
                awakePointsSet.z = 1122867;
                // ACTIVITY_RECOGNITION is a runtime permission only from API 29. Below that, the
                // flag stays false.
                if (Build.VERSION.SDK_INT >= 29)
                {
                    SlumberApplication application = SlumberApplication.H;
                    activityRecognition = ViewModelScopes.c(AppContext.c(), "android.permission.ACTIVITY_RECOGNITION") == 0;
                }
                else
                {
                    activityRecognition = false;
                }
                // The color and e both follow the permission result, so they always agree.
                colorRes0 = activityRecognition ? 2131035143 : 2131035139;
                awakePointsSet.j(fragment.requireContext().getColor(colorRes0));
                awakePointsSet.j = false;
                // These replace the y and x values set just after construction; the last
                // assignment wins.
                awakePointsSet.y = new DataLoader(23);
                awakePointsSet.x = 0.5f;
                awakePointsSet.e = activityRecognition;
                awakePointsSet.w = v96.c(2.4f);
                awakePointsSet.t = fragment.requireContext().getColor(2131035140);
                awakePointsSet.v = false;
                awakePointsSet.u = true;
                awakePointsSet.k = true;
                return awakePointsSet;
            case 0:
                awakeSet = new n63("Awake", new ArrayList());
                Color.rgb(140, 234, 255);
                awakeSet.x = 2.5f;
                awakeSet.y = 1;
                awakeSet.z = null;
                awakeSet.A = -1;
                awakeSet.B = 8.0f;
                awakeSet.C = 4.0f;
                awakeSet.D = 0.2f;
                awakeSet.E = true;
                awakeSet.F = true;
                // z is replaced by a new list that holds only the single rgb(140, 234, 255) color.
                ArrayList list = new ArrayList();
                awakeSet.z = list;
                list.clear();
                list.add(Integer.valueOf(Color.rgb(140, 234, 255)));
                if (Build.VERSION.SDK_INT >= 29)
                {
                	final SlumberApplication slumberApplication = SlumberApplication.H;
                    activityRecognition = ViewModelScopes.c(AppContext.c(), "android.permission.ACTIVITY_RECOGNITION") == 0;
                }
                else
                {
                    activityRecognition = false;
                }
                // Same permission check as the wake-up points, but with a different color when
                // granted.
                if (activityRecognition)
                {
                    colorRes0 = 2131035142;
                }
                else
                {
                    colorRes0 = 2131035139;
                }
                awakeSet.j(fragment.requireContext().getColor(colorRes0));
                // Overrides the y, D, E and x values set above. x becomes v96.c(1.8f).
                awakeSet.y = 3;
                awakeSet.D = 0.25f;
                awakeSet.E = false;
                awakeSet.j = false;
                awakeSet.x = v96.c(1.8f);
                awakeSet.e = activityRecognition;
                awakeSet.w = v96.c(2.4f);
                awakeSet.t = fragment.requireContext().getColor(2131035140);
                awakeSet.v = false;
                awakeSet.u = true;
                return awakeSet;
        }
    }
}
