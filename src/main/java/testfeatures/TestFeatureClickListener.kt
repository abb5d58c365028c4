/*
 * Maps each debug-screen button kind to one action: a review request, a sync, a purchase, a
 * paywall, an onboarding reset, or an edit of stored counters, user id or promo. Most actions then
 * refresh the matching label on the activity's binding. onClick reads the activity's binding, app
 * info and purchase view model on every click, so all three must exist by then. Counter edits
 * refresh their labels through showCounters, and both played-time kinds share one label refresh
 * after the when. A kind with no branch does nothing.
 */
package testfeatures

import android.content.Intent
import android.view.View
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.review.testing.FakeReviewManager
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.SlumberTestActivity
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import kotlinx.coroutines.launch
import studios.slumber.common.CommonGlobal
import studios.slumber.common.extensions.createUserFeedbackIntentBody
import studios.slumber.common.extensions.openPlayStore
import studios.slumber.common.extensions.openPlayStoreSubscription
import studios.slumber.common.extensions.requestInAppReview
import studios.slumber.common.extensions.shareText
import studios.slumber.common.onboarding.OnboardingState
import studios.slumber.common.purchases.domain.PaywallPlacement
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult
import fm.slumber.sleep.meditation.stories.notification.UserNotifications
import unnamed.DisplayableOfferInfo
import unnamed.DownloadedTracksViewModel
import unnamed.OnboardingSteps
import unnamed.OnboardingViewModel
import unnamed.PurchaseResultMessages
import unnamed.PurchaseSettings
import unnamed.SyncMode
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * The debug screen's buttons, by kind (see SlumberTestActivity.onCreate for which button has which).
 * Purchases go through the screen's PurchaseViewModel like any purchase; none sets full access.
 */
