/*
 * Provides the Punycode ACE prefix as UTF-8 bytes and two helpers built on the constants at the
 * end of the class: mapping a digit to its basic code point, and adapting the bias after each
 * encoded delta.
 */
package unnamed;

/** Punycode digit and bias helpers. */
public abstract class Punycode {
    public static final okio.ByteString acePrefix;

    static {
        // reads EncodedBytes.EMPTY before the prefix is built
        okio.ByteString empty = okio.ByteString.EMPTY;
        acePrefix = okio.ByteString.encodeUtf8("xn--");
    }

    /**
     * Digits 0..25 map to 'a'..'z', and 26..35 map to '0'..'9' because 26 + 22 = 48 = '0'; a digit
     * of 36 or more throws.
     */
    public static int digitToBasic(int digit) {
        if (digit < 26) {
            return digit + 'a';
        } else if (digit < 36) {
            return digit + (22);
        } else {
            throw new IllegalStateException("unexpected digit: " + digit);
        }
    }

    /**
     * Divides delta by damp on the first call and by 2 afterwards, adds delta/numpoints, then
     * divides by 35 while delta exceeds 455, adding 36 to k each time. With delta 1400, numpoints
     * 1 and first set, delta becomes 2 and then 4, the loop is skipped, and the result is 36*4/42
     * = 3. A numpoints of 0 throws ArithmeticException.
     */
    public static int adapt(int delta, int numpoints, boolean first) {
        delta /= (first ? Punycode.damp : 2);
        delta += (delta / numpoints);

        int k = 0;
        while (delta > (((Punycode.base - Punycode.tmin) * Punycode.tmax) / 2)) {
            delta /= (Punycode.base - Punycode.tmin);
            k += Punycode.base;
        }
        return (k + (((Punycode.base - Punycode.tmin + 1) * delta) / (delta + Punycode.skew)));
    }

    // ========================================================================
    // Punycode parameters

    private static final int base = 36;
    private static final int tmin = 1;
    private static final int tmax = 26;
    private static final int skew = 38;
    private static final int damp = 700;
}
