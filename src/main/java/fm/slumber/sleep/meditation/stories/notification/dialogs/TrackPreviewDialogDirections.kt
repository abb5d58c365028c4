/*
 * Builds the navigation directions offered from the track preview dialog, with one factory method
 * per destination and each result typed as NavDirection. Methods without parameters wrap a fixed
 * action id in ActionOnlyNavDirections (imported as NavActionById), which carries no arguments.
 * The other methods build an action object holding the arguments given. The private constructor
 * stops outside code from creating instances, so callers use the companion methods directly, and
 * the methods share no state.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepCoupon
import studios.slumber.common.purchases.domain.PaywallPlacement
import unnamed.BackgroundEffectsAction
import unnamed.CouponDialogAction
import unnamed.EditSleepSessionTimeDialogArgs
import androidx.navigation.ActionOnlyNavDirections as NavActionById
import unnamed.NavDirection
import unnamed.NarratorAction
import unnamed.NavigateToCollectionAction
import unnamed.NavigateToPlayerAction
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

class TrackPreviewDialogDirections private constructor() {
    companion object {
        fun navigateToAdjustReminder(): NavDirection =
            NavActionById(R.id.navigate_to_adjustReminder)

        /**
         * trackId defaults to -1, so navigateToBackgroundEffects() builds
         * BackgroundEffectsAction(trackId = -1).
         */
        fun navigateToBackgroundEffects(trackId: Long = -1): NavDirection =
            BackgroundEffectsAction(
                trackId = trackId,
            )

        /**
         * collectionId and source are required, while searchText may be null and is passed through
         * unchanged.
         */
        fun navigateToCollection(
            collectionId: Long,
            searchText: String?,
            source: Source,
        ): NavDirection = NavigateToCollectionAction(
            collectionId = collectionId,
            searchText = searchText,
            source = source,
        )

        /**
         * coupon and source are both non-null Strings, unlike the nullable searchText on the
         * collection and narrator routes.
         */
        fun navigateToCouponDialog(coupon: String, source: String): NavDirection =
            CouponDialogAction(
                coupon = coupon,
                source = source,
            )

        fun navigateToDelayedEndingDialog(): NavDirection =
            NavActionById(R.id.navigate_to_delayedEndingDialog)

        fun navigateToEditQueueBottomSheet(): NavDirection =
            NavActionById(R.id.navigate_to_editQueueBottomSheet)

        /**
         * This differs from navigateToEditQueueBottomSheet only in the action id it wraps; neither
         * method passes arguments.
         */
        fun navigateToEditQueueBottomSheetAndPopTrackOptionsBottomSheet(): NavDirection =
            NavActionById(R.id.navigate_to_editQueueBottomSheet_and_pop_trackOptionsBottomSheet)

        /**
         * The three values are passed by position, so their order must match the constructor of
         * EditSleepSessionTimeDialogArgs: sleepSessionId, then defaultTime, then sessionTimeType.
         */
        fun navigateToEditSleepSessionTimeDialog(
            sleepSessionId: Long,
            defaultTime: Float,
            sessionTimeType: SleepSessionTimeType,
        ): NavDirection = EditSleepSessionTimeDialogArgs(
                sleepSessionId,
                defaultTime,
                sessionTimeType,
            )

        fun navigateToHomeAfterOnboarding(): NavDirection =
            NavActionById(R.id.navigate_to_home_after_onboarding)

        fun navigateToNarrator(
            narratorId: Long,
            searchText: String?,
            source: Source,
        ): NavDirection = NarratorAction(
            narratorId = narratorId,
            searchText = searchText,
            source = source,
        )

        /**
         * previewTrackId defaults to -1L, the same default that TrackPreviewDialogArgs uses. Both
         * values are passed to OfferAction by position.
         */
        fun navigateToOffer(placement: PaywallPlacement, previewTrackId: Long = -1L): NavDirection =
            OfferAction(placement, previewTrackId)

        fun navigateToOnboardingCoupon(definition: OnboardingStepCoupon): NavDirection =
            OnboardingCouponAction(definition)

        fun navigateToOnboardingOffer(placement: PaywallPlacement): NavDirection =
            OnboardingOfferAction(placement)

        fun navigateToOnboardingPaywall(placement: PaywallPlacement): NavDirection =
            OnboardingPaywallAction(placement)

        /**
         * This takes the same inputs as navigateToOffer, but hands them to PaywallAction as named
         * arguments.
         */
        fun navigateToPaywall(placement: PaywallPlacement, previewTrackId: Long = -1L): NavDirection =
            PaywallAction(placement = placement, previewTrackId = previewTrackId)

        /**
         * Only searchText and source are required. For example, navigateToPlayer(null, source)
         * builds the action with openBackgroundEffects = false and trackId = -1.
         */
        fun navigateToPlayer(
            searchText: String?,
            source: Source,
            openBackgroundEffects: Boolean = false,
            trackId: Long = -1,
        ): NavDirection = NavigateToPlayerAction(
            searchText = searchText,
            source = source,
            openBackgroundEffects = openBackgroundEffects,
            trackId = trackId,
        )

        fun navigateToRateSleepSessionDialog(sleepSessionId: Long): NavDirection =
            RateSleepSessionAction(
                sleepSessionId = sleepSessionId,
            )

        fun navigateToRequestReminderPermissionsDialog(): NavDirection =
            NavActionById(R.id.navigate_to_requestReminderPermissionsDialog)

        /**
         * This builds a SendFeedbackAction that carries only trackId; nothing in this method
         * removes a dialog from the back stack.
         */
        fun navigateToSendFeedbackDialogAndPopTrackSurveyDialog(trackId: Long): NavDirection =
            SendFeedbackAction(
                trackId = trackId,
            )

        /**
         * This builds a ShareDialogAction that carries only trackId, and the method does no
         * back-stack work itself.
         */
        fun navigateToShareDialogAndPopTrackSurveyDialog(trackId: Long): NavDirection =
            ShareDialogAction(
                trackId = trackId,
            )

        /**
         * Both parameters have defaults, so navigateToSleepTracking() yields wakeupReportSessionId
         * = -1 and isWakeupReport = false.
         */
        fun navigateToSleepTracking(wakeupReportSessionId: Long = -1, isWakeupReport: Boolean = false): NavDirection =
            SleepTrackingAction(
                wakeupReportSessionId = wakeupReportSessionId,
                isWakeupReport = isWakeupReport,
            )

        /**
         * This has the same parameters and defaults as navigateToSleepTracking, but builds a
         * SleepTrackingAndPopDirection instead.
         */
        fun navigateToSleepTrackingAndPopStopSleepTrackingDialog(
            wakeupReportSessionId: Long = -1,
            isWakeupReport: Boolean = false,
        ): NavDirection = SleepTrackingAndPopDirection(
            wakeupReportSessionId = wakeupReportSessionId,
            isWakeupReport = isWakeupReport,
        )

        fun navigateToStillAwakeDialog(): NavDirection =
            NavActionById(R.id.navigate_to_stillAwakeDialog)

        fun navigateToStopSleepTrackingDialog(): NavDirection =
            NavActionById(R.id.navigate_to_stopSleepTrackingDialog)

        /**
         * This method and the next both wrap an argument-free action id; they differ only in which
         * id they use.
         */
        fun navigateToStopSleepTrackingDialogAndPopStillAwakeDialog(): NavDirection =
            NavActionById(R.id.navigate_to_stopSleepTrackingDialog_and_pop_stillAwakeDialog)

        fun navigateToStopSleepTrackingDialogAndPopTrackSurveyDialog(): NavDirection =
            NavActionById(R.id.navigate_to_stopSleepTrackingDialog_and_pop_trackSurveyDialog)

        fun navigateToStorageManager(): NavDirection =
            NavActionById(R.id.navigate_to_storageManager)

        /**
         * previewTrackId defaults to -1, which matches the default of
         * TrackPreviewDialogArgs.previewTrackId.
         */
        fun navigateToTrackPreviewDialog(previewTrackId: Long = -1): NavDirection =
            TrackPreviewAction(
                previewTrackId = previewTrackId,
            )

        fun navigateToTrackSurveyDialog(): NavDirection =
            NavActionById(R.id.navigate_to_trackSurveyDialog)

        /**
         * includeFavoriteOption defaults to true, which is the only Boolean parameter in this
         * class that defaults to true. For example, showTrackOptionsBottomSheet() gives trackId =
         * -1 with the favorite option included.
         */
        fun showTrackOptionsBottomSheet(trackId: Long = -1, includeFavoriteOption: Boolean = true): NavDirection =
            TrackOptionsAction(
                trackId = trackId,
                includeFavoriteOption = includeFavoriteOption,
            )
    }
}
