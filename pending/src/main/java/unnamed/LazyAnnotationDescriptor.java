/*
 * Represents an annotation whose value-argument map is computed only when first asked for. The
 * constructor wraps a producer in a lazy value created from the context container's storage
 * manager. getAllValueArguments reads that lazy value through the single delegated property entry,
 * so the map is computed on first access.
 */
package unnamed;

import java.util.Map;

public final class LazyAnnotationDescriptor extends AnnotationDescriptorBase {
    /**
     * Holds the single property descriptor for allValueArguments. Index 0 is the entry
     * getAllValueArguments passes when reading the lazy value.
     */
    public static final KProperty[] delegatedProperties = {ExceptionFactory.createProperty(LazyAnnotationDescriptor.class, "allValueArguments", "getAllValueArguments()Ljava/util/Map;", 0)};
    public final LazyValue3 valueArgumentsLazy;

    public LazyAnnotationDescriptor(ClassId2 classId, LazyJavaResolverContext c) {
        classId.getClass();
        c.getClass();
        super(c, classId, NoSourceElement.INSTANCE);
        StorageManager storageManager = ((ClassDescriptor3) c.container).storageManager;
        ArgsProducer producer = new ArgsProducer(19, this);
        storageManager.getClass();
        // Nothing is computed here. The producer runs only when the value is first read.
        this.valueArgumentsLazy = new LazyValue3(storageManager, producer);
    }

    @Override
    public final Map getAllValueArguments() {
        KProperty property = delegatedProperties[0];
        return (Map) LazyProperties.getValue(this.valueArgumentsLazy, property);
    }
}
