/*
 * Holds a context, its ActivityManager, a TaggedDelegate built from 12 and the display metrics,
 * and a float multiplier chosen from the platform version.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class sn3 {
    public static final int defaultMultiplier;
    public final ActivityManager activityManager;
    public final TaggedDelegate bitmapPool;
    public final Context context;
    public float multiplier;

    static {
        // Below API 26 the starting multiplier is 4; from API 26 on it is 1.
        defaultMultiplier = Build.VERSION.SDK_INT < 26 ? 4 : 1;
    }

    public sn3(Context context) {
        this.multiplier = (((float) sn3.defaultMultiplier));
        this.context = context;
        ActivityManager manager = (ActivityManager) context.getSystemService("activity");
        this.activityManager = manager;
        TaggedDelegate delegate = new TaggedDelegate(12, context.getResources().getDisplayMetrics());
        this.bitmapPool = delegate;
        // On API 26 and later, a device reporting low RAM gets a multiplier of 0.
        if (Build.VERSION.SDK_INT >= 26 && manager.isLowRamDevice()) {
            this.multiplier = 0.0f;
        }
    }
}
