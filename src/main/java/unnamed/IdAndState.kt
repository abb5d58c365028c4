/*
 * Mutable holder of a work id and a WorkInfo state. equals compares both fields; hashCode adds the
 * state hash to the id hash times 31.
 */
package unnamed

class IdAndState {
    var id: String? = null
    var state: androidx.work.WorkInfo.State? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdAndState) return false
        if (id != other.id) return false
        return state == other.state
    }

    override fun hashCode(): Int {
        val result = id!!.hashCode() * 31
        return state!!.hashCode() + result
    }

    override fun toString(): String {
        return "IdAndState(id=" + id + ", state=" + state + ")"
    }
}
