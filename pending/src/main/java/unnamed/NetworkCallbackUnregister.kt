/*
 * Wraps three untyped values and a type code in a no-argument function, and invoke picks one of
 * two actions by that code. Code 0 asks the adapter's owner to resolve the selection key against
 * the snapshot's items and returns that result. Any other code unregisters a network callback and
 * returns Unit.
 */
package unnamed

import android.net.ConnectivityManager
import kotlin.jvm.internal.Ref

class NetworkCallbackUnregister(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val type: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                val adapter = first as TypeSetHolder<*>
                val chooser = second as NetworkSnapshot
                val chooserState = third as ConnectivityState

                val owner = adapter.owner
                val items = chooser.items()
                owner.resolve(
                    chooserState.selection.key,
                    items
                )
            }
            else -> {
                // The flag is a Ref, so whoever registers the callback can set it after this
                // function is built.
                val isRegistered = first as Ref.BooleanRef
                val connectivityManager = second as ConnectivityManager
                val networkCallback = third as RegisteredNetworkCallback

                // ConnectivityManager throws when asked to unregister a callback that is not
                // registered, so the flag guards the call.
                if (isRegistered.element) {
                    ConnectivityHelper.getInstance().run {
                        BuildConfigValues.level
                        connectivityManager.unregisterNetworkCallback(networkCallback)
                    }
                }
                Unit
            }
        }
    }
}
