/*
 * Reports whether data passes the predicate and the preferences hold something relevant: any entry
 * at all, or one of the chosen keys.
 */
package unnamed

import android.content.Context

class PreferenceChecker(
    val context: Context,
    val prefsName: String,
    keys: Set<String>,
    val predicate: DataPredicate,
    val callback: DataCallback,
) {
    val prefs = LazyFactory.create(PrefsFactory(16, context, prefsName))
    /**
     * ALL is matched by identity, so null here means no key filter.
     */
    val keys: LinkedHashSet<String>? =
        if (keys === PreferenceKeys.ALL) null else LinkedHashSet(keys)

    suspend fun hasPreference(data: Any?): Boolean {
        return predicate(data) && (if (keys == null) {
            prefs.value.all.isNotEmpty()
        } else {
            keys.any { prefs.value.contains(it) }
        })
    }
}
