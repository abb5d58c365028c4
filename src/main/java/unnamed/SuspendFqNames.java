/*
 * Holds the FqName kotlin.suspend as a constant, and its static initializer builds the matching
 * ClassId in the built-ins package.
 */
package unnamed;

public abstract class SuspendFqNames {
    public static final kotlin.reflect.jvm.internal.impl.name.FqName SUSPEND = new kotlin.reflect.jvm.internal.impl.name.FqName("kotlin.suspend");

    static {
        new kotlin.reflect.jvm.internal.impl.name.ClassId(kotlin.reflect.jvm.internal.impl.builtins.StandardNames.BUILT_INS_PACKAGE_FQ_NAME, kotlin.reflect.jvm.internal.impl.name.Name.identifier("suspend"));
    }
}
