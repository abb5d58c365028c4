/*
 * Coroutine body that takes a deep link action, the onboarding state and a return flag, adds the
 * matching onboarding step, and updates the handler's pending action. invoke unpacks the three
 * values and the continuation into a fresh instance and runs invokeSuspend at once; it never
 * suspends. Only the state at ordinal 2 touches OnboardingSteps and the action flow. Ordinals 0
 * and 1 do nothing, and any higher ordinal hands back the action when the flag is set. The result
 * is always either the action or null.
 */
package fm.slumber.sleep.meditation.stories.application.deep_link;

import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepCoupon;
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepOffer;
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepPaywall;

import java.util.Objects;

import kotlin.Unit;

import studios.slumber.common.onboarding.NextButtonType;
import studios.slumber.common.onboarding.OnboardingState;
import studios.slumber.common.purchases.domain.PaywallPlacement;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.flow.MutableStateFlow;
import unnamed.OnboardingSteps;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class OnboardingDeepLinkContinuation extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
    /**
     * These three fields are set by invoke just after construction, before invokeSuspend reads
     * them, which is why they are not final.
     */
    public DeepLinkAction action;
    public OnboardingState state;
    public boolean returnAction;
    public final DeepLinkHandler viewModel;

    public OnboardingDeepLinkContinuation(DeepLinkHandler viewModel, Continuation $completion) {
        super(4, $completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        DeepLinkAction action = (DeepLinkAction) p1;
        OnboardingState state = (OnboardingState) p2;
        boolean returnAction = ((Boolean) p3).booleanValue();
        Continuation completion = (Continuation) p4;
        // A new instance per call keeps values from an earlier call out of this run.
        OnboardingDeepLinkContinuation continuation = new OnboardingDeepLinkContinuation(viewModel, completion);
        continuation.action = action;
        continuation.state = state;
        continuation.returnAction = returnAction;
        Unit unit = Unit.INSTANCE;
        return continuation.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        MutableStateFlow stateFlow = viewModel.actionState;

        DeepLinkAction deepLinkAction = this.action;
        OnboardingState onboardingState = this.state;
        boolean returnAction = this.returnAction;

        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure($result);

        Objects.toString(deepLinkAction);
        Objects.toString(onboardingState);

        // The state must be non-null, or ordinal() throws NullPointerException. The switch keys on
        // declaration order, so reordering the OnboardingState constants changes which branch
        // runs.
        int stateIndex = onboardingState.ordinal();
        switch (stateIndex) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                // Show the onboarding step for the pending action, then clear or reset it
                if (deepLinkAction instanceof DeepLinkAction.Coupon) {
                    // A null action or one of another type, such as Track, matches no branch here
                    // and leaves both the steps and the flow unchanged.
                    MutableStateFlow currentState = OnboardingSteps.currentState;

                    DeepLinkAction.Coupon coupon = (DeepLinkAction.Coupon) deepLinkAction;
                    String code = coupon.getCode();
                    String extra = coupon.getSource();

                    // The coupon step carries the action's code and source, so both reach the
                    // onboarding screen.
                    OnboardingSteps.removePaywallSteps(
                            new OnboardingStepCoupon(
                                    "Coupon",
                                    false,
                                    NextButtonType.NONE,
                                    code,
                                    extra
                            )
                    );

                    Object value;
                    Object newValue;
                    // A Coupon is cleared to null, unlike Offer and Purchase, which stay pending
                    // with their flag set to false.
                    do {
                        newValue = value = stateFlow.getValue();
                        DeepLinkAction action = (DeepLinkAction) newValue;
                    } while (!stateFlow.compareAndSet(newValue, null));
                } else if (deepLinkAction instanceof DeepLinkAction.Offer) {
                    MutableStateFlow currentState = OnboardingSteps.currentState;

                    OnboardingSteps.removePaywallSteps(
                            new OnboardingStepOffer(
                                    "ExclusiveDiscountPaywall",
                                    false,
                                    NextButtonType.NONE,
                                    PaywallPlacement.DEEP_LINK
                            )
                    );

                    // Keeps an Offer pending but with flag false, replacing the Offer(true) that
                    // the attribution, conversion and discount coroutines write.
                    Object value;
                    Object newValue;
                    do {
                        newValue = value = stateFlow.getValue();
                        DeepLinkAction action = (DeepLinkAction) newValue;
                    } while (!stateFlow.compareAndSet(newValue, new DeepLinkAction.Offer(false)));
                } else if (deepLinkAction instanceof DeepLinkAction.Purchase) {
                    MutableStateFlow currentState = OnboardingSteps.currentState;

                    OnboardingSteps.removePaywallSteps(
                            new OnboardingStepPaywall(
                                    "Paywall",
                                    false,
                                    NextButtonType.NONE,
                                    PaywallPlacement.DEEP_LINK
                            )
                    );

                    // Same as the offer case: the Purchase stays pending, but with flag false,
                    // after its paywall step is added.
                    Object value;
                    Object newValue;
                    do {
                        newValue = value = stateFlow.getValue();
                        DeepLinkAction action = (DeepLinkAction) newValue;
                    } while (!stateFlow.compareAndSet(newValue, new DeepLinkAction.Purchase(false)));
                }

                break;
            }
            default: {
                // For example, with the state at ordinal 3, action Track(5) and returnAction true,
                // the result is Track(5); with returnAction false it is null.
                if (returnAction) {
                    return deepLinkAction;
                }
                break;
            }
        }

        // Ordinals 0 to 2 always end here, so a pushed step still produces null.
        return null;
    }
}
