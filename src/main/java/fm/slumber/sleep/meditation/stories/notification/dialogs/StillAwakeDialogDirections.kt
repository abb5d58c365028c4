/*
 * Returns NavDirection values for navigation actions, from static functions on a class with a
 * private constructor. An action that takes no arguments becomes an ActionOnlyNavDirections,
 * aliased NavActionById, holding just its R.id action id and an empty bundle. An action that takes
 * arguments gets its parameters forwarded positionally, unchanged, into its own action class. No
 * field or shared state exists, so the functions can be called in any order and each call returns
 * a fresh object. Nothing here performs the navigation itself.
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
 * No instance can be created; every factory is reached through the companion object as
 * StillAwakeDialogDirections.navigateToX().
 */
class StillAwakeDialogDirections private constructor() {
  companion object {
    /**
     * The R.id reference is resolved at compile time, so renaming the action in the navigation
     * resources breaks this line. The empty bundle means no arguments reach the destination.
     */
    fun navigateToAdjustReminder(): NavDirection =
        NavActionById(R.id.navigate_to_adjustReminder)

    fun navigateToBackgroundEffects(trackId: Long = -1L):
        NavDirection = BackgroundEffectsAction(trackId)

    /**
     * searchText is nullable and is passed through as is, so a null here arrives as null in
     * NavigateToCollectionAction along with collectionId and source.
     */
    fun navigateToCollection(
      collectionId: Long,
      searchText: String?,
      source: Source
    )
        : NavDirection = NavigateToCollectionAction(collectionId, searchText, source)

    fun navigateToCouponDialog(coupon: String, source: String): NavDirection =
        CouponDialogAction(coupon, source)

    fun navigateToDelayedEndingDialog(): NavDirection =
        NavActionById(R.id.navigate_to_delayedEndingDialog)

    fun navigateToEditQueueBottomSheet(): NavDirection =
        NavActionById(R.id.navigate_to_editQueueBottomSheet)

    /**
     * The only difference from the plain edit-queue factory is the action id, since the bundle
     * stays empty. Whatever the "AndPop" part does is decided by that action's definition.
     */
    fun navigateToEditQueueBottomSheetAndPopTrackOptionsBottomSheet(): NavDirection =
        NavActionById(
            R.id.navigate_to_editQueueBottomSheet_and_pop_trackOptionsBottomSheet
        )

    /**
     * The three values are forwarded in declaration order to EditSleepSessionTimeDialogArgs. Their
     * types differ, so a reordering mistake is caught by the compiler.
     */
    fun navigateToEditSleepSessionTimeDialog(
      sleepSessionId: Long,
      defaultTime: Float,
      sessionTimeType: SleepSessionTimeType
    )
        : NavDirection =
        EditSleepSessionTimeDialogArgs(
            sleepSessionId,
            defaultTime,
            sessionTimeType
        )

    fun navigateToHomeAfterOnboarding(): NavDirection =
        NavActionById(R.id.navigate_to_home_after_onboarding)

    fun navigateToNarrator(
      narratorId: Long,
      searchText: String?,
      source: Source
    )
        : NavDirection = NarratorAction(narratorId, searchText, source)

    /**
     * This has the same parameters and the same -1L default for previewTrackId as
     * navigateToPaywall below. The only difference is that it builds OfferAction.
     */
    fun navigateToOffer(placement: PaywallPlacement, previewTrackId: Long =
        -1L): NavDirection = OfferAction(placement,
        previewTrackId)

    fun navigateToOnboardingCoupon(definition: OnboardingStepCoupon):
        NavDirection = OnboardingCouponAction(definition)

    fun navigateToOnboardingOffer(placement: PaywallPlacement):
        NavDirection = OnboardingOfferAction(placement)

    fun navigateToOnboardingPaywall(placement: PaywallPlacement):
        NavDirection = OnboardingPaywallAction(placement)

    fun navigateToPaywall(placement: PaywallPlacement, previewTrackId: Long =
        -1L): NavDirection = PaywallAction(placement,
        previewTrackId)

    /**
     * openBackgroundEffects defaults to false and trackId to -1L. For example,
     * navigateToPlayer("rain", source, true) yields NavigateToPlayerAction("rain", source, true,
     * -1L).
     */
    fun navigateToPlayer(
      searchText: String?,
      source: Source,
      openBackgroundEffects: Boolean = false,
      trackId: Long = -1L
    )
        : NavDirection = NavigateToPlayerAction(searchText, source, openBackgroundEffects,
        trackId)

    fun navigateToRateSleepSessionDialog(sleepSessionId: Long):
        NavDirection = RateSleepSessionAction(sleepSessionId)

    fun navigateToRequestReminderPermissionsDialog(): NavDirection =
        NavActionById(R.id.navigate_to_requestReminderPermissionsDialog)

    /**
     * The name mentions popping, but the call only wraps trackId in SendFeedbackAction.
     */
    fun navigateToSendFeedbackDialogAndPopTrackSurveyDialog(trackId: Long):
        NavDirection = SendFeedbackAction(trackId)

    fun navigateToShareDialogAndPopTrackSurveyDialog(trackId: Long):
        NavDirection = ShareDialogAction(trackId)

    fun navigateToSleepTracking(
      wakeupReportSessionId: Long = -1L,
      isWakeupReport: Boolean = false
    )
        : NavDirection = SleepTrackingAction(wakeupReportSessionId, isWakeupReport)

    /**
     * This takes the same values and defaults as navigateToSleepTracking, but wraps them in
     * SleepTrackingAndPopDirection. Choosing between the two changes only the resulting type.
     */
    fun navigateToSleepTrackingAndPopStopSleepTrackingDialog(
      wakeupReportSessionId: Long = -1L,
      isWakeupReport: Boolean = false
    )
        : NavDirection = SleepTrackingAndPopDirection(wakeupReportSessionId, isWakeupReport)

    fun navigateToStillAwakeDialog(): NavDirection =
        NavActionById(R.id.navigate_to_stillAwakeDialog)

    fun navigateToStopSleepTrackingDialog(): NavDirection =
        NavActionById(R.id.navigate_to_stopSleepTrackingDialog)

    fun navigateToStopSleepTrackingDialogAndPopStillAwakeDialog(): NavDirection =
        NavActionById(
            R.id.navigate_to_stopSleepTrackingDialog_and_pop_stillAwakeDialog
        )

    fun navigateToStopSleepTrackingDialogAndPopTrackSurveyDialog(): NavDirection =
        NavActionById(
            R.id.navigate_to_stopSleepTrackingDialog_and_pop_trackSurveyDialog
        )

    fun navigateToStorageManager(): NavDirection =
        NavActionById(R.id.navigate_to_storageManager)

    fun navigateToTrackPreviewDialog(previewTrackId: Long =
        -1L): NavDirection = TrackPreviewAction(previewTrackId)

    fun navigateToTrackSurveyDialog(): NavDirection =
        NavActionById(R.id.navigate_to_trackSurveyDialog)

    /**
     * Called with no arguments, this produces TrackOptionsAction(-1L, true). includeFavoriteOption
     * defaults to true, so it must be passed as false explicitly to change it.
     */
    fun showTrackOptionsBottomSheet(trackId: Long =
        -1L, includeFavoriteOption: Boolean = true): NavDirection =
        TrackOptionsAction(trackId, includeFavoriteOption)
  }
}
