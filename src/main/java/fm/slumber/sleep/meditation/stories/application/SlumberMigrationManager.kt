package fm.slumber.sleep.meditation.stories.application

import android.content.Context
import studios.slumber.common.migration.SGMigrationManager

/**
 * The app's upgrade migrations, run at every start; the code names no upgrade task yet, so it
 * records the build that last ran and its install date.
 */
class SlumberMigrationManager(context: Context) : SGMigrationManager(emptyList(), emptyList(), context)
