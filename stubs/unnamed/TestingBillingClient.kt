// Stand-in for Play Billing's testing client and its billing-override service (billingclient isn't served), which ServiceConnectionImpl kind 2 serves.
package unnamed

import android.os.IBinder
import android.os.IInterface
import android.util.Log

/** The billing library's test log. */
object BillingTestLog {
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }
}

/** The override service of the billing test companion app. */
interface BillingOverrideService : IInterface

/** Reaches an override service in another process through its [binder]. */
class BillingOverrideServiceProxy(private val binder: IBinder, val descriptor: String, val kind: Int) : BillingOverrideService {
    override fun asBinder(): IBinder = binder
}

/**
 * A billing client whose answers the test companion's override service may replace: [connectionState]
 * 2 while the service is connected, 0 otherwise; [events] records the client's event codes.
 */
class TestingBillingClient {
    @Volatile
    var overrideService: BillingOverrideService? = null

    @Volatile
    var connectionState = 0

    val events = mutableListOf<Int>()

    fun recordEvent(code: Int) {
        events += code
    }
}
