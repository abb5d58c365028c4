/*
 * Wraps platform services for common checks and actions: connectivity, battery optimization,
 * installed packages, navigation mode, EU country detection, asset drawables, display size, and
 * opening store or settings screens. Many functions catch their own failures, report them through
 * Logger.logError with the context, and return false, null or a fallback. All launching functions
 * add FLAG_ACTIVITY_NEW_TASK so they can start from a non-activity context.
 */
package studios.slumber.common.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.Display
import android.view.WindowManager
import androidx.annotation.StringRes
import java.text.NumberFormat
import java.util.Locale
import studios.slumber.common.Logger
import studios.slumber.common.model.Dimension

/**
 * Returns true only when the active network reports Wi-Fi, cellular or Ethernet transport. A null
 * context, no active network or missing capabilities fall through to false. Only the transport
 * type is checked, not network validation.
 */
public fun Context?.isInternetAvailable(): Boolean {
    val context: Context = this ?: return false

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    connectivityManager.activeNetwork?.run {
        connectivityManager.getNetworkCapabilities(this)?.run {
            return when {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        }
    }

    return false
}

/** Whether the system lets this app run without battery optimizations. */
public fun Context.isAppIgnoringBatteryOptimizations(): Boolean =
    (getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(packageName)

/**
 * getPackageInfo throws NameNotFoundException for an unknown package, which is the false case. Any
 * other exception propagates.
 */
public fun Context.isPackageInstalled(packageName: String): Boolean {
    return try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * getIdentifier returns 0 when the framework lacks that resource, and getInteger then throws. That
 * error and any other is logged and treated as not gesture mode.
 */
public fun Context.isGestureNavigationMode(): Boolean {
    return try {
        val id = resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
        // Interaction mode (0 = 3-button navigation, 1 = 2-button navigation, 2 = full gesture navigation)
        resources.getInteger(id) == 2
    } catch (e: Exception) {
        Logger.logError(e, context = this)
        false
    }
}

public fun Context.isGDPRUser(): Boolean {
    var countryCode: String

    val manager = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val simCountry: String? = manager.simCountryIso
    val networkCountry: String? = manager.networkCountryIso
    val localeCountry: String = Locale.getDefault().country

    // GSM phones use only the network country. Other phone types use the SIM country and fall back
    // to the locale country when it is unknown (empty).
    if (manager.phoneType == TelephonyManager.PHONE_TYPE_GSM) {
        countryCode = networkCountry!!
    } else {
        countryCode = simCountry.takeUnless { it.isNullOrEmpty() } ?: localeCountry
    }

    // The telephony ISO codes are lowercase, so the code is uppercased before the membership
    // check.
    countryCode = countryCode.uppercase()
    val members = listOf(
        "AT", "BE", "BG", "HR", "CY",
        "CZ", "DK", "EE", "FI", "FR",
        "DE", "GR", "HU", "IE", "IT",
        "LV", "LT", "LU", "MT", "NL",
        "PL", "PT", "RO", "SK", "SI",
        "ES", "SE", "GB"
    )
    return countryCode in members
}

/**
 * On API 25 and lower the asset is decoded as a bitmap; newer versions let
 * createFromResourceStream choose the drawable type. If either path throws, a second attempt
 * decodes a bitmap wrapped with the resources. A failure there yields null, which is logged and
 * returned.
 */
public fun Context.loadDrawableFromAssets(assetName: String): Drawable? {
    var drawable: Drawable? = try {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            val bitmap: Bitmap? = resources.assets.open(assetName).use { BitmapFactory.decodeStream(it) }
            BitmapDrawable(bitmap)
        } else {
            val outValue: TypedValue = TypedValue()
            resources.assets.open(assetName).use { Drawable.createFromResourceStream(resources, outValue, it, null) }
        }
    } catch (e: Exception) {
        runCatching {
            val bitmap: Bitmap = resources.assets.open(assetName).use { BitmapFactory.decodeStream(it) }
            BitmapDrawable(resources, bitmap)
        }.getOrNull()
    }

    if (drawable == null) {
        /**
         * This should not happen in production. Could be, for example, a typo or you forgot to add an asset file with
         * the drawable/resource you are trying to load here.
         */
        Logger.logError(Exception("Failed to load local asset drawable! Asset: $assetName"), context = this)
    }

    return drawable
}

/**
 * Pixel size for a square notification bitmap: the larger of the platform large-icon width and
 * height, each truncated to an int.
 */
@get:JvmName("getNotificationBitmapSize")
public val Context.notificationBitmapSize: Int
    get() {
        return Math.max(
            resources.getDimension(android.R.dimen.notification_large_icon_width).toInt(),
            resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
        )
    }

/**
 * Tries the market URI pinned to the Play Store package first. If that start throws, for example
 * when the store is absent, it opens the web details page with no package set. The referrer is
 * URL-encoded, so "utm_source=a" becomes "&referrer=utm_source%3Da".
 */
public fun Context.openPlayStore(appId: String, referrer: String?): Boolean {
    val encodedReferrer: String = if (referrer != null) "&referrer=${Uri.encode(referrer)}" else ""
    return try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId$encodedReferrer"))
            .apply {
                this.setPackage("com.android.vending")
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        startActivity(intent)

        true
    } catch (e: Exception) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appId$encodedReferrer"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)

            true
        } catch (e: Exception) {
            Logger.logError(e, context = this)
            false
        }
    }
}

/**
 * API 26 and up opens the app's own notification settings, an action added in that level. Older
 * versions open the app details page instead.
 */
@SuppressLint("InlinedApi")
public fun Context.openNotificationsSettings(): Boolean {
    try {
        val packageName: String = this.packageName

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:$packageName")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        return true
    } catch (e: Exception) {
        Logger.logError(e, context = this)
        return false
    }
}

public fun Context.openPlayStoreSubscription(productId: String?): Boolean {
    return try {
        val url = "https://play.google.com/store/account/subscriptions?sku=${productId.orEmpty()}&package=${this.packageName}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        true
    } catch (e: Exception) {
        Logger.logError(e, context = this)
        false
    }
}

/**
 * The percent formatter expects a fraction: 0.25 becomes "25%" in an English locale and is passed
 * as the format argument. A missing resource or a format error yields an empty string.
 */
public fun Context.getStringWithPercentage(@StringRes stringRes: Int, value: Float): String {
    val converted: String = NumberFormat.getPercentInstance(Locale.getDefault()).format(value).toString()
    return try {
        this.getString(stringRes, converted)
    } catch (e: Exception) {
        ""
    }
}

/**
 * When the setting is absent, the default of 0 makes this report animations as disabled.
 */
public fun Context.areSystemAnimationsEnabled(): Boolean {
    return Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f) > 0f
}

/**
 * On API 30 and up, the maximum window bounds give the display area. Older versions, or a failure
 * there, use the default display's real size, which includes system bars.
 */
public fun Context.getDisplayDimension(): Dimension {
    fun getDimensionUsingWindowManager(context: Context): Dimension {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        val point = Point()
        display.getRealSize(point)
        return Dimension(point.x, point.y)
    }

    val sdk: Int = Build.VERSION.SDK_INT
    if (sdk >= Build.VERSION_CODES.R) {
        return try {
            val metrics = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).maximumWindowMetrics
            Dimension(metrics.bounds.width(), metrics.bounds.height())
        } catch (e: Exception) {
            getDimensionUsingWindowManager(this)
        }
    }
    return getDimensionUsingWindowManager(this)
}
