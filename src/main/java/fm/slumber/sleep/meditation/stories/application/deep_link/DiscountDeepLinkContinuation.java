/*
 * Coroutine body for a discount deep link: it stores Offer(true) or Purchase(true) as the
 * handler's pending action, chosen by offer, and then logs the second element of hexParts as the
 * discount's hex value. invoke passes the completion through create to a new instance and runs it
 * at once. The body has no suspension point, so it returns Unit in a single call.
 */
package fm.slumber.sleep.meditation.stories.application.deep_link;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import studios.slumber.common.Logger;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DiscountDeepLinkContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean offer;
    public final DeepLinkHandler viewModel;
    public final List hexParts;

    public DiscountDeepLinkContinuation(boolean offer, DeepLinkHandler viewModel, List hexParts, Continuation $completion) {
        super(2, $completion);
        this.offer = offer;
        this.viewModel = viewModel;
        this.hexParts = hexParts;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        DeepLinkHandler viewModel = this.viewModel;
        List hexParts = this.hexParts;
        return new DiscountDeepLinkContinuation(offer, viewModel, hexParts, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The scope is cast but never stored; only the captured offer, handler and hexParts go
        // into the copy.
        return ((DiscountDeepLinkContinuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Throws only when resumed with a failure, which does not happen on the direct call from
        // invoke.
        ResultKt.throwOnFailure($result);

        boolean offer = this.offer;
        DeepLinkHandler viewModel = this.viewModel;
        // Atomically replace the pending deep link action
        if (offer) {
            MutableStateFlow stateFlow = viewModel.actionState;
            Object value;
            Object newValue;
            // Loops until the swap lands on the value just read, so a concurrent write forces
            // another try instead of being lost silently.
            do {
                newValue = value = stateFlow.getValue();
                DeepLinkAction action = (DeepLinkAction) newValue;
            } while (!stateFlow.compareAndSet(newValue, new DeepLinkAction.Offer(true)));
        } else {
            MutableStateFlow stateFlow = viewModel.actionState;
            Object value;
            Object newValue;
            do {
                newValue = value = stateFlow.getValue();
                DeepLinkAction action = (DeepLinkAction) newValue;
            } while (!stateFlow.compareAndSet(newValue, new DeepLinkAction.Purchase(true)));
        }

        Logger logger = Logger.INSTANCE;
        List hexParts = this.hexParts;
        // A null list logs the text "null"; a non-null list must have at least two elements, or
        // get(1) throws IndexOutOfBoundsException. For example, ["d", "ab12"] logs hex "ab12".
        String s = String.valueOf(hexParts != null ? (String) hexParts.get(1) : null);
        logger.leaveTrace("Discount deep link clicked", MapsKt.mapOf(new Pair("hex", s)), viewModel.application);
        return Unit.INSTANCE;
    }
}
