package studios.slumber.common.extensions

import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import studios.slumber.common.Logger

/**
 * Converts [SharedPreferences] to a [Flow] of preference values on data change.
 *
 * @param keyToWatch The key of the preference to observe.
 * @param defaultValue The default value to emit if the key is missing or type mismatch.
 * @return A [Flow] that emits the current and updated values.
 */
inline fun <reified T : Any> SharedPreferences.asFlow(
    keyToWatch: String,
    defaultValue: T? = null
): Flow<T?> = callbackFlow {
    // Since API 30, clear() reports a null key, so a null key re-reads the watched value as well.
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        if (key == null || key == keyToWatch) {
            val value = try {
                // For numeric and Boolean types a null defaultValue becomes 0, 0f, 0L or false, so
                // a missing key emits that value, not null.
                when (T::class) {
                    String::class -> prefs.getString(keyToWatch, defaultValue as? String) as T?
                    Int::class -> prefs.getInt(keyToWatch, defaultValue as? Int ?: 0) as T?
                    Boolean::class -> prefs.getBoolean(keyToWatch, defaultValue as? Boolean ?: false) as T?
                    Float::class -> prefs.getFloat(keyToWatch, defaultValue as? Float ?: 0f) as T?
                    Long::class -> prefs.getLong(keyToWatch, defaultValue as? Long ?: 0L) as T?
                    else -> defaultValue.also {
                        Logger.logError(Throwable("Unsupported SharedPreferences type: ${T::class.java.name}"), null)
                    }
                }
            } catch (e: Exception) {
                // A stored value of another type throws ClassCastException; defaultValue is
                // emitted as-is here, which can be null even for Int.
                Logger.logError(Throwable("Type mismatch for SharedPreferences key $keyToWatch: ${e.message}"), null)
                defaultValue
            }
            // trySend's result is ignored, so a value is lost if the buffer is full or the flow is
            // closed.
            trySend(value)
        }
    }

    // Registering before the first read means a change made in between is still delivered;
    // distinctUntilChanged drops the duplicate this can cause.
    registerOnSharedPreferenceChangeListener(listener)

    // Emit initial value
    val initialValue: T? = try {
        when (T::class) {
            String::class -> getString(keyToWatch, defaultValue as? String) as T?
            Int::class -> getInt(keyToWatch, defaultValue as? Int ?: 0) as T?
            Boolean::class -> getBoolean(keyToWatch, defaultValue as? Boolean ?: false) as T?
            Float::class -> getFloat(keyToWatch, defaultValue as? Float ?: 0f) as T?
            Long::class -> getLong(keyToWatch, defaultValue as? Long ?: 0L) as T?
            else -> defaultValue.also {
                Logger.logError(Throwable("Unsupported SharedPreferences type: ${T::class.java.name}"), null)
            }
        }
    } catch (e: Exception) {
        Logger.logError(Throwable("Type mismatch for SharedPreferences key $keyToWatch: ${e.message}"), null)
        defaultValue
    }
    trySend(initialValue)

    // The lambda keeps listener reachable until collection ends; SharedPreferences holds listeners
    // only weakly.
    awaitClose {
        unregisterOnSharedPreferenceChangeListener(listener)
    }
}.distinctUntilChanged()

/**
 * Removes all preferences. Below API 30 the keys are removed one by one so that
 * registered listeners are notified of each removal.
 */
fun SharedPreferences.clearAndNotify() {
    edit {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            clear()
        } else {
            getAll().keys.forEach { remove(it) }
        }
    }
}

/**
 * Retrieves the value associated with [key], or returns [defaultValue] if the key is missing or type mismatch.
 *
 * @param key The preference key to retrieve.
 * @param defaultValue The default value to return for missing or mismatched keys.
 * @return The preference value or the default value.
 */
inline fun <reified T : Any> SharedPreferences.getTypedValueOrDefault(
    key: String,
    defaultValue: T? = null
): T? {
    return try {
        // Same type rules and fallbacks as asFlow.
        when (T::class) {
            String::class -> getString(key, defaultValue as? String) as T?
            Int::class -> getInt(key, defaultValue as? Int ?: 0) as T?
            Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T?
            Float::class -> getFloat(key, defaultValue as? Float ?: 0f) as T?
            Long::class -> getLong(key, defaultValue as? Long ?: 0L) as T?
            else -> defaultValue.also {
                Logger.logError(Throwable("Unsupported SharedPreferences type: ${T::class.java.name}"), null)
            }
        }
    } catch (e: Exception) {
        Logger.logError(Throwable("Type mismatch for SharedPreferences key $key: ${e.message}"), null)
        defaultValue
    }
}
