package unnamed

import android.app.Application

/**
 * Creates the stores of an [AppUserManager], selected by [kind]: 0 the user preferences, 1 the
 * onboarding store.
 */
class UserManagerInitializer(
    private val owner: AppUserManager,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> UserPreferences(owner.getApplication<Application>())
        else -> SortOrder(owner.getApplication<Application>())
    }
}
