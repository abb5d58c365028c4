/*
 * Builds one slash-separated string of device and app facts: package and version, OS release,
 * model, locale, timezone, carrier, display size and density, a CPU core count and external
 * storage size. build gathers every value afresh on each call, and guessNumberOfCPUCores counts
 * cpuN entries under sysfs, falling back to the runtime processor count.
 */
package studios.slumber.common.tools

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.io.File
import java.io.FilenameFilter
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.math.roundToLong

data class RevenueCatMetaExtInfoBuilder(
    val context: Context,
    val versionCode: Int,
    val versionName: String
) {
    fun build(): String {
        val locale: Locale = Locale.getDefault()
        val telPhonyManager: TelephonyManager? =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val externalStorageInfo = StorageTools.getExternalStorageInfo().convertToGigabytes()
        val timeZone = TimeZone.getDefault()
        val displayMetrics = context.resources.displayMetrics

        val vendor: String = "a2"
        val packageName: String = context.packageName
        val appBuildNumber: Int = versionCode
        val appVersionNumber: String = versionName
        val androidVersion: String = Build.VERSION.RELEASE
        val deviceType: String = Build.MODEL
        // Lowercased language and uppercased country joined by an underscore, e.g. language en and
        // country us give en_US.
        val localeName: String = "${locale.language.lowercase()}_${locale.country.uppercase()}"
        // Short display name, with the daylight variant chosen by whether the current instant
        // falls in daylight time.
        val timezone: String = timeZone.getDisplayName(
            timeZone.inDaylightTime(Date()),
            TimeZone.SHORT
        )
        // A null manager or a blank operator name becomes NoCarrier.
        val carriedCode: String =
            if (telPhonyManager?.networkOperatorName.isNullOrBlank()) "NoCarrier" else "${telPhonyManager?.networkOperatorName}"
        val displayWidth: Int = displayMetrics.widthPixels
        val displayHeight: Int = displayMetrics.heightPixels
        // US symbols keep a dot separator; at most two decimals, e.g. 2.625 gives 2.62 since
        // DecimalFormat rounds half-even by default.
        val displayDensity: String = DecimalFormat(
            "#.##",
            DecimalFormatSymbols(Locale.US)
        ).format(displayMetrics.density)
        val availablePoc: Int = guessNumberOfCPUCores()
        // Despite the RAM names, these carry external storage total and free space in gigabytes,
        // rounded to whole numbers.
        val totalRam: Long = externalStorageInfo.total.roundToLong()
        val freeRam: Long = externalStorageInfo.free.roundToLong()
        val zoneId: String = timeZone.id

        // The list order is the field order of the slash-joined string.
        return (
            listOf(
                vendor,
                packageName,
                appBuildNumber,
                appVersionNumber,
                androidVersion,
                deviceType,
                localeName,
                timezone,
                carriedCode,
                displayWidth,
                displayHeight,
                displayDensity,
                availablePoc,
                totalRam,
                freeRam,
                zoneId
            )
        ).joinToString("/")
    }

    private fun guessNumberOfCPUCores(): Int {
        /**
         * Gets the number of cores available in this device, across all processors.
         * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
         */
        return try {
            //Get directory containing CPU info
            val dir: File = File("/sys/devices/system/cpu/")

            //Filter to only list the devices we care about
            val files: Array<File>? = dir.listFiles(object : FilenameFilter {
                override fun accept(dir: File?, name: String): Boolean {
                    return isCpuDirectory(dir, name)
                }
            })

            // A null listing, as when the directory can't be read, counts as 1 core.
            if (files == null) 1 else files.size
        } catch (e: Exception) {
            // if guessCPUCoreCount fails, the most reasonable thing we can do is to assume it's 1
            1
        }.let { guessCPUCoreCount ->
            if (guessCPUCoreCount > 0) return@let guessCPUCoreCount

            // Reached only when the listing matched nothing, giving 0; the runtime count is
            // floored at 1, so the result is always at least 1.
            return@let ((java.lang.Runtime.getRuntime()
                .availableProcessors()).let { availableProcessors ->
                if (availableProcessors < 1) 1 else availableProcessors
            })
        }
    }

    private fun isCpuDirectory(file: File?, s: String): Boolean {
        // Whole-name match, so cpu0 and cpu12 count while cpufreq or cpuidle do not.
        return Pattern.matches("cpu[0-9]+", s)
    }
}
