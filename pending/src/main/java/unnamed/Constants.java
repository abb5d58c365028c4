/*
 * Holds an int constant ZERO, set to 0 in a static initializer.
 */
package unnamed;

public abstract class Constants {
    public static final int ZERO;

    static {
        ZERO = 0;
        char[] chars = CharTable.CHARS;
    }
}
