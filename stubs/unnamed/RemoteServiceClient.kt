// Stand-in for Play Core's service-binding client internals (obfuscated, not public in the served AAR), which ServiceConnectionImpl kinds 1 and 3 serve.
package unnamed

import android.os.Handler
import android.os.IBinder
import android.util.Log
import java.util.Locale

/** Writes a service client's messages to Logcat under [tag]. */
class ServiceClientLogger(private val tag: String) {
    fun log(format: String, vararg args: Any?) {
        Log.i(tag, String.format(Locale.US, format, *args))
    }
}

/**
 * A client of a bound Play service. The connection's callbacks hand their work to [handler]'s thread;
 * [service] is the bound service's binder while connected.
 */
class RemoteServiceClient(val logger: ServiceClientLogger, private val handler: Handler) {
    @Volatile
    var service: IBinder? = null

    fun handler(): Handler = handler
}

/** The same client as the app-update copy of the library names it. */
typealias RemoteServiceManager = RemoteServiceClient

/** Keeps the connected service's [binder] in the connection's client. */
class ClientConnectedRunnable(val connection: ServiceConnectionImpl, val binder: IBinder?) : Runnable {
    override fun run() {
        (connection.target as RemoteServiceClient).service = binder
    }
}

typealias ManagerConnectedRunnable = ClientConnectedRunnable

/** Drops the disconnected service from the connection's client. */
class ClientRunnable(val kind: Int, val connection: ServiceConnectionImpl) : Runnable {
    override fun run() {
        (connection.target as RemoteServiceClient).service = null
    }
}

typealias ManagerRunnable = ClientRunnable
