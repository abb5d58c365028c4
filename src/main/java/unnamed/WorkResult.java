/*
 * Work outcome with a fixed int code from 0 to 3, stored apart from the ordinal.
 */
package unnamed;

public enum WorkResult {
    UNKNOWN(0),
    SUCCESS(1),
    FAILURE(2),
    BACKOFF(3);

    public final int code;

    WorkResult(int i) {
        this.code = i;
    }
}
