/*
 * Pairs an image frame with its metadata in two final fields.
 */
package unnamed;

public final class ImageFrameHolder {
    public final ImageFrame frame;
    public final FrameMetadata metadata;

    public ImageFrameHolder(ImageFrame frame, FrameMetadata metadata) {
        this.frame = frame;
        this.metadata = metadata;
    }
}
