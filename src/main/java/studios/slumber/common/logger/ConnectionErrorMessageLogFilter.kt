/*
 * Keeps connection-related errors out of tracking by matching a String, or a Throwable's message,
 * against known network failure phrases without regard to case; any match makes the error
 * untrackable.
 */
package studios.slumber.common.logger

import java.util.Locale

class ConnectionErrorMessageLogFilter : ErrorLogFilter {

    override fun isTrackable(error: Any): Boolean {
        // Errors that are neither a String nor a Throwable with a non-null message count as
        // trackable.
        val msg: String = error.run { this as? String ?: (this as? Throwable)?.message } ?: return true
        return !listOf(
            "failed to connect",
            "unable to resolve host",
            "no address associated with hostname",
            "connection closed",
            "connection abort",
            "SocketTimeoutException",
            "StreamResetException",
            "timeout",
            "SSL handshake timed out",
            "Read timed out",
            "Socket closed",
            "Socket is closed",
            "Connection reset"
        ).any {
            msg.lowercase(Locale.ROOT) // e.g. socket timeout and TIMEOUT.
                .contains(it.lowercase(Locale.ROOT))
        }
    }
}
