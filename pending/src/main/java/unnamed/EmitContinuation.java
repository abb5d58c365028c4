/*
 * Continuation frame for a suspending emit call; on resume it stores the result and re-enters
 * Emitter.emit with itself.
 */
package unnamed;

public final class EmitContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public ValueCollector context;
    public final Emitter emitter;

    public EmitContinuation(Emitter emitter, SuspendContinuation completion) {
        super(completion);
        this.emitter = emitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its lower bits, before emit is called again with a
        // null first argument.
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
