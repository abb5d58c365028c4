package unnamed;

/**
 * Static holder for the kotlin.suspend name; being abstract, it cannot be instantiated.
 */
public abstract class SuspendFqNames {
    public static final ClassId3 SUSPEND = new ClassId3("kotlin.suspend");

    static {
        new ClassIdentifier(StandardPackageNames.BASE_PACKAGE, Name.identifier("suspend"));
    }
}
