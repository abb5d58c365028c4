/*
 * Holds a fixed array of tasks and on each tick passes the same position to every task in array
 * order; an empty array makes dispatchTick do nothing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskGroup {
    public final AtomicBoolean started;
    public final ShortcutUtils[] tasks;

    static {
        new TaskGroup(new ShortcutUtils[0]);
    }

    public TaskGroup(ShortcutUtils[] tasks) {
        this.started = new AtomicBoolean(false);
        this.tasks = tasks;
    }

    public final void dispatchTick(long position) {
        for (ShortcutUtils task : this.tasks) {
            task.onPosition(position);
        }
    }
}
