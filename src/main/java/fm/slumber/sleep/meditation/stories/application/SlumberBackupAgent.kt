/*
 * Serves the backup agent's user ID and ID history from one private preferences file, reading and
 * writing each under its own key.
 */
package fm.slumber.sleep.meditation.stories.application

import android.content.Context
import android.content.SharedPreferences
import studios.slumber.common.AbstractSlumberBackupAgent

/**
 * Backs up and restores the user's ID and ID history, which live in the app's preferences.
 */
class SlumberBackupAgent : AbstractSlumberBackupAgent() {
    private val prefs: SharedPreferences
        get() = getSharedPreferences("com.midetec.slumber.preference_file_key", Context.MODE_PRIVATE)

    /**
     * Returns null when no value is stored under the key.
     */
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    override fun getUserId(): String? = prefs.getString("appUserIdKey", null)

    override fun getUserIdHistory(): String? = prefs.getString("appUserIdHistoryKey", null)

    override fun setUserId(id: String) {
        // commit writes to storage before returning, so a restored ID is stored by the time this
        // call ends.
        prefs.edit().putString("appUserIdKey", id).commit()
    }

    override fun setUserIdHistory(history: String) {
        prefs.edit().putString("appUserIdHistoryKey", history).commit()
    }
}
