/*
 * A function descriptor whose substitution renames parameters from names found on their types.
 * Copies keep the S flag.
 */
package unnamed

class SubstitutedFunctionDescriptor(
    owner: mx0,
    original: SubstitutedFunctionDescriptor?,
    kind: Int,
    namesSynthesized: Boolean
) : ze5(owner, original, ua2.d, w84.g, kind, dk5.l) {
    init {
        K = true
        S = namesSynthesized
        T = false
    }

    override fun L0(
        kind: Int,
        annotations: kc,
        newOwner: mx0,
        original: f42?,
        newName: xv3?,
        source: dk5?
    ): h42 {
        // Copies carry over this instance's S flag. A kind of 0 throws NullPointerException here.
        return SubstitutedFunctionDescriptor(
            newOwner,
            (if (kind != 0) original else throw NullPointerException()) as SubstitutedFunctionDescriptor?,
            kind,
            S
        )
    }

    /**
     * Runs the base substitution first, then renames parameters from kp0.i names on their types,
     * returning h untouched when no renaming applies.
     */
    override fun M0(configuration: g42): h42? {
        val h = super.M0(configuration) as SubstitutedFunctionDescriptor? ?: return null

        // Parameters are only renamed when at least one parameter type carries a name
        val targets = h.H()
        if (targets.isEmpty()) return h
        if (targets.none { kp0.i(it.type) != null }) return h

        val names = h.H().map { kp0.i(it.type) }

        val offset = h.H().size - names.size
        if (offset == 0) {
            names.zip(h.H()).also {
                // Skips the rebuild when every derived name already equals the parameter's current
                // name.
                if (it.isEmpty() || it.all { (name, parameter) -> name == parameter.name }) return h
            }
        }

        val parameters = h.H().map { pa ->
            val finalName = pa.name.let {
                val adjustedIndex = pa.D - offset
                // A parameter whose type gives no name keeps its existing name.
                if (adjustedIndex >= 0) names[adjustedIndex] ?: it else it
            }
            pa.J0(h, finalName, pa.D)
        }

        // The renamed parameters go into a new configuration that is substituted again through the
        // base class.
        return h.P0(kotlin.reflect.jvm.internal.impl.types.a.b).apply {
            // S becomes true when at least one parameter type gave no name.
            S = names.isNotEmpty() && names.any { it == null }
            D = parameters
            w = h.I0_2()
        }.let { h.superM0(it)!! }
    }

    // Runs the inherited substitution on the given instance
    private fun superM0(configuration: g42): h42? {
        return super.M0(configuration)
    }

    override fun isExternal(): Boolean = false
    override fun isInline(): Boolean = false
    override fun z(): Boolean = false
}
