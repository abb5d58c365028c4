/*
 * Iterates over the lines of the BufferedReader in the holder. hasNext reads one line ahead and
 * caches it until next hands it out. Once readLine returns null, endOfInput stops any further
 * reads.
 */
package unnamed

import java.io.BufferedReader

class ReaderLineIterator(val reader: ReaderHolder) : kotlin.collections.Iterator<String> {
    var nextLine: String? = null
    var endOfInput: Boolean = false

    override fun hasNext(): Boolean {
        if (nextLine == null && !endOfInput) {
            nextLine = (reader.source as BufferedReader).readLine()
            if (nextLine == null) {
                endOfInput = true
            }
        }
        return nextLine != null
    }

    override fun next(): String {
        if (!hasNext()) {
            Errors.noSuchElement()
        }
        val answer = nextLine
        nextLine = null
        return answer!!
    }
}