class TestFeatureClickListener(val activity: SlumberTestActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = activity.binding
        val appInfo = activity.appInfo
        val purchases = activity.purchaseViewModel
        when (kind) {
            0 -> activity.requestInAppReview(::reviewRequested)
            1 -> SlumberApplication.instance.syncManager.sync(SyncMode.FULL)
            2 -> SlumberTestActivity.copyToClipboard(appInfo.getAppUserId().toString())
            3, 25 -> purchases.loadAcquiredItems(ignoreCache = true)
            4, 26 -> activity.openPlayStore(activity.packageName, null)
            // The product is read through the current offering's monthly package; if any step is
            // missing, purchase receives a null product as is.
            5 -> purchases.purchase(purchases.allOffers.value?.current?.monthly?.product, activity, PaywallPlacement.UPGRADE, ResultToast(activity))
            6 -> activity.openPlayStoreSubscription(CommonGlobal.purchasedProductId)
            7, 21 -> purchases.purchase(purchases.allOffers.value?.current?.annual?.product, activity, PaywallPlacement.UPGRADE, ResultToast(activity))
            8 -> activity.shareText(
                activity.createUserFeedbackIntentBody(appInfo.getAppUserId(), PurchaseSettings.config.versionName, PurchaseSettings.config.versionCode),
                null, null
            )
            // Runs only when the current offering has an annual product; otherwise nothing is
            // saved and the promo label stays as it was.
            9 -> purchases.allOffers.value?.current?.annual?.product?.let { product ->
                appInfo.savePromo(DisplayableOfferInfo(product.id).apply { applyProduct(product, true) })
                // The label shows the id up to its first colon, so an id such as "annual:yearly"
                // shows "annual"; an id without a colon shows whole.
                binding.promoTextView.text = product.id.split(":")[0]
            }
            10 -> openPaywall(PaywallPlacement.DEEP_LINK)
            // Thrown out of the click handler and not caught here, unlike kind 3 of
            // TestFeatureCallback, which logs a handled one.
            11 -> throw RuntimeException("Test unhandled crash")
            // The reset runs first, then the state is set back to INITIALIZING, and only then is
            // MainActivity started. NEW_TASK with CLEAR_TASK clears the existing task, so the main
            // screen starts fresh with the reset state.
            12 -> activity.lifecycleScope.launch {
                OnboardingViewModel.resetOnboarding(ViewModelProvider(activity)[OnboardingViewModel::class.java])
                OnboardingSteps.currentState.value = OnboardingState.INITIALIZING
                activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            13 -> {
                appInfo.preferences.edit { remove("lastBuildTimestampKey") }
                SlumberApplication.instance.syncManager.sync(SyncMode.FULL)
            }
            14 -> activity.subtractPref(1, "numberOfLaunchesKey").also { showCounters() }
            // Reads the current count and stores one more, for example 4 becomes 5.
            15 -> appInfo.preferences.edit { putInt("numberOfLaunchesKey", appInfo.getLaunchCount() + 1) }.also { showCounters() }
            16 -> activity.subtractPref(1, "numberOfCompletedTracksKey").also { showCounters() }
            17 -> appInfo.preferences.edit { putInt("numberOfCompletedTracksKey", appInfo.getCompletedTracksCount() + 1) }.also { showCounters() }
            18, 29 -> openPaywall(PaywallPlacement.UPGRADE)
            // Clamped at zero, so 1800 seconds minus an hour gives 0, not -1800.
            19 -> SlumberPlayer.totalPlayedSeconds = max(0L, SlumberPlayer.totalPlayedSeconds - 3600L)
            20 -> SlumberPlayer.totalPlayedSeconds += 3600L
            22 -> ViewModelProvider(activity)[DownloadedTracksViewModel::class.java].deleteAll()
            23 -> activity.requestInAppReview(::reviewRequested, FakeReviewManager(activity))
            24 -> {
                // Both the user id and its history are removed. The label then reads getAppUserId
                // again, and the acquired items are reloaded with ignoreCache set.
                appInfo.preferences.edit { remove("appUserIdKey"); remove("appUserIdHistoryKey") }
                binding.userIdTextView.text = "User ID:\n${appInfo.getAppUserId()}"
                purchases.loadAcquiredItems(ignoreCache = true)
            }
            27 -> UserNotifications.postBedtimeReminder(activity)
            28 -> {
                appInfo.clearPromo()
                binding.promoTextView.text = "No promo set!"
            }
        }
        // toHours truncates, so 5400 seconds shows as 1 hour.
        if (kind == 19 || kind == 20) {
            binding.playedTimeTextView.text = "Played Time (hours): ${TimeUnit.SECONDS.toHours(SlumberPlayer.totalPlayedSeconds)}"
        }
    }

    /** A finished review flow is stored as the last review request. */
    private fun reviewRequested() {
        // Stored as milliseconds since the epoch, then shown on the screen.
        activity.appInfo.preferences.edit { putLong("lastReviewRequestTimestampKey", System.currentTimeMillis()) }
        activity.showLastReviewRequest()
    }

    /**
     * Both values are read back from app info after an edit, so the labels show what was stored.
     */
    private fun showCounters() {
        activity.binding.launchCountTextView.text = "Launch count: ${activity.appInfo.getLaunchCount()}"
        activity.binding.completedTracksTextView.text = "Completed Tracks count: ${activity.appInfo.getCompletedTracksCount()}"
    }

    /** The main screen opens the paywall (or the offer, while a promo is set) as its own upgrade items do. */
    private fun openPaywall(placement: PaywallPlacement) {
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the stack gets the intent
        // without being recreated, and the activities above it are finished. The placement travels
        // as its enum name, for example "DEEP_LINK".
        activity.startActivity(
            Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(MainActivity.EXTRA_PAYWALL_PLACEMENT, placement.name)
        )
    }

    /** Shows how a purchase (or, with [restore], a restore) ended, as the paywalls do. */
    class ResultToast(val activity: SlumberTestActivity, val restore: Boolean = false) : PurchaseEventListener {
        /**
         * Without restore, every result goes to showPurchaseFailure, success included.
         */
        override fun onResult(result: PurchaseResult) {
            if (restore) PurchaseResultMessages.showRestoreFeedback(result, activity)
            else PurchaseResultMessages.showPurchaseFailure(result, activity)
        }
    }
}
