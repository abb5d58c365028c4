/*
 * A value-carrying base for RealmAny handlers. It keeps one value, either a Long or a Serializable
 * paired with a NativeRealmAny. Casting, equality, hashing and printing all depend on that value
 * alone.
 */
package unnamed;

import io.realm.internal.core.NativeRealmAny;

import java.io.Serializable;

public abstract class RealmAnyValue2 extends RealmAnyHandler {
    public final Object value;

    public RealmAnyValue2(Long l, RealmReference realmReference) {
        super(realmReference);
        this.value = l;
    }

    @Override
    public final Object castValue(Class cls) {
        // Class.cast throws ClassCastException when the value is not of the requested type, and a
        // null value casts to null.
        return cls.cast(this.value);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Needs the exact same runtime class, not instanceof, so a different subclass holding an
        // equal value is unequal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Values compare with equals, and two null values count as equal, matching the hash of 0
        // for null.
        Object obj2 = ((RealmAnyValue2) obj).value;
        Object obj3 = this.value;
        if (obj3 == null) {
            if (obj2 == null) {
                return true;
            }
            return false;
        } else if (obj3.equals(obj2)) {
            return true;
        } else {
            return false;
        }
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Object obj = this.value;
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.value.toString();
    }

    public RealmAnyValue2(Serializable serializable, RealmReference realmReference, NativeRealmAny nativeRealmAny) {
        super(realmReference, nativeRealmAny);
        this.value = serializable;
    }
}
