/*
 * Answers name lookups from one list of descriptors that is built lazily and cached through
 * StoredLazyValue on first read. The variable and function lookups scan that list by type and
 * name. The descriptor lookup hands the list back whole.
 */
package unnamed

abstract class AbstractMemberScope(
        storageManager: ValueStorage,
        val containingDeclaration: ContainingDeclaration
) : MemberScopeBase() {

    private val allDescriptors: List<Any?> by StoredLazyValue(storageManager, ScopeComputation(17, this))

    override fun findVariables(name: DeclarationName, location: LookupSite): Collection<ScopeVariable> {
        val list = allDescriptors
        // An empty list returns a shared empty result without allocating a CompactList.
        if (list.isEmpty()) {
            return emptyList()
        }
        val result = CompactList<ScopeVariable>()
        for (descriptor in list) {
            if (descriptor is ScopeVariable && descriptor.name == name) {
                result.add(descriptor)
            }
        }
        return result
    }

    override fun findDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (DeclarationName) -> Boolean): Collection<Any?> {
        // Only a filter that shares a bit with OBJECTS_MASK (16) or TYPE_ALIASES_MASK (32) gets
        // the cached list. DEFAULT_FILTER (mask 7) shares neither bit and gets an empty one.
        if (!kindFilter.acceptsKind(DescriptorKindFilter.NON_SINGLETON_FILTER.kindMask)) {
            return emptyList()
        }
        return allDescriptors
    }

    override fun findFunctions(name: DeclarationName, location: LookupSite): Collection<ScopeFunction> {
        val list = allDescriptors
        if (list.isEmpty()) {
            return emptyList()
        }
        val result = CompactList<ScopeFunction>()
        for (descriptor in list) {
            if (descriptor is ScopeFunction && descriptor.name == name) {
                result.add(descriptor)
            }
        }
        return result
    }

    abstract fun computeMembers(): List<Any?>

}
