/*
 * Wraps a non-OK status as a one-shot task. The constructor rejects an OK status, and start may
 * run only once. start closes each entry of tasks with that status, then publishes the status and
 * progress to the sink with a new counter. writeFields reports the same two values.
 */
package unnamed;

public final class ErrorProgressWork extends AbstractTask {
    public final FormatSpecs error;
    public final ProgressReporter progress;
    public final ShortcutUtils[] tasks;
    public boolean started;

    public ErrorProgressWork(FormatSpecs error, ProgressReporter progress, ShortcutUtils[] tasks) {
        super(11);
        Conditions.checkArgument("error must not be OK", !error.isOk());
        this.error = error;
        this.progress = progress;
        this.tasks = tasks;
    }

    @Override
    public final void start(ProgressSink sink) {
        Conditions.checkState("already started", !this.started);
        this.started = true;
        int length = this.tasks.length;
        for (int i = 0; i < length; i++) {
            this.tasks[i].onClosed(this.error);
        }
        SampleCounter counter = new SampleCounter();
        sink.publish(this.error, this.progress, counter);
    }

    @Override
    public final void writeFields(FieldWriter writer) {
        writer.add(this.error, "error");
        writer.add(this.progress, "progress");
    }
}
