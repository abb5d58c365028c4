/*
 * Connects a reactive stream to callback handlers. The object keeps its upstream Subscription in
 * itself, as an AtomicReference, and hands each onNext item to onNextConsumer. onError and
 * onComplete first swap the stored value to cq5.CANCELLED, so only the first terminal signal is
 * handled and later items are dropped. If the next consumer throws, upstream is cancelled and the
 * exception becomes onError. Errors that arrive after termination, or that the error consumer
 * throws, go to di2.J.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class LambdaSubscriber extends AtomicReference implements Subscriber, Subscription, cb1
{
    public final z5 onNextConsumer;

    public final ic1 onErrorConsumer;

    public final u71 onCompleteAction;

    public final RequestAllConsumer onSubscribeConsumer;

    /**
     * Only the next-item consumer is supplied; the error, completion and subscribe handlers are
     * fixed shared values.
     */
    public LambdaSubscriber(z5 onNextConsumer)
    {
        this.onNextConsumer = onNextConsumer;
        onErrorConsumer = CodecUtils.anchorCache;
        onCompleteAction = CodecUtils.sharedDispatcher;
        onSubscribeConsumer = RequestAllConsumer.INSTANCE;
    }

    @Override
    public final void b()
    {
        cq5.a(this);
    }

    @Override
    public final void c(Subscription s)
    {
        // The subscribe consumer runs only when cq5.b returns true for this subscription.
        if (cq5.b(this, s))
        {
            try
            {
                onSubscribeConsumer.accept(this);
            }
            catch (Throwable ex)
            {
                CodecUtils.rethrowIfFatal(ex);
                // Upstream is cancelled before the failure is reported, so it stops sending once
                // onError runs.
                s.cancel();
                onError(ex);
            }
        }
    }

    @Override
    public final void cancel()
    {
        cq5.a(this);
    }

    @Override
    public final void onComplete()
    {
        if (get() != cq5.CANCELLED)
        {
            // lazySet records termination, so a repeated onComplete is ignored and a later onError
            // goes to di2.J.
            lazySet(cq5.CANCELLED);
            try
            {
                onCompleteAction.getClass();
            }
            catch (Throwable throwable)
            {
                CodecUtils.rethrowIfFatal(throwable);
                di2.J(throwable);
            }
        }
    }

    @Override
    public final void onError(Throwable throwable)
    {
        if (get() != cq5.CANCELLED)
        {
            lazySet(cq5.CANCELLED);
            try
            {
                onErrorConsumer.accept(throwable);
            }
            catch (Throwable fatal)
            {
                CodecUtils.rethrowIfFatal(fatal);
                di2.J(new CompositeException(throwable, fatal));
            }
        }
        else
        {
            // The error consumer has already been used or cancelled, so the error goes to di2.J.
            di2.J(throwable);
        }
    }

    @Override
    public final void onNext(Object t)
    {
        if (get() != cq5.CANCELLED)
        {
            try
            {
                onNextConsumer.accept(t);
            }
            catch (Throwable throwable)
            {
                // The stored upstream is cancelled first so no further items arrive; onError then
                // marks termination and reports the consumer's exception.
                CodecUtils.rethrowIfFatal(throwable);
                ((Subscription) get()).cancel();
                onError(throwable);
            }
        }
    }

    @Override
    public final void request(long n)
    {
        ((Subscription) get()).request(n);
    }
}
