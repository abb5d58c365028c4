package studios.slumber.common

import android.content.Context
import android.util.Log

/**
 * Error log (only the member purchases use; the common module's Logger replaces this file).
 */
object Logger {
    fun logError(error: Throwable, context: Context?) {
        Log.e("Logger", error.message, error)
    }
}
