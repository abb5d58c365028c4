/*
 * Builds a debug screen whose buttons and labels inspect and change stored app state: promo,
 * review-prompt, launch, track, paywall and battery-alert values, plus premium and purchase
 * actions. onCreate wires nearly every control to a TestFeatureClickListener,
 * TestOptionClickListener or TestFeatureCallback built from this activity and an integer, observes
 * two view-model streams, and starts two background jobs. Most labels are filled once from
 * appInfo.preferences when the screen is created. The show* helpers re-render the timestamp labels
 * after a click changes the value behind them, and subtractPref and copyToClipboard are shared
 * helpers for counters and copied text.
 */
package fm.slumber.sleep.meditation.stories.navigation

import battery.BatteryViewModel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope

import fm.slumber.sleep.meditation.stories.application.SlumberApplication

import unnamed.UserPreferences

import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer

import fm.slumber.sleep.meditation.stories.databinding.ActivitySlumberTestBinding

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.max

import testfeatures.TestFeatureCallback
import testfeatures.TestFeatureClickListener
import testfeatures.TestFeatureJob
import testfeatures.TestFeatureProvider
import testfeatures.TestFeatureRefreshJob
import testfeatures.TestOptionClickListener

import debug.DebugViewModel

import studios.slumber.common.binding.BindingActivity
import studios.slumber.common.extensions.getVerticalEdgeToEdgeInsets
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.purchases.presentation.PurchaseViewModel

import main.MainViewModel

class SlumberTestActivity : BindingActivity<ActivitySlumberTestBinding>(ActivitySlumberTestBinding::inflate) {

    /**
     * Kotlin's lazy runs the TestFeatureProvider initializer on the first read of value, not when
     * the activity is constructed.
     */
    val deferredValue = lazy(TestFeatureProvider(this, 0))

    val mainViewModel by viewModels<MainViewModel>()
    val batteryViewModel by viewModels<BatteryViewModel>()
    val debugViewModel by viewModels<DebugViewModel>()
    /**
     * Unlike the other view models, this one is created by the factory that
     * TestFeatureProvider(this, 1) produces, so the same provider type serves both deferredValue
     * and this factory, told apart by its integer.
     */
    val purchaseViewModel by viewModels<PurchaseViewModel>(factoryProducer = TestFeatureProvider(this, 1))

    /**
     * A fresh UserPreferences is built for each activity instance, and the labels and click
     * handlers below read and write through it.
     */
    val appInfo: UserPreferences = UserPreferences()

