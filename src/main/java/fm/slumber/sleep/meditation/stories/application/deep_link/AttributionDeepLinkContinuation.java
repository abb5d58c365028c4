/*
 * Coroutine body that replaces the handler's pending deep link action with an Offer or a Purchase
 * flagged true, picked by offer, then leaves a trace log holding the Play SKU from the attribution
 * parameters. create copies the three captured values into a new instance bound to a completion,
 * and invoke runs that copy at once. invokeSuspend never suspends, so the whole job finishes in
 * one call and returns Unit.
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

public final class AttributionDeepLinkContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean offer;
    public final DeepLinkHandler viewModel;
    public final Map params;

    public AttributionDeepLinkContinuation(boolean offer, DeepLinkHandler viewModel, Map params, Continuation $completion) {
        super(2, $completion);
        this.offer = offer;
        this.viewModel = viewModel;
        this.params = params;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        DeepLinkHandler viewModel = this.viewModel;
        Map params1 = params;
        return new AttributionDeepLinkContinuation(offer, viewModel, params1, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The scope argument is only cast, since create ignores it; each call works on a fresh
        // copy, so this instance's captured values are never changed.
        return ((AttributionDeepLinkContinuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows if the resumed result is a failure; on the first run it is Unit, so this
        // passes.
        ResultKt.throwOnFailure($result);

        DeepLinkHandler viewModel = this.viewModel;
        MutableStateFlow stateFlow = viewModel.actionState;
        // Atomically replace the pending deep link action
        if (this.offer) {
            Object value;
            Object newValue;
            // Retries when another writer changes the flow between the read and the swap; the old
            // value is read but the new action never depends on it.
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
        // With no google_play_sku entry the lookup gives null, and String.valueOf turns it into
        // the text "null", so the trace is still written.
        String s = String.valueOf(params.get("google_play_sku"));
        logger.leaveTrace("AppsFlyer deep link (Attribution) opened", MapsKt.mapOf(pair, new Pair("productId", s)), viewModel.application);
        return Unit.INSTANCE;
    }
}
