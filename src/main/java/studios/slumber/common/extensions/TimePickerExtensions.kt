/*
 * Reaches into a TimePicker's internal layout by looking up platform view ids by name. With them
 * it reads the AM and PM labels, hides the header and the keyboard-mode toggle, and switches
 * between hour and minute selection. Every helper catches exceptions, reports them through
 * Logger.logError, then does nothing or returns null. isPossibleToCustomize checks that the ids
 * used by the hiding and toggling helpers all resolve to views, so callers can test it first.
 */
package studios.slumber.common.extensions

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TimePicker

import studios.slumber.common.Logger

internal fun TimePicker.getAMText(): String? {
  return try {
    val resourceLocator =
      Resources.getSystem().getIdentifier("am_label", "id", "android")
    val amTextView: RadioButton? =
      this.findViewById<View?>(resourceLocator) as? RadioButton

    // The result is null when the looked-up id does not resolve to a RadioButton in this picker's
    // view hierarchy.
    if (amTextView != null) {
      amTextView.text.toString()
    } else {
      null
    }
  } catch (e: Exception) {
    Logger.logError(e, context)
    null
  }
}

internal fun TimePicker.getPMText(): String? {
  return try {
    val resourceId: Int = Resources.getSystem().getIdentifier("pm_label", "id", "android")
    val pmTextView: RadioButton? = this.findViewById<View?>(resourceId) as? RadioButton
    if (pmTextView != null) {
      pmTextView.text.toString()
    } else {
      null
    }
  } catch (e: Exception) {
    Logger.logError(e, context)
    null
  }
}

internal fun TimePicker.hideHeader() {
  try {
    val headerLocator = Resources.getSystem().getIdentifier("time_header", "id", "android")
    findViewById<ViewGroup?>(headerLocator)?.apply {
      visibility = View.GONE
    }
  } catch (e: Exception) {
    Logger.logError(e, context)
  }
}

internal fun TimePicker.hideKeyboardInput() {
  try {
    val headerLocator = Resources.getSystem().getIdentifier("toggle_mode", "id", "android")
    findViewById<View?>(headerLocator)?.apply {
      visibility = View.GONE
    }
  } catch (e: Exception) {
    Logger.logError(e, context)
  }
}

/**
 * callOnClick runs the view's click listener directly, switching the picker to hour selection
 * without a real touch.
 */
internal fun TimePicker.toggleToHour() {
  try {
    val headerLocator = Resources.getSystem().getIdentifier("hours", "id", "android")
    findViewById<View?>(headerLocator)?.callOnClick()
  } catch (e: Exception) {
    Logger.logError(e, context)
  }
}

internal fun TimePicker.toggleToMinute() {
  try {
    val headerLocator = Resources.getSystem().getIdentifier("minutes", "id", "android")
    findViewById<View?>(headerLocator)?.callOnClick()
  } catch (e: Exception) {
    Logger.logError(e, context)
  }
}

/**
 * True only when all four views are found; on an exception the log message also carries the child
 * id names, so the layout that was actually present can be inspected.
 */
internal fun TimePicker.isPossibleToCustomize(): Boolean = try {
  listOf(
    "time_header",
    "hours",
    "toggle_mode",
    "minutes"
  ).all {
    this@isPossibleToCustomize.findViewById<View?>(
      Resources.getSystem().getIdentifier(it, "id", "android")
    ) != null
  }
} catch (e: Exception) {
  Logger.logError(Throwable("Error: ${e.message}. AvailableIds: ${this.extractChildIdNames()}"), context)
  false
}
