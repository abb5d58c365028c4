/*
 * Holds a suspended call's state for owner: invokeSuspend stores the resumed result, marks label,
 * and runs owner.execute again with this continuation, returning what that call returns.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationBase {
    public JobHandle job;
    public Object result;
    public int label;
    public final SuspendTarget owner;

    public ResumeContinuation(SuspendTarget owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks a call resumed through invokeSuspend
        this.label |= 0x80000000;
        return owner.execute(this);
    }
}
