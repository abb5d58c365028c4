/*
 * Supports printf-like patterns in which "%%" stands for a literal percent sign and "%n" for a
 * line break. indexOfBadPercent scans for the first '%' that starts any other sequence.
 * appendUnescaped copies a range of the pattern into a StringBuilder and expands both escapes,
 * writing LINE_SEPARATOR for each "%n".
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzabo;

public abstract class FormatUtils {
    public static final String LINE_SEPARATOR;

    static {
        String s;
        try {
            s = System.getProperty("line.separator");
            if (!s.matches("")) {
                s = "\n";
            }
        } catch (SecurityException unused) {
            s = "\n";
        }
        LINE_SEPARATOR = s;
    }

    /**
     * Returns the position of the first '%' that is not followed by '%' or 'n', scanning from
     * index, or -1 when there is none; for example "a%%b%d" scanned from 0 skips the pair at 1 and
     * returns 4.
     */
    public static int indexOfBadPercent(int index, String pattern) {
        while (index < pattern.length()) {
            int nextPos = index + 1;
            if (pattern.charAt(index) != '%') {
                index = nextPos;
            } else if (nextPos >= pattern.length()) {
                // A '%' in the last position has nothing to pair with, so the pattern is rejected.
                throw new zzabo(zzabo.c("trailing unquoted '%' character", index, -1, pattern));
            } else {
                char nextChar = pattern.charAt(nextPos);
                if (nextChar == '%' || nextChar == 'n') {
                    index += 2;
                } else {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Copies pattern[from, end) into output, turning "%%" into "%" and "%n" into LINE_SEPARATOR,
     * while any other '%' sequence passes through unchanged.
     */
    public static void appendUnescaped(int from, int end, String pattern, StringBuilder output) {
        int copyFrom = from;
        while (from < end) {
            int nextPos = from + 1;
            if (pattern.charAt(from) == '%') {
                // A '%' in the last position of the range ends the scan, and the tail copy below
                // writes it unchanged.
                if (nextPos == end) {
                    break;
                }
                char next = pattern.charAt(nextPos);
                if (next == '%') {
                    // Copies up to and including the first '%' and drops the second; for "a%%b"
                    // this appends "a%", then resumes at 'b'.
                    output.append(pattern, copyFrom, nextPos);
                    copyFrom = from + 2;
                    from = copyFrom;
                    continue;
                }
                if (next == 'n') {
                    output.append(pattern, copyFrom, from);
                    output.append(LINE_SEPARATOR);
                    copyFrom = from + 2;
                    from = copyFrom;
                    continue;
                }
            }
            from = nextPos;
        }
        if (copyFrom < end) {
            output.append(pattern, copyFrom, end);
        }
    }
}
