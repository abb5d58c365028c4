/*
 * Holds one shared Serializer and one shared TypeConverter, created once at class load.
 */
package unnamed;

public final class DefaultFactories {

    public static final Serializer defaultSerializer =
            new Serializer(0);

    public static final TypeConverter defaultConverter =
            new TypeConverter(11);

}
