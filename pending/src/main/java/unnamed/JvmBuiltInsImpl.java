/*
 * Supplies the JVM built-ins for Kotlin reflection. A single customizer object, created lazily
 * through the storage manager, answers both as the built-ins source and as the package-fragment
 * filter. The additional built-in classes are derived from the superclass's set and a
 * ClassDescriptorFactory for the built-ins module.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

public final class JvmBuiltInsImpl extends ClassResolver {
    /**
     * PROPERTIES[0] describes the customizer property and is handed, with the delegate, to
     * LazyProperties.getValue whenever the customizer is read.
     */
    public static final KProperty[] PROPERTIES = new KProperty[]{ExceptionFactory.createProperty(JvmBuiltInsImpl.class, "customizer", "getCustomizer()Lorg/jetbrains/kotlin/builtins/jvm/JvmBuiltInsCustomizer;", 0)};
    public BuiltInsSettings settings;
    public final LazyValue3 customizerDelegate;

    public JvmBuiltInsImpl(StorageManager storageManager) {
        super(storageManager);
        this.customizerDelegate = new LazyValue3(storageManager, new IndexedLambda(8, this, storageManager));
    }

    public final JvmBuiltInsCustomizer getCustomizer() {
        return (JvmBuiltInsCustomizer) LazyProperties.getValue(this.customizerDelegate, PROPERTIES[0]);
    }

    @Override
    public final ClassPartsProvider getBuiltInsSource() {
        return getCustomizer();
    }

    @Override
    public final Iterable getAdditionalBuiltInsClasses() {
        Iterable iterable = super.getAdditionalBuiltInsClasses();
        JvmContext module = getBuiltInsModule();
        StorageManager storageManager = this.storageManager;
        // The superclass's classes and a new ClassDescriptorFactory over this storage manager and
        // the built-ins module are passed to CollectionsKt.P, whose result is returned.
        return CollectionsKt.P(iterable, new ClassDescriptorFactory(storageManager, module));
    }

    @Override
    public final DeclarationFilter getCustomizerAsPackageFragment() {
        return getCustomizer();
    }
}
