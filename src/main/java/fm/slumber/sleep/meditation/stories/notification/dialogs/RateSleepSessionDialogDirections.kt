/*
 * Builds the navigation directions used from the rate-sleep-session dialog, with one companion
 * function per route. Each function either wraps a bare R.id action in ActionOnlyNavDirections or
 * builds an action object from the caller's arguments. Default values such as -1L ids and
 * false/true flags are filled in here when callers leave them out. Nothing is cached, and every
 * call returns a new value.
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
 * The constructor is private, so the class is never instantiated and everything is reached through
 * the companion functions.
 */
public class RateSleepSessionDialogDirections private constructor() {
  public companion object {
    /**
     * ActionOnlyNavDirections carries only this action id and an empty argument bundle, so the
     * navigation graph entry for the id alone decides the destination.
     */
    public fun navigateToAdjustReminder(): NavDirection = NavActionById(
        actionId = R.id.navigate_to_adjustReminder
      ,
      )

    /**
     * Calling with no argument sends trackId = -1L; any explicit id is forwarded unchanged.
     */
    public fun navigateToBackgroundEffects(trackId: Long = -1L): NavDirection =
        BackgroundEffectsAction(
          trackId = trackId,
        )

    /**
     * All three values are required and passed by name; a null searchText is forwarded as null,
     * not replaced.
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
     * Both strings are required and forwarded without any checks.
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
     * Like every action-only entry, this sets just an action id; any popping of the track options
     * sheet that the name implies has to come from the graph definition of that id.
     */
    public fun navigateToEditQueueBottomSheetAndPopTrackOptionsBottomSheet(): NavDirection =
        NavActionById(
          actionId = R.id.navigate_to_editQueueBottomSheet_and_pop_trackOptionsBottomSheet
        ,
        )

    /**
     * Unlike the other builders, these values go positionally into EditSleepSessionTimeDialogArgs,
     * so their order must stay aligned with that constructor's parameters.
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
     * previewTrackId defaults to -1L; navigateToPaywall takes the same parameters and defaults but
     * builds a PaywallAction instead.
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
     * navigateToOnboardingOffer and navigateToOnboardingPaywall have identical signatures and
     * differ only in the action type they build, so swapping the calls still compiles but produces
     * a different action.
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
     * Only searchText and source are required; navigateToPlayer(null, source) builds
     * NavigateToPlayerAction(null, source, false, -1L).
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
     * trackId has no default here, unlike the background-effects and track-options builders, so
     * every caller must pass one.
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
     * With no arguments this builds SleepTrackingAction(-1L, false); the AndPop variant below has
     * the same parameters and defaults but builds SleepTrackingAndPopDirection.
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
     * The two stopSleepTracking AndPop builders differ only in the action id they carry.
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
     * previewTrackId defaults to -1L, matching the offer and paywall builders.
     */
    public fun navigateToTrackPreviewDialog(previewTrackId: Long = -1L): NavDirection = TrackPreviewAction(
      previewTrackId = previewTrackId,
    )

    public fun navigateToTrackSurveyDialog(): NavDirection = NavActionById(
        actionId = R.id.navigate_to_trackSurveyDialog
      ,
      )

    /**
     * includeFavoriteOption is the only flag in this class that defaults to true, so omitting both
     * arguments builds TrackOptionsAction(-1L, true).
     */
    public fun showTrackOptionsBottomSheet(trackId: Long = -1L, includeFavoriteOption: Boolean = true):
        NavDirection = TrackOptionsAction(
      trackId = trackId,
      includeFavoriteOption = includeFavoriteOption,
    )
  }
}
