/*
 * Exposes the same navigation builders as RateSleepSessionDialogDirections, with identical
 * parameters and defaults, for use from the send-feedback dialog. Each companion function returns
 * a fresh NavDirection. Routes without arguments wrap an R.id action in ActionOnlyNavDirections.
 * The other routes construct an action object from the supplied values. No state is kept between
 * calls.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepCoupon
import studios.slumber.common.purchases.domain.PaywallPlacement
import unnamed.BackgroundEffectsAction
import unnamed.CouponDialogAction
import unnamed.EditSleepSessionTimeDialogArgs
import unnamed.NarratorAction
import androidx.navigation.ActionOnlyNavDirections as NavActionById
import unnamed.NavDirection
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

/**
 * Only the companion is usable, because the private constructor blocks instances.
 */
public class SendFeedbackDialogDirections private constructor() {
  public companion object {
    /**
     * The result holds just this action id with no arguments, and the graph entry for the id
     * determines where navigation lands.
     */
    public fun navigateToAdjustReminder(): NavDirection = NavActionById(
        actionId = R.id.navigate_to_adjustReminder
      ,
      )

    /**
     * Omitting trackId sends -1L; an explicit value passes through untouched.
     */
    public fun navigateToBackgroundEffects(trackId: Long = -1L): NavDirection =
        BackgroundEffectsAction(
          trackId = trackId,
        )

    /**
     * collectionId, searchText and source are all mandatory; searchText may be null and is
     * forwarded as such.
     */
    public fun navigateToCollection(
      collectionId: Long,
      searchText: String?,
      source: Source,
    ): NavDirection = NavigateToCollectionAction(
      collectionId = collectionId,
      searchText = searchText,
      source = source,
    )

    /**
     * Neither string is validated here; both reach CouponDialogAction exactly as given.
     */
    public fun navigateToCouponDialog(coupon: String, source: String): NavDirection =
        CouponDialogAction(
          coupon = coupon,
          source = source,
        )

    public fun navigateToDelayedEndingDialog(): NavDirection = NavActionById(
        actionId = R.id.navigate_to_delayedEndingDialog
      ,
      )

    public fun navigateToEditQueueBottomSheet(): NavDirection = NavActionById(
        actionId = R.id.navigate_to_editQueueBottomSheet
      ,
      )

    /**
     * Only an action id is set, so whatever pop behaviour the name describes must be configured on
     * that id in the navigation graph.
     */
    public fun navigateToEditQueueBottomSheetAndPopTrackOptionsBottomSheet(): NavDirection =
        NavActionById(
          actionId = R.id.navigate_to_editQueueBottomSheet_and_pop_trackOptionsBottomSheet
        ,
        )

    /**
     * These arguments are handed over by position rather than by name, so reordering either this
     * call or the EditSleepSessionTimeDialogArgs constructor can misassign values.
     */
    public fun navigateToEditSleepSessionTimeDialog(
      sleepSessionId: Long,
      defaultTime: Float,
      sessionTimeType: SleepSessionTimeType,
    ): NavDirection = EditSleepSessionTimeDialogArgs(
      sleepSessionId,
      defaultTime,
      sessionTimeType,
    )

    public fun navigateToHomeAfterOnboarding(): NavDirection = NavActionById(
        actionId = R.id.navigate_to_home_after_onboarding
      ,
      )

    public fun navigateToNarrator(
      narratorId: Long,
      searchText: String?,
      source: Source,
    ): NavDirection = NarratorAction(
      narratorId = narratorId,
      searchText = searchText,
      source = source,
    )

    /**
     * Same signature and -1L default as navigateToPaywall; only the resulting action class
     * differs.
     */
    public fun navigateToOffer(placement: PaywallPlacement, previewTrackId: Long = -1L): NavDirection =
        OfferAction(
          placement = placement,
          previewTrackId = previewTrackId,
        )

    public fun navigateToOnboardingCoupon(definition: OnboardingStepCoupon): NavDirection =
        OnboardingCouponAction(
          definition = definition,
        )

    /**
     * Shares its exact signature with navigateToOnboardingPaywall, so the compiler cannot catch
     * one being called in place of the other.
     */
    public fun navigateToOnboardingOffer(placement: PaywallPlacement): NavDirection =
        OnboardingOfferAction(
          placement = placement,
        )

    public fun navigateToOnboardingPaywall(placement: PaywallPlacement): NavDirection =
        OnboardingPaywallAction(
          placement = placement,
        )

    public fun navigateToPaywall(placement: PaywallPlacement, previewTrackId: Long = -1L): NavDirection =
        PaywallAction(
          placement = placement,
          previewTrackId = previewTrackId,
        )

    /**
     * searchText and source must be supplied; leaving out the rest yields openBackgroundEffects =
     * false and trackId = -1L.
     */
    public fun navigateToPlayer(
      searchText: String?,
      source: Source,
      openBackgroundEffects: Boolean = false,
      trackId: Long = -1L,
    ): NavDirection = NavigateToPlayerAction(
      searchText = searchText,
      source = source,
      openBackgroundEffects = openBackgroundEffects,
      trackId = trackId,
    )

    public fun navigateToRateSleepSessionDialog(sleepSessionId: Long): NavDirection =
        RateSleepSessionAction(
          sleepSessionId = sleepSessionId,
        )

    public fun navigateToRequestReminderPermissionsDialog(): NavDirection = NavActionById(
        actionId = R.id.navigate_to_requestReminderPermissionsDialog
      ,
      )

    /**
     * trackId is mandatory here, whereas the background-effects and track-options builders default
     * it to -1L.
     */
    public fun navigateToSendFeedbackDialogAndPopTrackSurveyDialog(trackId: Long): NavDirection =
        SendFeedbackAction(
          trackId = trackId,
        )

    public fun navigateToShareDialogAndPopTrackSurveyDialog(trackId: Long): NavDirection =
        ShareDialogAction(
          trackId = trackId,
        )

    /**
     * A no-argument call gives SleepTrackingAction(-1L, false); the next builder mirrors these
     * defaults but returns SleepTrackingAndPopDirection.
     */
    public fun navigateToSleepTracking(wakeupReportSessionId: Long = -1L, isWakeupReport: Boolean = false): NavDirection =
        SleepTrackingAction(
          wakeupReportSessionId = wakeupReportSessionId,
          isWakeupReport = isWakeupReport,
        )

    public fun navigateToSleepTrackingAndPopStopSleepTrackingDialog(
      wakeupReportSessionId: Long = -1L,
      isWakeupReport: Boolean = false,
    ): NavDirection = SleepTrackingAndPopDirection(
      wakeupReportSessionId = wakeupReportSessionId,
      isWakeupReport = isWakeupReport,
    )

    public fun navigateToStillAwakeDialog(): NavDirection = NavActionById(
        actionId = R.id.navigate_to_stillAwakeDialog
      ,
      )

    public fun navigateToStopSleepTrackingDialog(): NavDirection = NavActionById(
        actionId = R.id.navigate_to_stopSleepTrackingDialog
      ,
      )

    /**
     * This and the following builder both target the stop-sleep-tracking dialog and differ only in
     * which action id they carry.
     */
    public fun navigateToStopSleepTrackingDialogAndPopStillAwakeDialog(): NavDirection =
        NavActionById(
          actionId = R.id.navigate_to_stopSleepTrackingDialog_and_pop_stillAwakeDialog
        ,
        )

    public fun navigateToStopSleepTrackingDialogAndPopTrackSurveyDialog(): NavDirection =
        NavActionById(
          actionId = R.id.navigate_to_stopSleepTrackingDialog_and_pop_trackSurveyDialog
        ,
        )

    public fun navigateToStorageManager(): NavDirection = NavActionById(
        actionId = R.id.navigate_to_storageManager
      ,
      )

    /**
     * Without an argument previewTrackId becomes -1L, as in the offer and paywall builders.
     */
    public fun navigateToTrackPreviewDialog(previewTrackId: Long = -1L): NavDirection = TrackPreviewAction(
      previewTrackId = previewTrackId,
    )

    public fun navigateToTrackSurveyDialog(): NavDirection = NavActionById(
        actionId = R.id.navigate_to_trackSurveyDialog
      ,
      )

    /**
     * Defaults give TrackOptionsAction(-1L, true); includeFavoriteOption is the one flag here
     * whose default is true.
     */
    public fun showTrackOptionsBottomSheet(trackId: Long = -1L, includeFavoriteOption: Boolean = true):
        NavDirection = TrackOptionsAction(
      trackId = trackId,
      includeFavoriteOption = includeFavoriteOption,
    )
  }
}
