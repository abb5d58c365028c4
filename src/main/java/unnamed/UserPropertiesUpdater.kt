/*
 * Gathers a snapshot of onboarding state, subscription access, stored preferences and the
 * advertising id into a string map, then reports it through Logger.updateUserProperties. It
 * suspends on the first value of two onboarding flows and reads everything else synchronously from
 * the owner's preferences and user defaults. It makes one update call at the end. Every value is
 * turned into a String, so absent entries show up either as their default or as the text null.
 */
package unnamed

import android.app.Application
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger

class UserPropertiesUpdater(
  private val owner: AppUserManager,
) : suspend (CoroutineScope) -> Unit {
  /**
   * Runs in the caller's coroutine. An exception from any read below propagates out, and the
   * update call is then skipped.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    // The provider's value is cast to SortOrder at each use. Each flow's first() suspends until it
    // emits, and throws NoSuchElementException if the flow completes empty.
    val onboardingProvider = owner.secondLazy
    val context = owner.getApplication<Application>()
    val prefs = owner.userDefaults.prefs
    // All keys are distinct, so no pair overrides another. Missing preferences fall back to fixed
    // defaults: most timestamps and ids use -1, counters use 0, and nextTimestampToDisplayPaywall
    // uses the install date. For example, a null onboarding selection set gives the string "null",
    // while a set holding a and b gives "a, b". The track id lists are joined with a bare comma,
    // as in "3,7".
    val props = mapOf(
      *arrayOf(
        "onboardingSelectedOptions" to ((onboardingProvider.value as SortOrder).onboardingSelectedOptions.first() as Set<*>?)
          ?.joinToString().toString(),
        "didDisplayOnboarding" to (onboardingProvider.value as SortOrder).didDisplayOnboarding.first().toString(),
        "hasFullAccess" to CommonGlobal.hasFullAccess.toString(),
        "lastBuildTimestamp" to prefs.getLong("lastBuildTimestampKey", 0L).toString(),
        "userLoopSetting" to owner.userDefaults.getUserLoopSetting().toString(),
        "onboardingHasDisplayed" to prefs.getBoolean("onboardingHasDisplayedKey", false).toString(),
        "onboardingSelectionCategoryId" to prefs.getInt("onboardingSelectionKey", -1).toString(),
        "installDate" to owner.userDefaults.getInstallDate().toString(),
        "deepLinkPromoOpenedTimestamp" to prefs.getLong("deepLinkPromoOpenedTimestampKey", -1L).toString(),
        "lastLibraryCategoryId" to prefs.getLong("lastLibraryCategoryIdKey", -1L).toString(),
        "didUserOpenPodcastPromotion" to prefs.getBoolean("didUserOpenPodcastKey", false).toString(),
        "lastOpenedOfferProductId" to (prefs.getString("lastOpenedOfferProductIdKey", null) ?: "null"),
        "nextTimestampToDisplayPaywall" to prefs.getLong(
          "lastNagScreenTimestampKey",
          owner.userDefaults.getInstallDate(),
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
        "lastListenToNextTrackId" to owner.userDefaults.getListenToNextTrackId().toString(),
        "lastTimeAppOpenTimestamp" to prefs.getLong("lastTimeAppOpenedKey", -1L).toString(),
        "latestTrackIds" to owner.userDefaults.getNextRecommendedNotificationTrackIds().joinToString(","),
        "queuedTrackIds" to owner.userDefaults.getQueuedTrackIds().joinToString(","),
        "bedtimeReminderTime" to owner.userDefaults.getBedtimeReminderTime().toString(),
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
        "limitedPromoDetails" to owner.userDefaults.getPromo().toString(),
        "advertisingId" to AdvertisingIdClient.getAdvertisingIdInfo(owner.getApplication<Application>()).id.toString(),
      ),
    )
    // Runs only after every value above has been read. That includes the advertising id lookup,
    // which blocks the thread while it queries Google Play services; a null id is sent as the text
    // null.
    Logger.updateUserProperties(context, props)
  }
}
