/*
 * Carries one load event, made of an Integer and PeriodId pair, a LoadInfo, a LoadData and a retry
 * count, so it can be run later; run unpacks the pair and hands everything to the LoadListener
 * held by the owner's dispatcher.
 */
package unnamed;

import android.util.Pair;

public final class DeliveryTask implements Runnable {
    public final int retryCount;
    public final LoadData session;
    public final LoadInfo callback;
    public final EventForwarder owner;
    public final Pair pair;

    public DeliveryTask(EventForwarder owner, Pair pair, LoadInfo callback, LoadData session, int retryCount) {
        this.owner = owner;
        this.pair = pair;
        this.callback = callback;
        this.session = session;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        LoadListener listener = (LoadListener) this.owner.dispatcher.listener;
        Pair entry = this.pair;
        listener.onLoadEvent(((Integer) entry.first), ((PeriodId) entry.second), this.callback, this.session, this.retryCount);
    }
}
