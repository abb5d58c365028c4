package studios.slumber.common.tools

import android.content.Context
import androidx.core.content.pm.ShortcutManagerCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import studios.slumber.common.quick_action.addContactUsAction

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UserIdentifierTest {
    @Test
    fun createdIdIsKeptInTheBlockStoreAndRegistersTheContactShortcut() {
        val context: Context = RuntimeEnvironment.getApplication()
        val ids = mutableListOf<String>()
        UserIdentifier.getOrCreate(context, null) { ids.add(it) }
        ShadowLooper.idleMainLooper()
        UserIdentifier.getOrCreate(context, null) { ids.add(it) }
        ShadowLooper.idleMainLooper()
        assertEquals(2, ids.size)
        assertEquals(ids[0], ids[1])

        context.addContactUsAction(ids[0], "1.14.1", 4533, "support@app.example", "Nightly Feedback - Android")
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(context).single()
        assertEquals("contactUsShortcut", shortcut.id)
        assertTrue(shortcut.intent.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.endsWith("User ${ids[0]}"))
    }
}
