package unnamed

import android.content.Context
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger

class UserPropertiesUpdater(
  private val owner: AppUserManager,
) {
  operator suspend fun invoke() {
    // The value is cast to SortOrder twice below. Any other type throws ClassCastException before
    // anything is sent.
    val onboardingProvider = owner.secondLazy
    val context = owner.application
    val prefs = owner.userDefaults.prefs
    // Every value is sent as a string. Missing prefs report their defaults, so "-1", "0" or
    // "false" cannot be told apart from a stored default. Null values become the text "null",
    // including onboardingSelectedOptions when firstValue gives null. Several property names
    // differ from the pref keys they read. For example, nextTimestampToDisplayPaywall reads
    // lastNagScreenTimestampKey and falls back to installDate. Renaming either side changes only
    // that side.
    val props = MapUtils.fromPairs(
      *arrayOf(
        "onboardingSelectedOptions" to ((onboardingProvider.value as SortOrder).onboardingSelectedOptions.firstValue() as Set<*>?)
          ?.joinToString().toString(),
        "didDisplayOnboarding" to (onboardingProvider.value as SortOrder).didDisplayOnboarding.firstValue().toString(),
        "hasFullAccess" to CommonGlobal.hasFullAccess.toString(),
        "lastBuildTimestamp" to prefs.getLong("lastBuildTimestampKey", 0L).toString(),
        "userLoopSetting" to owner.userDefaults.userLoopSetting.toString(),
        "onboardingHasDisplayed" to prefs.getBoolean("onboardingHasDisplayedKey", false).toString(),
        "onboardingSelectionCategoryId" to prefs.getInt("onboardingSelectionKey", -1).toString(),
        "installDate" to owner.userDefaults.installDate.toString(),
        "deepLinkPromoOpenedTimestamp" to prefs.getLong("deepLinkPromoOpenedTimestampKey", -1L).toString(),
        "lastLibraryCategoryId" to prefs.getLong("lastLibraryCategoryIdKey", -1L).toString(),
        "didUserOpenPodcastPromotion" to prefs.getBoolean("didUserOpenPodcastKey", false).toString(),
        "lastOpenedOfferProductId" to prefs.getString("lastOpenedOfferProductIdKey", null).toString(),
        "nextTimestampToDisplayPaywall" to prefs.getLong(
          "lastNagScreenTimestampKey",
          owner.userDefaults.installDate,
        ).toString(),
        "preferenceDoNotShowPodcast" to prefs.getBoolean("preferenceDoNotShowPodcastKey", false).toString(),
        "preferenceDoNotShowOptimizationsAlert" to prefs.getBoolean(
          "preferenceDoNotShowOptimizationsAlertKey",
          false,
        ).toString(),
        "hasUserFavoritedATrack" to prefs.getBoolean("hasUserFavoritedATrackKey", false).toString(),
        "hasUserFavoritedANarrator" to prefs.getBoolean("hasUserFavoritedANarratorKey", false).toString(),
        "hasUserFavoritedACollection" to prefs.getBoolean("hasUserFavoritedACollectionKey", false).toString(),
        "delayedEndingDurationMinutes" to prefs.getInt("delayedEndingDurationMinutesKey", 5).toString(),
        "mostRecentlyReleasedTrackDate" to prefs.getLong("mostRecentlyReleasedTrackDateKey", -1L).toString(),
        "listenToNextTrackReleaseDate" to prefs.getLong("listenToNextTrackReleaseDateKey", -1L).toString(),
        "isNonOrganicConversion" to prefs.getBoolean("isNonOrganicConversionIdKey", false).toString(),
        "lastFullyPlayedTrackId" to prefs.getLong("lastFullyPlayedTrackIdKey", 0L).toString(),
        "listenToNextTrackDisplayedAt" to prefs.getLong("listenToNextTrackDisplayedAtKey", -1L).toString(),
        "lastListenToNextTrackId" to owner.userDefaults.listenToNextTrackId.toString(),
        "lastTimeAppOpenTimestamp" to prefs.getLong("lastTimeAppOpenedKey", -1L).toString(),
        "latestTrackIds" to owner.userDefaults.nextRecommendedNotificationTrackIds.joinToString(","),
        "queuedTrackIds" to owner.userDefaults.queuedTrackIds.joinToString(","),
        "bedtimeReminderTime" to owner.userDefaults.bedtimeReminderTime.toString(),
        "numberOfLaunches" to prefs.getInt("numberOfLaunchesKey", 0).toString(),
        "lastBatteryOptimizerDisplayTimestamp" to prefs.getLong(
          "lastBatteryOptimizerDisplayTimestampKey",
          -1L,
        ).toString(),
        "sleepTrackingManuallyDisabled" to prefs.getBoolean(
          "sleepTrackingManuallyDisabledKey",
          false,
        ).toString(),
        "sleepTrackingPermissionRequestCount" to prefs.getLong(
          "sleepTrackingPermissionRequestCountKey",
          0L,
        ).toString(),
        "lastReviewRequestTimestamp" to prefs.getLong("lastReviewRequestTimestampKey", -1L).toString(),
        "numberOfCompletedTracks" to prefs.getInt("numberOfCompletedTracksKey", 0).toString(),
        "metReviewPromptCriteriaIndex" to prefs.getInt("metReviewPromptCriteriaIndexKey", 0).toString(),
        "limitedPromoDetails" to owner.userDefaults.promo.toString(),
        "advertisingId" to Callback2.from(owner.application).advertisingId.toString(),
      ),
    )
    // All properties go out together in this single call, using the application context.
    Logger.updateUserProperties(context, props)
  }
}
