/*
 * Nullable size settings for an image, from which a scaled width and height are computed.
 */
package unnamed;

public final class ImageSizeConfig {
    public Boolean cropped;
    public Boolean fixedHeight;
    public Boolean fixedWidth;
    public Float scaleX;
    public Float scaleY;
    public Integer baseWidth;
    public Integer baseHeight;
    public Integer maxWidth;
    public Integer maxHeight;
    public Integer minWidth;
    public Integer minHeight;

    /**
     * The cast truncates toward zero, so scaleX 1.5 with baseWidth 101 gives 151; a null operand
     * throws when unboxed.
     */
    public final int getScaledWidth() {
        return (int) (this.scaleX.floatValue() * this.baseWidth.intValue());
    }

    public final int getScaledHeight() {
        return (int) (this.scaleY.floatValue() * this.baseHeight.intValue());
    }
}
