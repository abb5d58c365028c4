package studios.slumber.common.migration

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import studios.slumber.common.Logger
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.extensions.launchMain
import unnamed.OnboardingBackgroundTask

/**
 * Performs migrations related to upgrading the users
 * app build version.
 *
 * Migrations can be of 2 types:
 * 1. Main thread migrations: These migrations are run first.
 * 2. Background thread migrations: These migrations are run after the main thread migrations, on a background thread.
 *
 * @param mainThreadMigrationTasks A list of migrations that will always run the main thread, and block the startup of the app UNTIL they are complete
 * @param backgroundThreadMigrationTasks A list of migrations that will always be run after the blocking main-thread migrations, on a background thread
 */
abstract class SGMigrationManager(
    private val mainThreadMigrationTasks: List<SGMigrationTask>,
    val backgroundThreadMigrationTasks: List<SGMigrationTask>,
    private val context: Context
) : CoroutineScope {

    override val coroutineContext: CoroutineContext = Job()

    /**
     * Lazy, so the preferences file named packageName + ".migrations" is opened on first access
     * only.
     */
    private val sharedPref: SharedPreferences by lazy {
        context.getSharedPreferences(
            context.packageName + ".migrations",
            Context.MODE_PRIVATE
        )
    }

    /**
     * The last build version that the user
     * used the app as known by this manager.
     */
    var lastSeenAppBuildVersion: String?
        get() = sharedPref.getString(SharedPrefKeys.appBuildVersion, null)
        set(value) {
            with(sharedPref.edit()) {
                putString(SharedPrefKeys.appBuildVersion, value)
                // commit() writes synchronously, so the version is stored before the setter
                // returns and before any migration starts.
                commit()
            }
        }

    /**
     * The time that the current app was installed.
     */
    var currentBuildInstallDate: Long
        get() = sharedPref.getLong(SharedPrefKeys.currentBuildInstallDate, 0)
        set(value) {
            with(sharedPref.edit()) {
                putLong(SharedPrefKeys.currentBuildInstallDate, value)
                commit()
            }
        }

    /**
     * Returns whether [tasks] have all been run.
     *
     * @return True if all the given tasks have been migrated, false otherwise.
     */
    fun hasMigrated(tasks: List<SGMigrationTask>): Boolean {
        // An empty list counts as fully migrated.
        tasks.forEach {
            if (!it.isMigrated) return false
        }
        return true
    }

    /**
     * If the [lastSeenAppBuildVersion] is null
     * we know this is a new user that has never
     * used the app.
     */
    open fun isNewInstall(): Boolean {
        return lastSeenAppBuildVersion == null
    }

    /**
     * Performs all necessary migrations
     * [onComplete]: Optional completion block that is invoked once the migrations are done.
     */
    fun performMigrationsAndUpgradeBuildDetails(versionName: String, onComplete: (() -> Unit)?) {
        // Need to do this before updating the [lastSeenAppBuildVersion]
        val seenPreviously = !isNewInstall()

        // The install date resets only when the version changes, so relaunching the same build
        // keeps the original date.
        if (lastSeenAppBuildVersion != versionName) {
            // Ensure the [lastSeenAppBuildVersion] is always pointing
            // at the last build that last used the app.
            lastSeenAppBuildVersion = versionName
            // Start counting from today
            currentBuildInstallDate = System.currentTimeMillis()
        }
        // New installs mark every pending task as skipped so it never runs later. onComplete then
        // runs synchronously on the caller's thread.
        when (seenPreviously) {
            // Just run Migration tasks
            true -> performMigrations(onComplete)
            // Nothing actually needs to be done
            false -> {
                skipAllMigrations()
                onComplete?.invoke()
            }
        }
    }

    private fun performMigrations(onComplete: (() -> Unit)?) {

        fun runMainThreadTasks() {
            mainThreadMigrationTasks.forEach {
                // Already-migrated tasks are not rerun. A failing task is logged and the rest
                // still run. A task whose flag stays false is attempted again on the next call.
                if (!it.isMigrated) {
                    runCatching {
                        it.migrate()
                    }.onFailure { error ->
                        Logger.logError(error, null)
                    }
                }
            }
        }

        fun runBackgroundTasks(onComplete: (() -> Unit)?) {
            // Run tasks on background thread
            if (backgroundThreadMigrationTasks.isNotEmpty()) {
                // The tasks run on IO; onComplete is then posted to the main thread
                // (OnboardingBackgroundTask, kind 3).
                launchIO(OnboardingBackgroundTask(this@SGMigrationManager, onComplete ?: {}, null, 3) as suspend CoroutineScope.() -> Unit)
            } else {
                // With no background tasks, onComplete runs directly after the main-thread tasks.
                onComplete?.invoke()
            }
        }

        // Off the main looper, the work is posted through launchMain and this method returns
        // before any task has run.
        if (Looper.getMainLooper().isCurrentThread) {
            runMainThreadTasks()
            runBackgroundTasks(onComplete = onComplete)
        } else {
            launchMain {
                runMainThreadTasks()
                runBackgroundTasks(onComplete = onComplete)
            }
        }
    }

    /**
     * Skips all main and background thread tasks
     * that have not already been migrated.
     * This is needed for new users
     */
    fun skipAllMigrations() {
        (mainThreadMigrationTasks + backgroundThreadMigrationTasks).forEach {
            // Tasks already migrated keep their state.
            if (!it.isMigrated) {
                it.skipMigration()
            }
        }
    }

    // Shared preferences keys.
    private object SharedPrefKeys {
        const val appBuildVersion = "sg_appBuildVersion"
        const val currentBuildInstallDate = "sg_currentBuildInstallDate"
    }
}
