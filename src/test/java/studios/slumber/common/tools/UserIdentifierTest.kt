/*
 * Asks UserIdentifier twice for an id and checks that both callbacks receive the same value, so
 * the id created by the first call is stored and found by the second.
 */
package studios.slumber.common.tools

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UserIdentifierTest {
    @Test
    fun createdIdIsKeptInTheBlockStore() {
        val context: Context = RuntimeEnvironment.getApplication()
        val ids = mutableListOf<String>()
        UserIdentifier.getOrCreate(context, null) { ids.add(it) }
        // Each callback runs once the main looper is idled, so the first result is in before the
        // second request starts.
        ShadowLooper.idleMainLooper()
        UserIdentifier.getOrCreate(context, null) { ids.add(it) }
        ShadowLooper.idleMainLooper()
        assertEquals(2, ids.size)
        assertEquals(ids[0], ids[1])
    }
}
