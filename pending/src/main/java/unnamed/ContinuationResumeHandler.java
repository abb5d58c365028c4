/*
 * Runs when a job signals completion and decides whether a finishing coroutine job must still wait
 * for a further child or can be finalized. It looks for the next child after the stored one and
 * appends a marker to the finishing list if none takes the wait. It then repeats the lookup once
 * before finalizing.
 */
package unnamed;

public final class ContinuationResumeHandler extends AbstractJob {
    public final FinishingState $causeException;
    public final Object $contClass;
    public final ChildHandle $continuation;
    public final CoroutineJob job;

    public ContinuationResumeHandler(CoroutineJob job, FinishingState causeException, ChildHandle continuation, Object contClass) {
        this.job = job;
        this.$causeException = causeException;
        this.$continuation = continuation;
        this.$contClass = contClass;
    }

    @Override  // unnamed.AbstractJob
    public final boolean isOnCancelling() {
        return false;
    }

    @Override  // unnamed.AbstractJob
    public final void invoke(Throwable cause) {
        CoroutineJob job = this.job;
        FinishingState finishing = this.$causeException;
        ChildHandle child = CoroutineJob.nextChild(this.$continuation);
        Object update = this.$contClass;
        // A child that accepts the wait ends this call at once, and nothing else is done here.
        if(child == null || !job.tryWaitForChild(finishing, child, update)) {
            finishing.list.addLast(new PermissionMarker(2), 2);
            // The second lookup runs only after the marker has been appended to the finishing
            // list.
            child = CoroutineJob.nextChild(this.$continuation);
            if(child == null || !job.tryWaitForChild(finishing, child, update)) {
                // Reached only when neither lookup yields a child that accepts the wait; the
                // finalized state goes straight to afterCompletion.
                job.afterCompletion(job.finalizeFinishingState(finishing, update));
            }
        }
    }
}
