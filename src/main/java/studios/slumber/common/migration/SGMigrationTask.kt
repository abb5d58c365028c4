package studios.slumber.common.migration

import android.content.Context

/**
 * Any methods that need to be run on an app upgrades.
 */
interface SGMigrationTask {

    /**
     * The manager runs or skips a task based only on isMigrated, checked before each call.
     */
    val context: Context

    /**
     * Whether the migration has completed running.
     */
    var isMigrated: Boolean

    /**
     * Runs the [SGMigrationTask].
     */
    fun migrate()

    /**
     * Sets the task as being run, without running it.
     */
    fun skipMigration()
}
