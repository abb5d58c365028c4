/*
 * Lets callers ask whether a task has finished and read its progress.
 */
package unnamed;

public interface TaskStatus {
    boolean isFinished();

    int getProgress();
}
