/*
 * Computes one of three facts about the Java annotation held by owner, chosen by mode when invoke
 * runs. Mode 0 gives the annotation's qualified name, mode 1 its Kotlin type, and any other mode a
 * map from argument names to resolved constant values. Nothing is cached, so every call repeats
 * the work, and callers must cast the Any? result to the type their mode yields.
 */
package unnamed

class AnnotationResolveTask(
    val owner: AnnotationContext,
    val mode: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                // Goes from the annotation to its annotation class, then to the Java class, then
                // to a ClassId, and flattens that into a single FqName.
                ClassIdBuilder.classIdOf(Utils.javaClassOf(Utils.annotationClassOf(owner.javaAnnotation.annotation))).asSingleFqName()
            }

            1 -> {
                val fqName = owner.fqName()
                val javaAnnotation = owner.javaAnnotation
                // A missing name gives an error type labelled with the annotation's text rather
                // than a thrown exception.
                if (fqName == null) {
                    ErrorFactory.createErrorType(ErrorCode.NOT_FOUND_FQNAME_FOR_JAVA_ANNOTATION, javaAnnotation.toString())
                } else {
                    // The cast throws ClassCastException if the context's components are of any
                    // other type.
                    val components = owner.context.components as ClassDescriptor3
                    val module = components.module
                    val builtIns = module.builtIns()
                    val mappedClassId = JvmMappings.mapKotlinToJava(fqName)
                    // The mapped id is checked against the built-ins first, so an annotation with
                    // a built-in counterpart resolves to that descriptor.
                    var descriptor = if (mappedClassId != null) builtIns.findClass(mappedClassId.asSingleFqName()) else null
                    if (descriptor == null) {
                        val javaClassRef = JavaClassRef(Utils.javaClassOf(Utils.annotationClassOf(javaAnnotation.annotation)))
                        // Falls back to a placeholder class when the resolver does not know the annotation.
                        descriptor = components.resolverHolder.resolver.resolveDeclaredType(javaClassRef)
                            ?: AppContext.resolveNotFoundClass(
                                module,
                                ClassId(fqName.parent(), fqName.unsafe.shortName()),
                                components.resolverSettings.components().notFoundClasses
                            )
                    }
                    // Every branch above leaves a non-null descriptor, so the default type always
                    // exists.
                    descriptor.defaultType()
                }
            }

            else -> {
                val names = owner.javaAnnotation.arguments()
                val result = ArrayList<Pair<Name, ConstantValue<*>>>()
                // The cast throws if arguments() returns anything other than an ArrayList.
                for (element in names as ArrayList<JavaAnnotationArgument>) {
                    // An argument with no name, such as the lone value of a single-value
                    // annotation, is stored under the default name.
                    val name = element.name ?: DefaultNames.DEFAULT_NAME
                    val value = owner.resolveValue(element)
                    // Arguments whose value resolves to null are dropped, so the map can hold
                    // fewer entries than the annotation has arguments.
                    val pair = if (value != null) Pair(name, value) else null
                    if (pair != null) {
                        result.add(pair)
                    }
                }
                PairMaps.toMap(result)
            }

        }
    }
}
