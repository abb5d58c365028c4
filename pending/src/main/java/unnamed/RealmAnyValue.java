/*
 * Wraps a primitive value for a Realm mixed field and builds its NativeRealmAny according to kind:
 * 0 as Number, 1 as Date, 2 as Double, 3 as ObjectId, any other value as UUID. The Long
 * constructor fixes kind at 0. The other constructor takes kind and an existing NativeRealmAny,
 * which it passes to the base class.
 */
package unnamed;

import io.realm.internal.core.NativeRealmAny;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import org.bson.types.ObjectId;

public final class RealmAnyValue extends PrimitiveAnyOperator {

    // Selects the type the stored value is converted as
    public final int kind;

    public RealmAnyValue(Long value, AnyType type) {
        super(value, type);
        // A Long value therefore always takes the Number branch in createNativeRealmAny and the
        // longValue comparison in equals.
        kind = 0;
    }

    @Override
    public final NativeRealmAny createNativeRealmAny() {
        // If the stored value's class does not match kind, Class.cast throws ClassCastException.
        switch (kind) {
            case 0:
                return new NativeRealmAny((Number) Number.class.cast(value));
            case 1:
                return new NativeRealmAny((Date) Date.class.cast(value));
            case 2:
                return new NativeRealmAny((Double) Double.class.cast(value));
            case 3:
                return new NativeRealmAny((ObjectId) ObjectId.class.cast(value));
            default:
                return new NativeRealmAny((UUID) UUID.class.cast(value));
        }
    }

    @Override
    public boolean equals(Object other) {
        switch (kind) {
            case 0:
                // For kind 0, only another kind 0 RealmAnyValue matches, and values compare by
                // longValue, so any fractional part is dropped.
                if (other == null
                        || !RealmAnyValue.class.equals(other.getClass())
                        || ((RealmAnyValue) other).kind != kind) {
                    return false;
                }

                AnyOperator otherOperator = (AnyOperator) other;
                return ((Number) Number.class.cast(value)).longValue()
                        == ((Number) otherOperator.castValue(Number.class)).longValue();
            default:
                // Kinds other than 0 use the base class comparison.
                return super.equals(other);
        }
    }

    public RealmAnyValue(Serializable value, AnyType type, NativeRealmAny nativeRealmAny, int kind) {
        super(value, type, nativeRealmAny);
        this.kind = kind;
    }
}
