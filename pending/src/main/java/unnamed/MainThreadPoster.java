/*
 * A Kotlin no-argument function that, when invoked with a positive session id, posts a
 * SessionPostTask to the main thread's Looper carrying the reference id, the session id and the
 * repository, then returns Unit.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainThreadPoster implements Function0 {
    public final long sessionId;
    public final RealmContentSync repository;
    public final long referenceId;

    public MainThreadPoster(long j, long j2, RealmContentSync realmContentSync) {
        this.sessionId = j;
        this.repository = realmContentSync;
        this.referenceId = j2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        long j = this.sessionId;
        // Ids of zero or below skip the post; otherwise the task runs later on the main thread,
        // not during invoke.
        if (j > 0) {
            new Handler(Looper.getMainLooper()).post(new SessionPostTask(this.referenceId, j, this.repository));
        }
        return Unit.INSTANCE;
    }
}
