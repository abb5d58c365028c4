/*
 * Launches coroutines on the Default, Main or IO dispatcher, each with a fresh handler that writes
 * failures to Logcat and Logger.logError. The handler only sees exceptions left uncaught in a root
 * coroutine. In a child of a regular Job, the failure goes to the parent instead, and cancellation
 * is never reported.
 */
package studios.slumber.common.extensions

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import studios.slumber.common.Logger

public fun CoroutineScope.launchDefault(block: suspend CoroutineScope.() -> Unit): Job {
    val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("launchDefault", throwable.message.toString())
        Logger.logError(throwable, null)
    }
    return launch(exceptionHandler + Dispatchers.Default, block = block)
}

public fun CoroutineScope.launchMain(block: suspend CoroutineScope.() -> Unit): Job {
    val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("launchMain", throwable.toString())
        Logger.logError(throwable, null)
    }
    return launch(exceptionHandler + Dispatchers.Main, block = block)
}

public inline fun CoroutineScope.launchIO(noinline block: suspend CoroutineScope.() -> Unit): Job {
    val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("launchIO", throwable.message.toString())
        Logger.logError(throwable, null)
    }
    return launch(exceptionHandler + Dispatchers.IO, block = block)
}
