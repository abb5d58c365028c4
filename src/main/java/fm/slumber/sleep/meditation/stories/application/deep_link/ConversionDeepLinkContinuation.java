/*
 * Coroutine body that sets the handler's pending deep link action to Offer(true) or
 * Purchase(true), picked by offer, then logs a conversion trace with the Play SKU from the
 * parameters. invoke builds a new instance through create, binding the given completion, and runs
 * invokeSuspend on it straight away. Because there is no suspension point, it returns Unit on that
 * first call.
 */
package fm.slumber.sleep.meditation.stories.application.deep_link;

import java.util.Map;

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

public final class ConversionDeepLinkContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean offer;
    public final DeepLinkHandler viewModel;
    public final Map params;

    public ConversionDeepLinkContinuation(boolean offer, DeepLinkHandler viewModel, Map params, Continuation $completion) {
        super(2, $completion);
        this.offer = offer;
        this.viewModel = viewModel;
        this.params = params;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        DeepLinkHandler viewModel = this.viewModel;
        Map params = this.params;
        return new ConversionDeepLinkContinuation(offer, viewModel, params, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument must be a CoroutineScope or the cast fails, though its value is not
        // used.
        return ((ConversionDeepLinkContinuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Only a failed resume result throws here; the initial Unit lets the body run.
        ResultKt.throwOnFailure($result);

        DeepLinkHandler viewModel = this.viewModel;
        MutableStateFlow stateFlow = viewModel.actionState;
        // Atomically replace the pending deep link action
        if (this.offer) {
            Object value;
            Object newValue;
            // Compare-and-set loop: if another writer replaced the value after getValue, the swap
            // fails and is tried again, so the last writer of this kind always wins.
            do {
                newValue = value = stateFlow.getValue();
                DeepLinkAction action = (DeepLinkAction) newValue;
            } while (!stateFlow.compareAndSet(newValue, new DeepLinkAction.Offer(true)));
        } else {
            Object value;
            Object newValue;
            do {
                newValue = value = stateFlow.getValue();
                DeepLinkAction action = (DeepLinkAction) newValue;
            } while (!stateFlow.compareAndSet(newValue, new DeepLinkAction.Purchase(true)));
        }

        Logger logger = Logger.INSTANCE;
        Pair pair = new Pair("action", "Purchase");
        // A missing google_play_sku key logs as the text "null" instead of failing.
        String s = String.valueOf(params.get("google_play_sku"));
        logger.leaveTrace("AppsFlyer deep link (Conversion) opened", MapsKt.mapOf(pair, new Pair("productId", s)), viewModel.application);
        return Unit.INSTANCE;
    }
}
