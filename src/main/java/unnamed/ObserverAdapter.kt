package unnamed

import androidx.lifecycle.Observer

/**
 * An [Observer] that hands each value to [function]; [kind] tells the observers apart.
 */
class ObserverAdapter(private val function: (Any?) -> Any?, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
