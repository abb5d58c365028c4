/*
 * Defines the contract for typed values stored in an Android Bundle: each subclass reads a value
 * by key, writes one, parses one from a string and reports a name. The static block creates the
 * shared instances once, when the class loads. There are two groups, non-null and nullable, and
 * each instance is built with an index and a flag.
 */
package unnamed;

import android.os.Bundle;

public abstract class ArgumentType {
    public static final NonNullArgumentType nonNullType0;
    public static final NonNullArgumentType nonNullType1;
    public static final NonNullArgumentType nonNullType2;
    public static final NonNullArgumentType nonNullType3;
    public static final NonNullArgumentType nonNullType4;
    public static final NonNullArgumentType nonNullType5;
    public static final NullableArgumentType nullableType0;
    public static final NullableArgumentType nullableType1;
    public static final NullableArgumentType nullableType2;
    public static final NullableArgumentType nullableType3;
    public static final NullableArgumentType nullableType4;
    public static final NullableArgumentType nullableType5;
    public static final NullableArgumentType nullableType6;
    public static final NullableArgumentType nullableType7;
    public static final NullableArgumentType nullableType8;
    public static final NullableArgumentType nullableType9;
    /**
     * Set once by the constructor; each shared instance gets its value from the second argument
     * passed in the static block.
     */
    public final boolean nullable;

    public ArgumentType(boolean nullable) {
        this.nullable = nullable;
    }

    public abstract Object get(String str, Bundle bundle);

    public abstract String getName();

    public abstract Object parseValue(String str);

    public abstract void put(Bundle bundle, String str, Object obj);

    static {
        // Each shared instance is built on its own from an index and a flag, and none refers to
        // another, so the order of these assignments does not change the result.
        nonNullType2 = new NonNullArgumentType(2, false);
        nonNullType4 = new NonNullArgumentType(4, false);
        nullableType4 = new NullableArgumentType(4, true);
        nullableType5 = new NullableArgumentType(5, true);
        nonNullType3 = new NonNullArgumentType(3, false);
        nullableType6 = new NullableArgumentType(6, true);
        nullableType7 = new NullableArgumentType(7, true);
        nonNullType1 = new NonNullArgumentType(1, false);
        nullableType2 = new NullableArgumentType(2, true);
        nullableType3 = new NullableArgumentType(3, true);
        nonNullType0 = new NonNullArgumentType(0, false);
        nullableType0 = new NullableArgumentType(0, true);
        nullableType1 = new NullableArgumentType(1, true);
        nonNullType5 = new NonNullArgumentType(5, true);
        nullableType8 = new NullableArgumentType(8, true);
        nullableType9 = new NullableArgumentType(9, true);
    }

    /**
     * By default the previous value is ignored and the string is parsed afresh through parseValue;
     * a subclass may override this to merge the two.
     */
    public Object parseValueWithDefault(Object obj, String str) {
        return parseValue(str);
    }

    /**
     * String.valueOf turns a null value into the text "null" instead of throwing.
     */
    public String valueToString(Object obj) {
        return String.valueOf(obj);
    }

    /**
     * Final, so every subclass prints as its getName() result.
     */
    @Override
    public final String toString() {
        return getName();
    }
}
