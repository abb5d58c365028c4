package unnamed;

/**
 * Carries a new surface size. invoke requires a SurfaceListener and passes width before height.
 */
public final class SurfaceSizeChangedEvent implements ListenerEvent {
    public final int height;
    public final int width;

    public SurfaceSizeChangedEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void invoke(Object listener) {
        ((SurfaceListener) listener).onSurfaceSizeChanged(this.width, this.height);
    }
}
