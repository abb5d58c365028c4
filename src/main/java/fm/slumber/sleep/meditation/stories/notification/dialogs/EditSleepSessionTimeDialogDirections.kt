/*
 * Builds NavDirection values for a fixed set of navigation actions, all from one companion object.
 * Functions with parameters forward them unchanged, in the same order, to the constructor of the
 * matching action class and add no validation. Optional ids default to -1L and flags to false,
 * except includeFavoriteOption, which defaults to true. Functions without parameters wrap a fixed
 * R.id action id in androidx's ActionOnlyNavDirections, imported as NavActionById. The private
 * constructor stops the class from being created outside it, so callers use only the companion.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepCoupon
import studios.slumber.common.purchases.domain.PaywallPlacement
import unnamed.BackgroundEffectsAction
import unnamed.CouponDialogAction
import unnamed.EditSleepSessionTimeDialogArgs as EditSleepSessionTimeAction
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

public class EditSleepSessionTimeDialogDirections private constructor() {
  public companion object {
    /**
     * Both parameters have defaults, so a call with no arguments builds TrackOptionsAction(-1L,
     * true).
     */
    public fun showTrackOptionsBottomSheet(trackId: Long = -1L,
        includeFavoriteOption: Boolean = true): NavDirection = TrackOptionsAction(trackId,
        includeFavoriteOption)

    public fun navigateToNarrator(
      narratorId: Long,
      searchText: String?,
      source: Source,
    ): NavDirection = NarratorAction(narratorId, searchText, source)

    public fun navigateToBackgroundEffects(trackId: Long = -1L): NavDirection =
        BackgroundEffectsAction(trackId)

    public fun navigateToCollection(
      collectionId: Long,
      searchText: String?,
      source: Source,
    ): NavDirection = NavigateToCollectionAction(collectionId, searchText, source)

    /**
     * Only searchText and source are required: navigateToPlayer(null, source) passes
     * openBackgroundEffects=false and trackId=-1L, and a null searchText is forwarded as is.
     */
    public fun navigateToPlayer(
      searchText: String?,
      source: Source,
      openBackgroundEffects: Boolean = false,
      trackId: Long = -1L,
    ): NavDirection = NavigateToPlayerAction(searchText, source, openBackgroundEffects, trackId)

    /**
     * navigateToOffer and navigateToPaywall take identical parameters but build different action
     * classes, so swapping one call for the other still compiles while changing the action built.
     */
    public fun navigateToOffer(placement: PaywallPlacement, previewTrackId: Long = -1L): NavDirection
        = OfferAction(placement, previewTrackId)

    public fun navigateToPaywall(placement: PaywallPlacement, previewTrackId: Long = -1L):
        NavDirection = PaywallAction(placement, previewTrackId)

    public fun navigateToOnboardingOffer(placement: PaywallPlacement): NavDirection =
        OnboardingOfferAction(placement)

    public fun navigateToOnboardingPaywall(placement: PaywallPlacement): NavDirection =
        OnboardingPaywallAction(placement)

    public fun navigateToRateSleepSessionDialog(sleepSessionId: Long): NavDirection =
        RateSleepSessionAction(sleepSessionId)

    /**
     * The function only builds SendFeedbackAction(trackId); it pops nothing itself.
     */
    public fun navigateToSendFeedbackDialogAndPopTrackSurveyDialog(trackId: Long): NavDirection =
        SendFeedbackAction(trackId)

    /**
     * EditSleepSessionTimeAction is an import alias for unnamed.EditSleepSessionTimeDialogArgs,
     * not for the class of that name in this package, so the value returned comes from that
     * imported class.
     */
    public fun navigateToEditSleepSessionTimeDialog(
      sleepSessionId: Long,
      defaultTime: Float,
      sessionTimeType: SleepSessionTimeType,
    ): NavDirection = EditSleepSessionTimeAction(sleepSessionId, defaultTime, sessionTimeType)

    /**
     * This function and the AndPop variant below take the same arguments with the same defaults
     * and differ only in the action class they construct.
     */
    public fun navigateToSleepTracking(wakeupReportSessionId: Long = -1L,
        isWakeupReport: Boolean = false): NavDirection =
        SleepTrackingAction(wakeupReportSessionId, isWakeupReport)

    public fun navigateToSleepTrackingAndPopStopSleepTrackingDialog(
      wakeupReportSessionId: Long = -1L,
      isWakeupReport: Boolean = false,
    ): NavDirection = SleepTrackingAndPopDirection(wakeupReportSessionId, isWakeupReport)

    public fun navigateToTrackPreviewDialog(previewTrackId: Long = -1L): NavDirection =
        TrackPreviewAction(previewTrackId)

    public fun navigateToOnboardingCoupon(definition: OnboardingStepCoupon): NavDirection =
        OnboardingCouponAction(definition)

    /**
     * Both strings are non-null and passed through unchanged; nothing here checks that coupon or
     * source is non-empty.
     */
    public fun navigateToCouponDialog(coupon: String, source: String): NavDirection =
        CouponDialogAction(coupon, source)

    public fun navigateToShareDialogAndPopTrackSurveyDialog(trackId: Long): NavDirection =
        ShareDialogAction(trackId)

    /**
     * Each parameterless function from here on wraps one R.id action id; ActionOnlyNavDirections
     * supplies an empty argument Bundle, so these calls pass no arguments to the destination.
     */
    public fun navigateToAdjustReminder(): NavDirection =
      NavActionById(R.id.navigate_to_adjustReminder)

    public fun navigateToDelayedEndingDialog(): NavDirection =
      NavActionById(R.id.navigate_to_delayedEndingDialog)

    public fun navigateToEditQueueBottomSheet(): NavDirection =
      NavActionById(R.id.navigate_to_editQueueBottomSheet)

    public fun navigateToEditQueueBottomSheetAndPopTrackOptionsBottomSheet(): NavDirection =
      NavActionById(R.id.navigate_to_editQueueBottomSheet_and_pop_trackOptionsBottomSheet)

    public fun navigateToHomeAfterOnboarding(): NavDirection =
      NavActionById(R.id.navigate_to_home_after_onboarding)

    public fun navigateToRequestReminderPermissionsDialog(): NavDirection =
      NavActionById(R.id.navigate_to_requestReminderPermissionsDialog)

    public fun navigateToStillAwakeDialog(): NavDirection =
      NavActionById(R.id.navigate_to_stillAwakeDialog)

    public fun navigateToStopSleepTrackingDialog(): NavDirection =
      NavActionById(R.id.navigate_to_stopSleepTrackingDialog)

    public fun navigateToStopSleepTrackingDialogAndPopStillAwakeDialog(): NavDirection =
      NavActionById(R.id.navigate_to_stopSleepTrackingDialog_and_pop_stillAwakeDialog)

    public fun navigateToStopSleepTrackingDialogAndPopTrackSurveyDialog(): NavDirection =
      NavActionById(R.id.navigate_to_stopSleepTrackingDialog_and_pop_trackSurveyDialog)

    public fun navigateToStorageManager(): NavDirection =
      NavActionById(R.id.navigate_to_storageManager)

    /**
     * Each of these R.id fields must exist at compile time, so renaming an action in the
     * navigation resource breaks the matching reference here.
     */
    public fun navigateToTrackSurveyDialog(): NavDirection =
      NavActionById(R.id.navigate_to_trackSurveyDialog)
  }
}
