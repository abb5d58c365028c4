/*
 * Lookup table for switching on lk4: the slot at ordinal n holds n + 1 for ordinals 0 to 12, and
 * any further slot stays 0.
 */
package unnamed;

public abstract class Lk4SwitchMap {
    public static final int[] $SwitchMap$unnamed$lk4;

    static {
        // Sized from lk4.values(), so lk4 needs at least 13 constants; with fewer, an index past
        // the end throws ArrayIndexOutOfBoundsException, which these catches do not cover, and
        // class initialization fails.
        int[] iArr = new int[lk4.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[12] = 13;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$lk4 = iArr;
    }
}
