/*
 * Supplies factory functions for the navigation actions reachable from the paywall dialog, each
 * returning a NavDirection. Every function without parameters builds an ActionOnlyNavDirections
 * from a resource id. Every function with parameters builds a dedicated class that receives them
 * unchanged. Several parameters default to -1, -1L, false or true, so callers may omit them.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs.paywall

import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.notification.dialogs.SleepSessionTimeType
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepCoupon

import studios.slumber.common.purchases.domain.PaywallPlacement

import unnamed.BackgroundEffectsAction
import unnamed.CouponDialogAction
import unnamed.EditSleepSessionTimeDialogArgs
import androidx.navigation.ActionOnlyNavDirections as NavActionById
import unnamed.NavDirection
import unnamed.NavigateToCollectionAction
import unnamed.NavigateToPlayerAction
import unnamed.NarratorAction
import unnamed.OfferAction
import unnamed.OnboardingCouponAction
import unnamed.OnboardingOfferAction
import unnamed.OnboardingPaywallAction
import unnamed.PaywallAction
import unnamed.RateSleepSessionAction
import unnamed.SendFeedbackAction
import unnamed.ShareDialogAction
import unnamed.SleepTrackingAction
import unnamed.SleepTrackingAndPopDirection
import unnamed.TrackOptionsAction
import unnamed.TrackPreviewAction

/**
 * The private constructor prevents instances, so callers reach these functions only through the
 * companion.
 */
