/*
 * Activity and Resources helpers for layout decisions, system integration and sharing. The size
 * class properties derive from windowSizeClass, which converts the current window bounds to dp and
 * buckets width and height separately. Sharing goes through shareText, which picks a targeted send
 * intent, a fallback URL intent or a generic send intent. The in-app review helper chains the
 * request and launch tasks of the Play review API and reports the end through one callback.
 */
package studios.slumber.common.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.content.pm.ActivityInfo
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.window.layout.WindowMetricsCalculator
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import studios.slumber.common.Logger
import studios.slumber.common.model.WindowSizeClass
import java.util.Objects

fun Activity.broadcastManager(): LocalBroadcastManager = LocalBroadcastManager.getInstance(this)


@SuppressLint("InternalInsetResource", "DiscouragedApi")
@Suppress("DEPRECATION")
fun Activity.navigationBarHeight(): Int {
    val resources: Resources = this.resources
    val resourceId =
        resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else 0
}


@Suppress("DEPRECATION")
fun Activity.isApplicationInstalled(packageName: String): Boolean {
    return try {
        val pm: PackageManager = packageManager
        val info = pm.getApplicationInfo(packageName, 0)
        info.enabled
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}


/**
 * isMedium and isExpanded recompute the whole window size class, including fresh window metrics,
 * on every read.
 */
val Activity.isMedium: Boolean
    get() = widthWindowSize == WindowSizeClass.MEDIUM

val Activity.isExpanded: Boolean
    get() = widthWindowSize == WindowSizeClass.EXPANDED

val Activity.isPortrait: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
val Activity.isExpandedPortrait: Boolean
    get() = isExpanded && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
val Activity.isExpandedLandscape: Boolean
    get() = isExpanded && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE



fun Activity.getAttrColorTheme(attrId: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attrId, typedValue, true)
    return typedValue.data
}

/**
 * Width below 600 dp is compact and below 800 medium, else expanded; height below 480 dp is
 * compact and below 800 medium, else expanded. Example: a 1080 x 2000 px window at density 2.625
 * is about 411 x 762 dp, giving (COMPACT, MEDIUM).
 */
val Activity.windowSizeClass: Pair<WindowSizeClass, WindowSizeClass>
    get() {
        val bounds = this.windowMetrics()

        val widthDp = bounds.width() / resources.displayMetrics.density
        val widthWindowSize = when {
            widthDp < 600f -> WindowSizeClass.COMPACT
            widthDp < 800f -> WindowSizeClass.MEDIUM
            else -> WindowSizeClass.EXPANDED
        }

        val heightDp = bounds.height() / resources.displayMetrics.density
        val heightWindowSize = when {
            heightDp < 480f -> WindowSizeClass.COMPACT
            heightDp < 800f -> WindowSizeClass.MEDIUM
            else -> WindowSizeClass.EXPANDED
        }
        Objects.toString(widthWindowSize)
        Objects.toString(heightWindowSize)
        return Pair(widthWindowSize, heightWindowSize)
    }

val Activity.widthWindowSize: WindowSizeClass
    get() = windowSizeClass.first

val Activity.heightWindowSize: WindowSizeClass
    get() = windowSizeClass.second

/**
 * Uses the largest bounds the window could take, unlike windowMetrics, which reports the window's
 * current bounds.
 */
fun Activity.getDisplayMetrics(): Rect =
    WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this).bounds

fun Activity.windowMetrics(): Rect =
    WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds





/**
 * The orientation an activity may take: free from 600 dp of smallest width on, else portrait.
 */
internal val Resources.orientation: Int
    get() = if (configuration.smallestScreenWidthDp >= 600) ActivityInfo.SCREEN_ORIENTATION_FULL_USER
    else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

/**
 * Applies the orientation from Resources.orientation and returns true only if it differs from the
 * orientation requested before.
 */
internal fun Activity.setScreenOrientation(): Boolean {
    val orientation =
        resources.orientation
    val wasOrientationChanged = requestedOrientation != orientation
    requestedOrientation = orientation
    return wasOrientationChanged
}

/**
 * Replaces any insets listener on the content view. The callback runs on every insets dispatch,
 * and consuming the insets stops them from reaching child views.
 */
fun Activity.getVerticalEdgeToEdgeInsets(insetsCallback: (Insets) -> Unit) {
    val contentView = window.decorView.findViewById<View>(android.R.id.content)
    ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, insets ->
        // Hand the system bar, display cutout and system overlay insets (mask 647) to the callback and consume them
        val systemInsets: Insets = insets.getInsets(647)
        insetsCallback(systemInsets)
        WindowInsetsCompat.CONSUMED
    }
}

/**
 * Shares the Play Store listing URL built from applicationId, with the same app and URL fallback
 * rules as shareText.
 */
fun Activity.shareAppUrl(applicationId: String, externalAppPackage: String?, externalAppUrl: String?) {
    shareText(
        "https://play.google.com/store/apps/details?id=$applicationId",
        externalAppPackage,
        externalAppUrl
    )
}

@SuppressLint("QueryPermissionsNeeded")
fun Activity.shareText(
    text: String, externalAppPackage: String?, externalAppUrl: String?
): Boolean {
    return try {
        // With a package given, the intent targets that app if it is installed, and otherwise
        // views externalAppUrl with the text appended directly. When neither holds, or no package
        // is given, a generic ACTION_SEND is used.
        val intent = externalAppPackage
            ?.let {
                if (this.isPackageInstalled(it))
                    shareTextDefaultIntent(text, it)
                else if (!externalAppUrl.isNullOrEmpty())
                    Intent(Intent.ACTION_VIEW, Uri.parse(externalAppUrl + text))
                else null
            } ?: shareTextDefaultIntent(text, null)

        startActivity(intent)
        true
    } catch (e: Exception) {
        Logger.logError(e, this)
        false
    }
}

/**
 * A null packageName leaves the intent untargeted, so the system resolves the receiver.
 */
private fun shareTextDefaultIntent(text: String, packageName: String?): Intent =
    Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, text)
        type = "text/plain"
        setPackage(packageName)
    }







/**
 * The default manager is created from the application context when there is one, otherwise from
 * the activity.
 */
fun Activity.requestInAppReview(
    onCompleteCallback: () -> Unit,
    reviewManager: ReviewManager = ReviewManagerFactory.create(this.applicationContext ?: this),
) {

    // Request the review flow; it fails right away when the Play Store service is unavailable
    val reviewFlow = reviewManager.requestReviewFlow()

    reviewFlow.apply {

        addOnCompleteListener { task ->
            // The review is launched only after a successful request. onCompleteCallback runs when
            // the launch flow finishes, whether it succeeded or not. It also runs when the
            // request itself fails.
            if (task.isSuccessful) {
                val reviewInfo = task.result as ReviewInfo
                val launchFlow = reviewManager.launchReviewFlow(this@requestInAppReview, reviewInfo)
                launchFlow.addOnCompleteListener { launchTask ->
                    onCompleteCallback()
                }
                // The trace is left as soon as the launch has started, before the launch flow
                // completes.
                Logger.leaveTrace("googleReviewPrompt/request", context = this@requestInAppReview)
            }
        }

        addOnFailureListener { exception ->
            onCompleteCallback()
        }
    }
}
