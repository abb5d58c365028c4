/*
 * Future that holds a Task only to describe it: while pending, its text is the task's toString,
 * and afterDone drops the reference once it completes.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public final class TaskInfo extends com.google.common.util.concurrent.AbstractFuture {
    public Task task;

    @Override
    public final void afterDone() {
        this.task = null;
    }

    @Override
    public final String pendingToString() {
        Task task2 = this.task;
        if (task2 == null) {
            return "";
        }
        return task2.toString();
    }
}
