/*
 * Maps each upstream item to a source through the mapper, subscribes an inner observer to it, and
 * passes results downstream only as far as downstream demand allows. The object is itself an
 * AtomicInteger work counter, so only one thread at a time runs drainLoop. active counts the
 * upstream plus each started inner source. errors collects failures and disposables holds the
 * inner observers. queue is created on demand by getOrCreateQueue and polled by drainLoop. At
 * first, upstream is asked for maxConcurrency items; after each drain pass it is asked for as many
 * more as were emitted, unless concurrency is unbounded.
 */
package unnamed;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class FlatMapMaybeSubscriber extends AtomicInteger implements ItemSubscriber, ItemSubscription {
    /**
     * Starts at 1 for the upstream and rises by one for each source started in onNext; drainLoop
     * reads zero as all sources finished.
     */
    public final AtomicInteger active;
    public volatile boolean cancelled;
    public final DisposableSet disposables;
    public final ItemSubscriber downstream;
    public final ErrorAccumulator errors;
    public final ValueProvider mapper;
    public final int maxConcurrency;
    /**
     * Outstanding downstream demand: request adds to it and RequestMath.produced subtracts each
     * pass's emitted count.
     */
    public final AtomicLong requested;
    /**
     * Holds an SpscQueue once getOrCreateQueue installs one; until then it is null, which
     * drainLoop treats the same as empty.
     */
    public final AtomicReference queue;
    public ItemSubscription upstream;

    public FlatMapMaybeSubscriber(ItemSubscriber downstream, ValueProvider mapper, int maxConcurrency) {
        this.downstream = downstream;
        this.mapper = mapper;
        this.maxConcurrency = maxConcurrency;
        this.requested = new AtomicLong();
        this.disposables = new DisposableSet(0);
        this.errors = new ErrorAccumulator();
        this.active = new AtomicInteger(1);
        this.queue = new AtomicReference();
    }

    /**
     * Called on cancel or error exits so buffered items are dropped; does nothing if no queue was
     * ever created.
     */
    public final void clearScalarQueue() {
        SpscQueue spscQueue = (SpscQueue) this.queue.get();
        if (spscQueue != null) {
            spscQueue.clear();
        }
    }

    /**
     * Only the caller that moves the counter up from 0 runs drainLoop; other callers just raise
     * the counter, and the running loop sees this through missed and makes another pass.
     */
    public final void drain() {
        if (getAndIncrement() == 0) {
            drainLoop();
        }
    }

    @Override
    public final void onSubscribe(ItemSubscription subscription) {
        // With maxConcurrency 4, up to four sources can be in flight before drainLoop requests
        // more; Integer.MAX_VALUE means unbounded demand.
        if (SubscriptionChecks.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            this.downstream.onSubscribe(this);
            int concurrency = this.maxConcurrency;
            if (concurrency == Integer.MAX_VALUE) {
                subscription.request(Long.MAX_VALUE);
            } else {
                subscription.request((long) concurrency);
            }
        }
    }

    public final SpscQueue getOrCreateQueue() {
        while (true) {
            AtomicReference atomicReference = this.queue;
            SpscQueue spscQueue = (SpscQueue) atomicReference.get();
            if (spscQueue != null) {
                return spscQueue;
            }
            // Sized by FlowDefaults.bufferSize; this instance is discarded if another thread
            // installs its own queue first, and the outer loop then returns that one.
            SpscQueue created = new SpscQueue(FlowDefaults.bufferSize);
            // Retry the swap while no other thread has installed a queue yet.
            do {
                if (atomicReference.compareAndSet(null, created)) {
                    return created;
                }
            } while (atomicReference.get() == null);
        }
    }

    @Override
    public final void onComplete() {
        // Removes the upstream's share of active; drain completes the stream only once inner
        // sources are also done and the queue is empty.
        this.active.decrementAndGet();
        drain();
    }

    @Override
    public final void onError(Throwable error) {
        this.active.decrementAndGet();
        ErrorAccumulator accumulator = this.errors;
        // addThrowable returns false once errors has been terminated; such an error can no longer
        // reach downstream, so it goes to ErrorHooks instead.
        if (ExceptionHelper.addThrowable(accumulator, error)) {
            // Disposes every inner observer, so no further results arrive after the first error.
            this.disposables.dispose();
            drain();
            return;
        }
        ErrorHooks.onError(error);
    }

    @Override
    public final void onNext(Object value) {
        MaybeProducer source;
        try {
            // If the mapper throws or returns null, upstream is cancelled and the failure goes
            // through onError, ending the stream with it.
            Object mapped = this.mapper.apply(value);
            Logger2.requireNonNull(mapped, "The mapper returned a null MaybeSource");
            source = (MaybeProducer) mapped;
        } catch (Throwable error) {
            CodecUtils.throwIfFatal(error);
            this.upstream.cancel();
            onError(error);
            return;
        }
        // Counted before subscribing, so drainLoop cannot see active at zero while this source is
        // still pending.
        this.active.getAndIncrement();
        MaybeInnerObserver observer = new MaybeInnerObserver(this, 1);
        // No subscription happens after cancel, or when disposables.add returns false.
        if (!this.cancelled && this.disposables.add(observer)) {
            source.subscribe(observer);
        }
    }

    @Override
    public final void request(long count) {
        // Counts rejected by validateRequest are ignored; valid ones add to demand and trigger a
        // drain to deliver buffered items.
        if (SubscriptionChecks.validateRequest(count)) {
            RequestMath.add(this.requested, count);
            drain();
        }
    }

    @Override
    public final void cancel() {
        // cancelled is set first so that a running drainLoop stops at its next check and clears
        // the queue.
        this.cancelled = true;
        this.upstream.cancel();
        this.disposables.dispose();
    }

    public final void drainLoop() {
        boolean empty;
        Object item;
        ItemSubscriber subscriber = this.downstream;
        AtomicInteger activeCount = this.active;
        AtomicReference queueRef = this.queue;
        // missed is the number of drain calls this pass answers; emitted counts the items sent
        // against the current requested snapshot.
        int missed = 1;
        long emitted = 0;
        while (true) {
            long requestedCount = this.requested.get();
            while (true) {
                boolean isEmpty = true;
                // The checks run in order: cancel, then error, then completion, so a pending error
                // ends the stream even while items remain buffered.
                if (emitted == requestedCount) {
                    break;
                } else if (this.cancelled) {
                    clearScalarQueue();
                    return;
                } else if (((Throwable) this.errors.get()) != null) {
                    Throwable error = ExceptionHelper.terminate(this.errors);
                    clearScalarQueue();
                    subscriber.onError(error);
                    return;
                } else {
                    // done is read before polling, so a true done together with an empty poll
                    // means no source can still add an item.
                    boolean done = activeCount.get() == 0;
                    SpscQueue spscQueue = (SpscQueue) queueRef.get();
                    if (spscQueue != null) {
                        item = spscQueue.poll();
                    } else {
                        item = null;
                    }
                    if (item != null) {
                        isEmpty = false;
                    }
                    // Example: active 0 and an empty queue end the stream with the terminated
                    // error or onComplete; active 1 and an empty queue leave the loop to wait.
                    if (done && isEmpty) {
                        Throwable error = ExceptionHelper.terminate(this.errors);
                        if (error != null) {
                            subscriber.onError(error);
                            return;
                        } else {
                            subscriber.onComplete();
                            return;
                        }
                    } else if (isEmpty) {
                        break;
                    } else {
                        subscriber.onNext(item);
                        emitted += 1;
                    }
                }
            }
            // Demand is used up, but the stream can still end without delivering an item, so the
            // same checks repeat using isEmpty instead of poll.
            if (emitted == requestedCount) {
                if (this.cancelled) {
                    clearScalarQueue();
                    return;
                } else if (((Throwable) this.errors.get()) != null) {
                    Throwable error = ExceptionHelper.terminate(this.errors);
                    clearScalarQueue();
                    subscriber.onError(error);
                    return;
                } else {
                    boolean done = activeCount.get() == 0;
                    SpscQueue spscQueue2 = (SpscQueue) queueRef.get();
                    if (spscQueue2 == null || spscQueue2.isEmpty()) {
                        empty = true;
                    } else {
                        empty = false;
                    }
                    if (done && empty) {
                        Throwable error = ExceptionHelper.terminate(this.errors);
                        if (error != null) {
                            subscriber.onError(error);
                            return;
                        } else {
                            subscriber.onComplete();
                            return;
                        }
                    }
                }
            }
            // Emitted items are subtracted from requested; with bounded concurrency the same
            // number is requested upstream, so 3 emitted asks for 3 more.
            if (emitted != 0) {
                RequestMath.produced(this.requested, emitted);
                if (this.maxConcurrency != Integer.MAX_VALUE) {
                    this.upstream.request(emitted);
                }
            }
            // Subtracts the drain calls this pass handled; if drain was called again meanwhile,
            // missed stays positive and another pass runs with emitted reset.
            missed = addAndGet(-missed);
            if (missed == 0) {
                return;
            }
            emitted = 0;
        }
    }
}
