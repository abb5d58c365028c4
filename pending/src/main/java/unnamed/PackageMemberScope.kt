/*
 * Answers name lookups for a package fragment from two lazily built lists. A MemberListProvider
 * builds each list: index 0 builds the functions and index 1 the properties. Each list is cached
 * in a LazyValue backed by the storage manager. Every read goes through LazyProperties.getValue
 * with the matching delegatedProperties entry, so each list is computed on first use and reused
 * afterwards.
 */
package unnamed

import kotlin.reflect.KProperty

class PackageMemberScope(
    storageManager: StorageManager,
    val owner: PackageFragment,
    val isBinary: Boolean,
) : MemberScopeBase() {

    val functionsCache: LazyValue
    val propertiesCache: LazyValue

    init {
        val kind = ClassKind.CLASS
        // Providers 0 and 1 must line up with delegatedProperties entries 0 and 1; each getValue
        // call pairs a cache with that index.
        functionsCache = LazyValue(storageManager, MemberListProvider(this, 0))
        propertiesCache = LazyValue(storageManager, MemberListProvider(this, 1))
    }

    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<SimpleFunction> {
        val functions = LazyProperties.getValue(functionsCache, delegatedProperties[0]) as List<SimpleFunction>
        val result = CompactList<SimpleFunction>()

        // A linear scan that copies matching names into a fresh CompactList, so an unknown name
        // yields an empty collection rather than null.
        for (function in functions) {
            if (function.name == name) {
                result.add(function)
            }
        }

        return result
    }

    override fun getAllDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean,
    ): Collection<Any?> {
        val functions = LazyProperties.getValue(functionsCache, delegatedProperties[0]) as List<*>
        // Puts all functions first, then all properties.
        return functions + (LazyProperties.getValue(propertiesCache, delegatedProperties[1]) as List<*>)
    }

    /**
     * This scope contributes no classifiers for any name.
     */
    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? {
        return null
    }

    override fun getContributedProperties(name: Name, location: LookupLocation): Collection<FunctionDescriptor> {
        val properties = LazyProperties.getValue(propertiesCache, delegatedProperties[1]) as List<FunctionDescriptor>
        val result = CompactList<FunctionDescriptor>()

        for (property in properties) {
            if (property.name == name) {
                result.add(property)
            }
        }

        return result
    }

    companion object {
        /**
         * The property references passed to LazyProperties.getValue: index 0 names functions and
         * index 1 names properties.
         */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(
            ExceptionFactory.propertyReference(
                PackageMemberScope::class.java, "functions", "getFunctions()Ljava/util/List;", 0),
            ExceptionFactory.propertyReference(
                PackageMemberScope::class.java, "properties", "getProperties()Ljava/util/List;", 0)
        )
    }
}
