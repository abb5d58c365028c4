/*
 * Turns a millisecond, second or minute count into a readable duration such as "1h 2m 3s", and
 * supplies the locale's AM and PM markers. The second and minute variants convert to milliseconds
 * and delegate to the millisecond formatter. That formatter uses ICU MeasureFormat from API 24 on,
 * and below that builds English text with simple singular and plural rules.
 */
package studios.slumber.common.extensions

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.os.Build

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

fun Long.formatMillisecondsIntoReadableDuration(
  format: ReadableFormat,
  locale: Locale = Locale.getDefault()
): String {
  // Zero and negative inputs give an empty string.
  if (this <= 0L) {
    return ""
  }
  // Hours are not wrapped at 24 and any sub-second remainder is dropped; for example 3_723_500 ms
  // gives hours 1, minutes 2 and seconds 3.
  val hours = this / 3_600_000L
  val minutes = this / 60_000L % 60L
  val seconds = this / 1_000L % 60L

  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    val formatter = MeasureFormat.getInstance(
      locale,
      when(format) {
        ReadableFormat.NARROW -> MeasureFormat.FormatWidth.NARROW
        ReadableFormat.SHORT -> MeasureFormat.FormatWidth.SHORT
      }
    )
    val measures = mutableListOf<Measure>()
    if (hours > 0) {
      measures.add(Measure(hours, MeasureUnit.HOUR))
    }
    if (minutes > 0) {
      measures.add(Measure(minutes, MeasureUnit.MINUTE))
    }
    // Adding seconds when nothing else was added keeps the ICU output non-empty, so 500 ms yields
    // a zero-seconds measure here, while the branch below returns an empty string for it.
    if (seconds > 0 || measures.isEmpty()) {
      measures.add(Measure(seconds, MeasureUnit.SECOND))
    }
    formatter.formatMeasures(*measures.toTypedArray())
  } else {
    // Zero-valued parts are skipped and a space goes only between parts, so 3_600_000 ms gives
    // "1h" or "1 hour".
    val stringBuilder = StringBuilder()
    when(format) {
        ReadableFormat.NARROW -> {
          if (hours > 0) {
            stringBuilder.append("${hours}h")
          }
          if (minutes > 0) {
            if (stringBuilder.isNotEmpty()) {
              stringBuilder.append(" ")
            }
            stringBuilder.append("${minutes}m")
          }
          if (seconds > 0) {
            if (stringBuilder.isNotEmpty()) {
              stringBuilder.append(" ")
            }
            stringBuilder.append("${seconds}s")
          }
        }
      ReadableFormat.SHORT -> {
          if(hours > 1 ) {
            stringBuilder.append("${hours} hours")
          }
          else if (hours > 0) {
            stringBuilder.append("${hours} hour")
          }

          if(minutes > 0) {
            if (stringBuilder.isNotEmpty()) {
              stringBuilder.append(" ")
            }
            if(minutes > 1) {
              stringBuilder.append("${minutes} minutes")
            } else {
              stringBuilder.append("${minutes} minute")
            }
          }
          if (seconds > 0) {
            if (stringBuilder.isNotEmpty()) {
              stringBuilder.append(" ")
            }
            if(seconds > 1) {
              stringBuilder.append("${seconds} seconds")
            } else {
              stringBuilder.append("${seconds} second")
            }
          }
        }
    }
    stringBuilder.toString()
  }
}

fun Long.formatMinutesIntoReadableDuration(
  format: ReadableFormat,
  locale: Locale = Locale.getDefault()
): String = TimeUnit.MINUTES.toMillis(this).formatMillisecondsIntoReadableDuration(format, locale)

fun Long.formatSecondsIntoReadableDuration(
  format: ReadableFormat,
  locale: Locale = Locale.getDefault()
): String = TimeUnit.SECONDS.toMillis(this).formatMillisecondsIntoReadableDuration(format, locale)

internal fun getAMTranslatedString(): String = getAMPMTranslatedString(7)

internal fun getPMTranslatedString(): String = getAMPMTranslatedString(20)

/**
 * Formats a fixed date at the given hour with pattern "a", so the result is only the default
 * locale's day-period marker; hour 7 gives the morning marker and hour 20 the evening one.
 */
internal fun getAMPMTranslatedString(hourOfDay: Int): String {
  val sdf = SimpleDateFormat("a", Locale.getDefault())
  val c = Calendar.getInstance()
  c.set(Calendar.YEAR, 1900)
  c.set(Calendar.MONTH, 0)
  c.set(Calendar.DAY_OF_MONTH, 1)
  c.set(Calendar.HOUR_OF_DAY, hourOfDay)
  c.set(Calendar.MINUTE, 0)
  c.set(Calendar.MILLISECOND, 0)
  val amString = sdf.format(c.time)
  return amString
}
