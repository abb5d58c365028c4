/*
 * Base for display listeners that pair a Choreographer with a DisplayManager. Subclasses start and
 * stop syncing and supply onDisplayChanged, while display add and remove events are ignored.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

public abstract class DisplayRefreshSync implements DisplayManager.DisplayListener {
    public final Choreographer choreographer;
    public final DisplayManager displayManager;
    public volatile long lastTimeA;
    public volatile long lastTimeB;

    public DisplayRefreshSync(Choreographer choreographer, DisplayManager displayManager) {
        this.choreographer = choreographer;
        this.displayManager = displayManager;
        // Both times start at Long.MIN_VALUE + 1. Being volatile, later writes to them are visible
        // across threads.
        this.lastTimeA = -9223372036854775807L;
        this.lastTimeB = -9223372036854775807L;
    }

    public abstract void startSync();

    public abstract void stopSync();

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }
}
