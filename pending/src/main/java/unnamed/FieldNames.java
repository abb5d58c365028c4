package unnamed;

public abstract class FieldNames {
    /**
     * The exact key strings, in this order, are passed to KeyOptions.of.
     */
    public static final KeyOptions NAMES = KeyOptions.of("s", "e", "o", "nm", "m", "hd");
}
