/*
 * Immutable pair of a failure cause and a cancelled flag. Shared ABSENT (not cancelled) and
 * PRESENT (cancelled) instances with null causes exist only when GENERATE_CAUSES is false;
 * otherwise both are null.
 */
package unnamed;

public final class TaskResult {
    public static TaskResult ABSENT = null;
    public static TaskResult PRESENT = null;
    public final boolean cancelled;

    public final Throwable throwable;

    public TaskResult(Throwable throwable, boolean cancelled) {
        this.cancelled = cancelled;
        this.throwable = throwable;
    }

    static {
        if (AbstractFutureImpl.GENERATE_CAUSES) {
            ABSENT = null;
            PRESENT = null;
        } else {
            ABSENT = new TaskResult(null, false);
            PRESENT = new TaskResult(null, true);
        }
    }
}
