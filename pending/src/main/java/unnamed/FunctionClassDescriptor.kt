/*
 * Describes a generated function class of a given arity as an abstract public interface with no
 * source element, annotations, constructors or companion, placed in the supplied containing
 * declaration. Its name comes from kind.a(arity). During construction it creates a type
 * constructor and a member scope that both refer back to this descriptor. It then builds the type
 * parameter list P1 to Pn followed by R, which j0 returns.
 */
package unnamed

public class FunctionClassDescriptor(
    public val storageManager: StorageManager,
    containingDeclaration: ContainingModule,
    public val kind: FunctionClassKind,
    public val arity: Int,
) : AbstractClassDescriptor(storageManager, kind.a(arity)) {
    public val containingDeclaration: PackageFragment = containingDeclaration

    public val typeConstructor: FunctionClassTypeConstructor = FunctionClassTypeConstructor(this)

    public val memberScope: FunctionMemberScope = FunctionMemberScope(storageManager, this)

    // P1..Pn for the parameters, followed by R for the result
    public val declaredTypeParameters: List<TypeParameterDescriptor> = ArrayList<TypeParameterDescriptor>().also { list ->
        for (index in 1..arity) {
            // Each parameter is contravariant and takes the current list.size as its index, so for
            // arity 2 P1 gets index 0 and P2 gets index 1.
            list.add(
                TypeParameterFactory.create(
                    this, Variance.IN_VARIANCE,
                    Name.e("P$index"), list.size, storageManager
                )
            )
        }

        // The result parameter is covariant and always added last, so its index equals arity; with
        // arity 0 the list holds only R at index 0.
        list.add(
            TypeParameterFactory.create(
                this, Variance.OUT_VARIANCE,
                Name.e("R"), list.size, storageManager
            )
        )
    }.toList()

    init {
        when (kind) {
            RegularFunctionKind, ReflectFunctionKind, SuspendFunctionKind -> Unit
            else -> kind == ReflectSuspendFunctionKind
        }
    }

    override fun E(): ProtoSchema = EmptySchema
    override fun b(): SourceElement = SourceElement.l
    /**
     * Returns the same member scope whatever visitable is passed in.
     */
    override fun c0(visitable: Visitable): ProtoSchema = memberScope
    override fun d0(): ClassDescriptor? = null
    override fun f_3(): Declaration = containingDeclaration
    override fun f0(): ConstructorDescriptor? = null
    override fun getAnnotations(): ObservableSource = EmptyAnnotations
    override fun getVisibility(): MatchCandidate = MatchComparator.PUBLIC
    override fun h(): Collection<*> = emptyList<Any?>()
    override fun h0(): Boolean = false
    override fun isExternal(): Boolean = false
    override fun isInline(): Boolean = false
    override fun isInner(): Boolean = false
    override fun j0(): List<TypeParameterDescriptor> = declaredTypeParameters
    override fun k0(): Boolean = false
    override fun l0(): Boolean = false
    /**
     * Together with o() returning ABSTRACT, this makes the descriptor an abstract interface rather
     * than a concrete class.
     */
    override fun m(): ClassKind = ClassKind.INTERFACE
    override fun n(): ProtoRegistry = typeConstructor
    override fun n0(): Boolean = false
    override fun o(): Modality = Modality.ABSTRACT
    override fun o0(): Boolean = false
    override fun toString(): String = name.b()
    override fun x(): Boolean = false

    public companion object {
        @JvmField
        public val FUNCTION_CLASS_ID: ClassId = ClassId(StandardPackageNames.KOTLIN_PACKAGE, Name.e("Function"))

        @JvmField
        public val K_FUNCTION_CLASS_ID: ClassId = ClassId(StandardPackageNames.KOTLIN_REFLECT_PACKAGE, Name.e("KFunction"))
    }
}
