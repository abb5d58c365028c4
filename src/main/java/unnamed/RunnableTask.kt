package unnamed

import androidx.fragment.app.Fragment

/**
 * Work handed to a thread to run; [kind] picks it. Kind 25 shows the selected night's [note] on
 * the sleep report [fragment] that hosts the chart marker.
 */
class RunnableTask(private val kind: Int, private val fragment: Fragment, private val note: String) : Runnable {
    override fun run() {
        when (kind) {
            25 -> (fragment as ReportFragment).showNote(note)
        }
    }
}