    /**
     * Kept lazy because the activity has no base context while its fields are initialised, so
     * opening the app's preferences file, where the counters are kept, is deferred until first use.
     */
    val prefsLazy = lazy { getSharedPreferences("com.midetec.slumber.preference_file_key", Context.MODE_PRIVATE) }
    /**
     * Reading prefs forces prefsLazy, so the first access must come after the activity has a base
     * context, as in subtractPref called from a click.
     */
    val prefs: SharedPreferences by prefsLazy

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Recomputes the vertical insets with the same callback that onCreate uses, so padding
        // still fits after rotation or a window resize.
        getVerticalEdgeToEdgeInsets(TestFeatureCallback(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, ahead of the inset handling set up at the
        // end of onCreate.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        title = "Test Features"

        binding.paywallTestButton.apply {
            setOnClickListener(TestFeatureClickListener(this@SlumberTestActivity, 10))
        }

        binding.userIdTextView.apply {
            // The ID is read once here, and tapping the label hands the click to listener 2.
            text = "User ID:\n${appInfo.getAppUserId()}"

            setOnClickListener(TestFeatureClickListener(this@SlumberTestActivity, 2))
        }

        binding.onboardingButton.apply {
            setOnClickListener(TestFeatureClickListener(this@SlumberTestActivity, 12))
        }

        binding.openPaywallButton.apply {
            setOnClickListener(TestFeatureClickListener(this@SlumberTestActivity, 18))
        }

        binding.deleteDownloadsButton.setOnClickListener(TestFeatureClickListener(this, 22))
        binding.showRatingDialogButton.setOnClickListener(TestFeatureClickListener(this, 23))

        binding.logoutButton.setOnClickListener(TestFeatureClickListener(this, 24))
        binding.premiumOffButton.setOnClickListener(TestFeatureClickListener(this, 25))
        binding.checkUpdatesButton.setOnClickListener(TestFeatureClickListener(this, 26))
        binding.notificationButton.setOnClickListener(TestFeatureClickListener(this, 27))

        binding.forceSyncButton.setOnClickListener(TestFeatureClickListener(this, 13))

        binding.enablePremiumButton.setOnClickListener(TestFeatureClickListener(this, 21))

        // Only the part before the first colon is shown
        val preset = appInfo.getPromo()
        if (preset != null) {
            // For example, a productId of "monthly:promo" shows as "monthly", and an ID with no
            // colon is shown whole.
            binding.promoTextView.text = preset.productId.split(":")[0]
        } else {
            binding.promoTextView.text = "No promo set!"
        }
        binding.clearPromoButton.setOnClickListener(TestFeatureClickListener(this, 28))
        binding.showPromoButton.setOnClickListener(TestFeatureClickListener(this, 29))

        // The observer is tied to this activity's lifecycle, so it gets updates only while the
        // activity is started and is removed on destroy.
        mainViewModel.state.observe(this, TestFeatureCallback(this, 12))

        binding.restorePurchasesButton.setOnClickListener(TestOptionClickListener(this, 0))
        binding.scheduleNotificationButton.setOnClickListener(TestOptionClickListener(this, 1))

        // Both jobs run in lifecycleScope, so they are cancelled when the activity is destroyed.
        lifecycleScope.launchIO(TestFeatureJob(this, null))

        binding.openSleepTimerButton.setOnClickListener(TestOptionClickListener(this, 2))

        lifecycleScope.launchIO(TestFeatureRefreshJob(this, null))

        binding.openReviewButton.setOnClickListener(TestFeatureClickListener(this, 0))
        binding.refreshContentButton.setOnClickListener(TestFeatureClickListener(this, 1))
        binding.disablePremiumButton.setOnClickListener(TestFeatureClickListener(this, 3))
        binding.rateAppButton.setOnClickListener(TestFeatureClickListener(this, 4))
        binding.premiumOnButton.setOnClickListener(TestFeatureClickListener(this, 5))
        binding.cancelPurchaseButton.setOnClickListener(TestFeatureClickListener(this, 6))
        binding.subscribeButton.setOnClickListener(TestFeatureClickListener(this, 7))
        binding.shareLogsButton.setOnClickListener(TestFeatureClickListener(this, 8))
        binding.setPromoButton.setOnClickListener(TestFeatureClickListener(this, 9))

        binding.createUnhandledCrashButton.setOnClickListener(TestFeatureClickListener(this, 11))

        // These controls use the single-click extension with a TestFeatureCallback rather than a
        // plain click listener.
        binding.clearBlockStoreButton.setOnSingleClickListener(listener = TestFeatureCallback(this, 1))

        binding.clearUserButton.setOnSingleClickListener(listener = TestFeatureCallback(this, 2))

        binding.createHandledCrashButton.setOnSingleClickListener(listener = TestFeatureCallback(this, 3))

        purchaseViewModel.acquiredItems.observe(this, TestFeatureCallback(this, 4))

        showLastReviewRequest()
        binding.lastRequestButton.setOnSingleClickListener {
            // Stores the current time under the same key that showLastReviewRequest reads, then
            // refreshes the label at once.
            appInfo.preferences.edit { putLong("lastReviewRequestTimestampKey", System.currentTimeMillis()) }
            showLastReviewRequest()
        }

        binding.resetLastRequestButton.setOnSingleClickListener(listener = TestFeatureCallback(this, 6))

        showInstallDate()
        binding.installDateButton.setOnSingleClickListener {
            // Copies the raw install timestamp as a number, not the formatted date shown on the
            // button.
            copyToClipboard(appInfo.getInstallDate().toString())
        }

        binding.requestCurrentRuleButton.text =
            "Current Rule (index): ${appInfo.preferences.getInt("metReviewPromptCriteriaIndexKey", 0)}"
        binding.requestCurrentRuleButton.setOnSingleClickListener {
            appInfo.preferences.edit { putInt("metReviewPromptCriteriaIndexKey", 0) }
        }

        val launchCount = appInfo.getLaunchCount()
        // Launch and track counts are read once here, and their plus and minus buttons go to
        // listeners 14 to 17.
        binding.launchCountTextView.text = "Launch count: $launchCount"
        binding.decreaseLaunchCountButton.setOnClickListener(TestFeatureClickListener(this, 14))
        binding.increaseLaunchCountButton.setOnClickListener(TestFeatureClickListener(this, 15))

        val tracks = appInfo.getCompletedTracksCount()
        binding.completedTracksTextView.text = "Completed Tracks count: $tracks"
        binding.decreaseCompletedTracksButton.setOnClickListener(TestFeatureClickListener(this, 16))
        binding.increaseCompletedTracksButton.setOnClickListener(TestFeatureClickListener(this, 17))

        // toHours truncates, so 5399 played seconds show as 1 hour.
        binding.playedTimeTextView.text = "Played Time (hours): ${TimeUnit.SECONDS.toHours(SlumberPlayer.totalPlayedSeconds)}"
        binding.decreasePlayedTimeButton.setOnClickListener(TestFeatureClickListener(this, 19))
        binding.increasePlayedTimeButton.setOnClickListener(TestFeatureClickListener(this, 20))

        // A missing key reads as false, meaning the alert is allowed.
        val doNotShowBatteryOptimizer = appInfo
            .preferences
            .getBoolean(
                "preferenceDoNotShowOptimizationsAlertKey",
                false,
            )
        binding.showBatteryOptimizerAlertTextView.text = "Not Show BatteryOptimizer: $doNotShowBatteryOptimizer"
        binding.showBatteryOptimizerAlertTextView.setOnSingleClickListener {
            appInfo
                .preferences
                .edit {
                    // The click writes the opposite of the value read when the screen was built,
                    // not of the value currently stored, and the label is not refreshed.
                    putBoolean(
                        "preferenceDoNotShowOptimizationsAlertKey",
                        !doNotShowBatteryOptimizer,
                    )
                }
        }

        showLastBatteryOptimizer()
        binding.lastBatteryOptimizerAlertTextView.setOnSingleClickListener {
            // Writing 0 makes the label show the epoch start in the device's time zone.
            appInfo.preferences.edit { putLong("lastBatteryOptimizerDisplayTimestampKey", 0) }
            showLastBatteryOptimizer()
        }

        showNextPaywall()
        binding.nextPaywallDisplayTextView.setOnSingleClickListener {
            // After this write the key exists, so showNextPaywall shows timestamp 0 rather than
            // falling back to the install date.
            appInfo.preferences.edit { putLong("lastNagScreenTimestampKey", 0) }
            showNextPaywall()
        }

        getVerticalEdgeToEdgeInsets(TestFeatureCallback(this, 0))

        WindowCompat.getInsetsController(window, window.decorView).apply {
            // False keeps the navigation-bar icons in their light form, suited to a dark
            // background.
            isAppearanceLightNavigationBars = false
        }
    }

    fun showLastReviewRequest() {
        // A missing key reads as -1, which formats as one millisecond before the epoch, and month
        // names follow the default locale.
        binding.lastRequestButton.text = "Last Review Request: ${SimpleDateFormat("dd MMMM yyyy, HH:mm:ss", Locale.getDefault()).format(appInfo.preferences.getLong("lastReviewRequestTimestampKey", -1))}"
    }

    fun showInstallDate() {
        // getInstallDate is formatted as epoch milliseconds with the same pattern as the other
        // timestamp labels.
        binding.installDateButton.text = "Install Date: ${SimpleDateFormat("dd MMMM yyyy, HH:mm:ss", Locale.getDefault()).format(appInfo.getInstallDate())}"
    }

    fun showLastBatteryOptimizer() {
        binding.lastBatteryOptimizerAlertTextView.text = "Last BatteryOptimizer Display: ${SimpleDateFormat("dd MMMM yyyy, HH:mm:ss", Locale.getDefault()).format(appInfo.preferences.getLong("lastBatteryOptimizerDisplayTimestampKey", -1))}"
    }

    fun showNextPaywall() {
        // Shows the stored lastNagScreenTimestampKey value, and uses the install date only when
        // that key has never been written.
        binding.nextPaywallDisplayTextView.text = "Next Paywall Display: ${SimpleDateFormat("dd MMMM yyyy, HH:mm:ss", Locale.getDefault()).format(appInfo.preferences.getLong("lastNagScreenTimestampKey", appInfo.getInstallDate()))}"
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.test_menu, menu)
        // Returning true is what makes the inflated test menu appear.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.testCloseAction -> {
                // The close item finishes this activity, and every other item is passed to the
                // default handling.
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    // Lowers a stored counter by the given amount, never below zero
    fun subtractPref(integer: Int?, prefsKey: String) {
        // A missing key counts as 0, and a null amount throws at !!. For example, with 3 stored
        // and 5 subtracted the result is -2, and 0 is stored.
        val pref = prefs.getInt(prefsKey, 0) - integer!!
        prefs.edit { putInt(prefsKey, max(ZERO, pref)); apply() }
    }

    companion object {
        /**
         * The floor that subtractPref clamps counters to.
         */
        const val ZERO = 0

        @JvmStatic
        fun copyToClipboard(string: String) {
            // Being in the companion, this can be called without an activity instance.
            val context = SlumberApplication.appContext()

            // The clipboard service and the toast both use the application context, not
            // this activity.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // "text" is the clip's label, and the copied content is the string argument.
            val clip = ClipData.newPlainText("text", string)

            // Replaces whatever was on the clipboard before, then confirms with a short toast.
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
        }
    }
}
