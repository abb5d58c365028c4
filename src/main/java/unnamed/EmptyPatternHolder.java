/*
 * Holds one shared compiled pattern for the empty regular expression, compiled once when the class
 * loads.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class EmptyPatternHolder {
    public static final Pattern EMPTY_PATTERN = Pattern.compile("");
}
