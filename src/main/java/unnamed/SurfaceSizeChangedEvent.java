/*
 * Listener event that carries a surface width and height and, when invoked, passes both to the
 * listener's onSurfaceSizeChanged.
 */
package unnamed;

public final class SurfaceSizeChangedEvent implements androidx.media3.common.util.ListenerSet.Event {
    public final int height;
    public final int width;

    public SurfaceSizeChangedEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The listener is cast to Player.Listener, so any other type fails here.
     */
    @Override
    public final void invoke(Object listener) {
        ((androidx.media3.common.Player.Listener) listener).onSurfaceSizeChanged(this.width, this.height);
    }
}
