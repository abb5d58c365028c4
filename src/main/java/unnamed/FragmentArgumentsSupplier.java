/*
 * A single Function0 class serves many lazy values. The kind given at construction selects a
 * branch of invoke, and that branch casts target to the type it needs, so a target of the wrong
 * type fails with ClassCastException. Fragment branches read the fragment's arguments and, when
 * they are null, report that through ErrorReporter but still return null. The other branches
 * compute values from Kotlin reflection type internals, read a Lazy, or allocate an array.
 */
package unnamed;

import android.os.Bundle;

import fm.slumber.sleep.meditation.stories.navigation.player.TrackOptionsBottomSheet;
import fm.slumber.sleep.meditation.stories.navigation.player.report.SleepTrackingDialog;
import fm.slumber.sleep.meditation.stories.navigation.promotion.OfferDialog;
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingCouponFragment;
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingInfoWithIconFragment;
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingOfferFragment;
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingPaywallFragment;
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingSelectionFragment;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.SubstitutingScope;
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl;
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;

/**
 * Lazily supplies a value chosen by {@code kind}; most kinds return a fragment's arguments and
 * report a missing bundle.
 */
public final class FragmentArgumentsSupplier implements Function0 {
    public final int kind;
    /**
     * The object the chosen branch works on; its required type depends on kind, for example a
     * StarProjectionImpl for kind 9 and a Lazy for kind 14.
     */
    public final Object target;

    /**
     * Nothing checks i; a value outside 0 to 14 takes the default branch, which needs an Object[]
     * target.
     */
    public FragmentArgumentsSupplier(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // Each branch returns directly, so no kind falls through into another.
        switch (this.kind) {
            case 0:
                // The captured type's supertypes through its public getter (the computation is
                // private); a null computation yields an empty list.
                return ((NewCapturedTypeConstructor) this.target).getSupertypes();
            // The null bundle is returned after the report, so callers still have to handle null;
            // kinds 2 to 6, 8 and 12 repeat this for their own fragment types.
            case 1:
                OfferDialog fragment = (OfferDialog) this.target;
                // getArguments gives the Bundle set on the fragment, or null if none was set.
                Bundle arguments = fragment.getArguments();
                if (arguments == null) {
                    ErrorReporter.report(fragment, " has null arguments", "Fragment ");
                }
                return arguments;
            case 2:
                OnboardingCouponFragment fragment2 = (OnboardingCouponFragment) this.target;
                Bundle arguments2 = fragment2.getArguments();
                if (arguments2 == null) {
                    ErrorReporter.report(fragment2, " has null arguments", "Fragment ");
                }
                return arguments2;
            case 3:
                OnboardingInfoWithIconFragment fragment3 = (OnboardingInfoWithIconFragment) this.target;
                Bundle arguments3 = fragment3.getArguments();
                if (arguments3 == null) {
                    ErrorReporter.report(fragment3, " has null arguments", "Fragment ");
                }
                return arguments3;
            case 4:
                OnboardingOfferFragment fragment4 = (OnboardingOfferFragment) this.target;
                Bundle arguments4 = fragment4.getArguments();
                if (arguments4 == null) {
                    ErrorReporter.report(fragment4, " has null arguments", "Fragment ");
                }
                return arguments4;
            case 5:
                OnboardingPaywallFragment f = (OnboardingPaywallFragment) this.target;
                Bundle arguments5 = f.getArguments();
                if (arguments5 == null) {
                    ErrorReporter.report(f, " has null arguments", "Fragment ");
                }
                return arguments5;
            case 6:
                OnboardingSelectionFragment onboardingSelectionFragment = (OnboardingSelectionFragment) this.target;
                Bundle arguments6 = onboardingSelectionFragment.getArguments();
                if (arguments6 == null) {
                    ErrorReporter.report(onboardingSelectionFragment, " has null arguments", "Fragment ");
                }
                return arguments6;
            case 7:
                // Asks the holder for the scope under the default type refinement, which its private
                // scope factory builds.
                return ((ScopesHolderForClass<?>) this.target).getScope(KotlinTypeRefiner.Default.INSTANCE);
            case 8:
                SleepTrackingDialog dialog = (SleepTrackingDialog) this.target;
                Bundle arguments8 = dialog.getArguments();
                if (arguments8 == null) {
                    ErrorReporter.report(dialog, " has null arguments", "Fragment ");
                }
                return arguments8;
            case 9:
                // Returns the star projection's type through its public getter.
                return ((StarProjectionImpl) this.target).getType();
            case 10:
                // Builds a fresh substitutor over the same substitution as target, rather than
                // returning target itself.
                return TypeSubstitutor.create(((TypeSubstitutor) this.target).getSubstitution());
            case 11:
                SubstitutingScope substitutingType = (SubstitutingScope) this.target;
                // Returns every contributed descriptor: the ALL kind filter and the accept-all
                // name filter exclude nothing.
                return substitutingType.getContributedDescriptors(DescriptorKindFilter.ALL, MemberScope.Companion.getALL_NAME_FILTER());
            case 12:
                TrackOptionsBottomSheet bottomSheet = (TrackOptionsBottomSheet) this.target;
                Bundle arguments12 = bottomSheet.getArguments();
                if (arguments12 == null) {
                    ErrorReporter.report(bottomSheet, " has null arguments", "Fragment ");
                }
                return arguments12;
            case 13:
                // Builds an error type of the erased-bound kind, with the eraser's toString as its
                // one formatting argument.
                return ErrorUtils.createErrorType(ErrorTypeKind.CANNOT_COMPUTE_ERASED_BOUND, new String[]{((TypeParameterUpperBoundEraser) this.target).toString()});
            case 14:
                // getValue computes the lazy value on first use; the result is cast to List.
                return (List) ((Lazy) this.target).getValue();
            default:
                // Any other kind expects an array and returns a new array of the same length.
                // Example: 3 producers give 3 null slots.
                return new Object[((Object[]) this.target).length];
        }
    }
}
