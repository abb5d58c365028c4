/*
 * Holds the suspended state of PlaybackProgressStore.syncContent: its fields keep that function's
 * working values between suspensions. invokeSuspend resumes it by calling syncContent again with
 * this continuation.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SuspendContinuation extends ContinuationImpl {
    public ElementCollector collector;
    public Iterator iterator;
    public final PlaybackProgressStore outer;
    public List pending;
    public Class elementClass;
    public List values;
    public Map cache;
    public RealmContentSync sourceFlow;
    public Object result;
    public int resultState;




    public SuspendContinuation(PlaybackProgressStore playbackProgressStore, ContinuationImpl continuation) {
        super(continuation);
        this.outer = playbackProgressStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the value delivered on resume so that syncContent can pick it up.
        this.result = obj;
        // flag that the call is being resumed
        this.resultState |= Integer.MIN_VALUE;
        return PlaybackProgressStore.syncContent(this.outer, null, this);
    }


}
