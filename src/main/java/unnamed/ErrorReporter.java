package unnamed;

/**
 * Failures that callers report with a message built around a value.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    /**
     * Throws IllegalStateException with the message {@code prefix + value + suffix}, e.g.
     * "Fragment X has null arguments" for a fragment whose arguments are missing.
     */
    public static void report(Object value, String suffix, String prefix) {
        throw new IllegalStateException(prefix + value + suffix);
    }
}
