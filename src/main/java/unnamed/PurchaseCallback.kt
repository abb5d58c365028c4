package unnamed

import android.content.Context
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import studios.slumber.common.purchases.domain.AcquiredItem
import studios.slumber.common.purchases.domain.ISyncPurchaseRepository

/**
 * The app's purchase repository: the user data in the app's preferences. Nothing is acquired
 * until the purchases service says so, and no custom offer is stored.
 */
object PurchaseCallback : ISyncPurchaseRepository {
    private val prefs
        get() = SlumberApplication.appContext()
            .getSharedPreferences(PurchaseSettings.config.sharedPreferencesKey, Context.MODE_PRIVATE)

    override val installedAt: Long get() = prefs.getLong("installDateKey", -1)
    override val acquiredItems: Set<AcquiredItem>? get() = null
    override val customOffer: String? get() = null

    override fun getUserId(): String? = prefs.getString("appUserIdKey", null)

    override fun updateCachedFullAccessState(hasFullAccess: Boolean) {
        prefs.edit().putBoolean("hasFullAccessKey", hasFullAccess).apply()
    }
}
