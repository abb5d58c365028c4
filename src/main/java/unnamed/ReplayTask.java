/*
 * Runnable that replays a work item on its processor. prepare is always called before process, and
 * process receives the stored delay and flag. Every kind value runs the same two calls.
 */
package unnamed;

public final class ReplayTask implements Runnable {
    public final long delay;
    public final boolean flag;
    public final WorkItem item;
    public final int kind;
    public final WorkProcessor owner;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.prepare(this.item);
                this.owner.process(this.item, this.delay, this.flag);
                break;
            default:
                this.owner.prepare(this.item);
                this.owner.process(this.item, this.delay, this.flag);
                break;
        }
    }

    public ReplayTask(WorkProcessor owner, WorkItem item, long delay, boolean z, int i) {
        this.kind = i;
        this.owner = owner;
        this.item = item;
        this.delay = delay;
        this.flag = z;
    }
}