class PaywallDialogDirections private constructor() {
    companion object {
        /**
         * Carries only the action id, with no arguments, as do the other NavActionById calls
         * below.
         */
        fun navigateToAdjustReminder(): NavDirection = NavActionById(R.id.navigate_to_adjustReminder)
        /**
         * When the caller gives no trackId, -1 is passed through as is.
         */
        fun navigateToBackgroundEffects(trackId: Long = -1): NavDirection =
            BackgroundEffectsAction(trackId)

        /**
         * searchText may be null and is forwarded without a check.
         */
        fun navigateToCollection(collectionId: Long, searchText: String?, source: Source): NavDirection =
            NavigateToCollectionAction(collectionId, searchText, source)

        fun navigateToCouponDialog(coupon: String, source: String): NavDirection =
            CouponDialogAction(coupon, source)

        fun navigateToDelayedEndingDialog(): NavDirection =
            NavActionById(R.id.navigate_to_delayedEndingDialog)

        fun navigateToEditQueueBottomSheet(): NavDirection =
            NavActionById(R.id.navigate_to_editQueueBottomSheet)

        /**
         * Differs from navigateToEditQueueBottomSheet only in the action id it carries.
         */
        fun navigateToEditQueueBottomSheetAndPopTrackOptionsBottomSheet(): NavDirection =
            NavActionById(R.id.navigate_to_editQueueBottomSheet_and_pop_trackOptionsBottomSheet)

        /**
         * Builds a class named as args rather than as an action, yet returns it as a NavDirection;
         * defaultTime is forwarded unchanged as a Float.
         */
        fun navigateToEditSleepSessionTimeDialog(
            sleepSessionId: Long,
            defaultTime: Float,
            sessionTimeType: SleepSessionTimeType
        ): NavDirection =
            EditSleepSessionTimeDialogArgs(sleepSessionId, defaultTime, sessionTimeType)

        fun navigateToHomeAfterOnboarding(): NavDirection =
            NavActionById(R.id.navigate_to_home_after_onboarding)

        fun navigateToNarrator(narratorId: Long, searchText: String?, source: Source): NavDirection =
            NarratorAction(narratorId, searchText, source)

        /**
         * Takes the same parameters and -1L default as navigateToPaywall, which match
         * PaywallDialogArgs, but wraps them in OfferAction instead.
         */
        fun navigateToOffer(placement: PaywallPlacement, previewTrackId: Long = -1L): NavDirection =
            OfferAction(placement, previewTrackId)

        fun navigateToOnboardingCoupon(definition: OnboardingStepCoupon): NavDirection =
            OnboardingCouponAction(definition)

        /**
         * The onboarding offer and paywall variants take only a placement and no preview track id.
         */
        fun navigateToOnboardingOffer(placement: PaywallPlacement): NavDirection =
            OnboardingOfferAction(placement)

        fun navigateToOnboardingPaywall(placement: PaywallPlacement): NavDirection =
            OnboardingPaywallAction(placement)

        fun navigateToPaywall(placement: PaywallPlacement, previewTrackId: Long = -1L): NavDirection =
            PaywallAction(placement, previewTrackId)

        /**
         * Only searchText and source are required; otherwise background effects stay closed and
         * trackId is -1.
         */
        fun navigateToPlayer(
            searchText: String?,
            source: Source,
            openBackgroundEffects: Boolean = false,
            trackId: Long = -1
        ): NavDirection =
            NavigateToPlayerAction(searchText, source, openBackgroundEffects, trackId)

        fun navigateToRateSleepSessionDialog(sleepSessionId: Long): NavDirection =
            RateSleepSessionAction(sleepSessionId)

        fun navigateToRequestReminderPermissionsDialog(): NavDirection =
            NavActionById(R.id.navigate_to_requestReminderPermissionsDialog)

        fun navigateToSendFeedbackDialogAndPopTrackSurveyDialog(trackId: Long): NavDirection =
            SendFeedbackAction(trackId)

        fun navigateToShareDialogAndPopTrackSurveyDialog(trackId: Long): NavDirection =
            ShareDialogAction(trackId)

        fun navigateToSleepTracking(
            wakeupReportSessionId: Long = -1,
            isWakeupReport: Boolean = false
        ): NavDirection =
            SleepTrackingAction(wakeupReportSessionId, isWakeupReport)

        /**
         * Takes the same parameters and defaults as navigateToSleepTracking and differs only in
         * the class it builds.
         */
        fun navigateToSleepTrackingAndPopStopSleepTrackingDialog(
            wakeupReportSessionId: Long = -1,
            isWakeupReport: Boolean = false
        ): NavDirection =
            SleepTrackingAndPopDirection(wakeupReportSessionId, isWakeupReport)

        fun navigateToStillAwakeDialog(): NavDirection =
            NavActionById(R.id.navigate_to_stillAwakeDialog)

        fun navigateToStopSleepTrackingDialog(): NavDirection =
            NavActionById(R.id.navigate_to_stopSleepTrackingDialog)

        /**
         * This and the next function differ from navigateToStopSleepTrackingDialog only in their
         * action ids.
         */
        fun navigateToStopSleepTrackingDialogAndPopStillAwakeDialog(): NavDirection =
            NavActionById(R.id.navigate_to_stopSleepTrackingDialog_and_pop_stillAwakeDialog)

        fun navigateToStopSleepTrackingDialogAndPopTrackSurveyDialog(): NavDirection =
            NavActionById(R.id.navigate_to_stopSleepTrackingDialog_and_pop_trackSurveyDialog)

        fun navigateToStorageManager(): NavDirection =
            NavActionById(R.id.navigate_to_storageManager)

        /**
         * The -1L default matches the previewTrackId default used for the paywall.
         */
        fun navigateToTrackPreviewDialog(previewTrackId: Long = -1L): NavDirection =
            TrackPreviewAction(previewTrackId)

        fun navigateToTrackSurveyDialog(): NavDirection =
            NavActionById(R.id.navigate_to_trackSurveyDialog)

        /**
         * includeFavoriteOption defaults to true, unlike the boolean parameters above, which
         * default to false.
         */
        fun showTrackOptionsBottomSheet(
            trackId: Long = -1L,
            includeFavoriteOption: Boolean = true
        ): NavDirection =
            TrackOptionsAction(trackId, includeFavoriteOption)
    }
}
