package unnamed

abstract class ReturnValueMatcher(
    s: String,
    val predicate: (KotlinBuiltIns) -> KotlinType?,
) : FunctionCheck {
    private val message: String = "must return $s"

    /**
     * Matches by equality with the type the predicate picks from the module's built-ins.
     */
    override fun check(function: FunctionDescriptor): Boolean = if (function.returnType == predicate(DescriptorMapper.getModule(function).builtIns)) true else false

    override fun getDescription() = message
}
