/*
 * Wraps a FeatureFlagSet as a state value. Equality and hash depend only on flags, so two states
 * holding equal sets compare equal.
 */
package unnamed

class FeatureFlagState(
    val flags: FeatureFlagSet,
) : StateBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureFlagState) return false
        if (flags != other.flags) return false
        return true
    }

    override fun hashCode(): Int {
        return flags.hashCode()
    }

    override fun toString(): String {
        return "FeatureFlagState(featureFlags=$flags)"
    }
}
