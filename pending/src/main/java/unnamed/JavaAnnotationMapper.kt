/*
 * Maps Kotlin standard annotation names to the matching Java annotations found through an
 * AnnotationLookup, and wraps what it finds in annotation descriptors. mapAnnotation picks which
 * Java name to look for and hands a found entry to mapAnnotationArgument. That method then chooses
 * the descriptor class by comparing the entry's class id with ids built from DefaultNames.
 */
package unnamed

object JavaAnnotationMapper {
    val messageKey: Name = Name.identifier("message")

    val allowedTargetsKey: Name = Name.identifier("allowedTargets")

    val valueKey: Name = Name.identifier("value")

    /**
     * Only these three names are translated through this map; deprecated is handled separately in
     * mapAnnotation, and any other name makes mapAnnotation return null.
     */
    val kotlinToJavaNameMap: Map<QualifiedName, QualifiedName> = mapOf(
        StandardAnnotationNames.target to DefaultNames.targetAnnotation,
        StandardAnnotationNames.retention to DefaultNames.retentionAnnotation,
        StandardAnnotationNames.mustBeDocumented to DefaultNames.documentedAnnotation,
    )

    fun mapAnnotation(name: QualifiedName, lookup: AnnotationLookup, context: ClassDescriptorContext): AnnotationDescriptor? {
        // The deprecated case is tried first and returns without calling mapAnnotationArgument
        // when the lookup finds the Java deprecated annotation; when the lookup finds nothing, the
        // name falls through to the map lookup, which has no entry for it.
        if (name == StandardAnnotationNames.deprecated) {
            val deprecatedAnnotation = lookup.findAnnotation(DefaultNames.deprecatedAnnotation)
            if (deprecatedAnnotation != null) {
                return RetentionAnnotationDescriptor(deprecatedAnnotation, context)
            }
        }
        val javaName = kotlinToJavaNameMap[name]
        if (javaName != null) {
            val annotation = lookup.findAnnotation(javaName)
            if (annotation != null) {
                return mapAnnotationArgument(annotation, context, false)
            }
        }
        return null
    }

    fun mapAnnotationArgument(annotation: AnnotationEntry, context: ClassDescriptorContext, mapArray: Boolean): AnnotationDescriptor? {
        // Each comparison builds a ClassId from a DefaultNames name's parent and short name, and
        // the first match decides the descriptor. A deprecated class yields null, and any other
        // class gets an AnnotationContext carrying mapArray.
        val annotationClassId = ClassIdBuilder.classIdOf(
            ScopeProvider.javaClassOf(ScopeProvider.annotationClassOf(annotation.annotation))
        )
        val targetName = DefaultNames.targetAnnotation
        val classId = ClassId(targetName.parent(), targetName.unsafe.shortName())
        if (annotationClassId == classId) {
            return LazyAnnotationDescriptor(annotation, context)
        }
        val retentionName = DefaultNames.retentionAnnotation
        val classId2 = ClassId(retentionName.parent(), retentionName.unsafe.shortName())
        if (annotationClassId == classId2) {
            return AllowedTargetsAnnotationDescriptor(annotation, context)
        }
        val documentedName = DefaultNames.documentedAnnotation
        val classId3 = ClassId(documentedName.parent(), documentedName.unsafe.shortName())
        if (annotationClassId == classId3) {
            return AnnotationDescriptorBase(context, annotation, StandardAnnotationNames.mustBeDocumented)
        }
        val deprecatedName = DefaultNames.deprecatedAnnotation
        if (annotationClassId == ClassId(deprecatedName.parent(), deprecatedName.unsafe.shortName())) {
            return null
        }
        return AnnotationContext(annotation, context, mapArray)
    }
}
