/*
 * Backs up the user id and its history through the backup agent the manifest names, then restores
 * them into cleared preferences. The entities the backup writes are fed straight back as the
 * restore's input, so the restore reads exactly what the backup produced.
 */
package fm.slumber.sleep.meditation.stories.application

import android.app.backup.BackupAgent
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.BackupDataInputBuilder
import org.robolectric.shadows.BackupDataOutputFactory
import org.robolectric.shadows.ShadowBackupDataOutput

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SlumberBackupAgentTest {
    @Test
    fun manifestAgentBacksUpAndRestoresTheUserIdAndHistory() {
        val app = RuntimeEnvironment.getApplication()
        @Suppress("UNCHECKED_CAST")
        val agentClass = Class.forName(app.applicationInfo.backupAgentName) as Class<BackupAgent>
        val agent = Robolectric.buildBackupAgent(agentClass).create().get()
        val prefs = app.getSharedPreferences("com.midetec.slumber.preference_file_key", Context.MODE_PRIVATE)
        prefs.edit().putString("appUserIdKey", "user-1").putString("appUserIdHistoryKey", "user-0").commit()

        val output = BackupDataOutputFactory.newInstance()
        agent.onBackup(null, output, null)
        val input = BackupDataInputBuilder.newBuilder()
        // Each entity the backup wrote is copied into the restore input.
        Shadow.extract<ShadowBackupDataOutput>(output).entities.forEach { input.addEntity(it) }

        // Clearing the preferences ensures the values asserted below come from the restore.
        prefs.edit().clear().commit()
        agent.onRestore(input.build(), 1, null)
        assertEquals("user-1", prefs.getString("appUserIdKey", null))
        // The stored history "user-0" comes back with the restored id added after a comma.
        assertEquals("user-0,user-1", prefs.getString("appUserIdHistoryKey", null))
    }
}
