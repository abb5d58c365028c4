/*
 * Immutable bundle of a nullability qualifier, a mutability qualifier and two flags, compared by
 * value. NONE has no qualifiers and both flags false. The two-argument constructor leaves
 * mutability null and the warning flag false. equals, hashCode and toString all cover the same
 * four fields.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.MutabilityQualifier;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier;

public final class JavaTypeQualifiers {
    public static final JavaTypeQualifiers NONE;
    public final NullabilityQualifier nullability;
    public final MutabilityQualifier mutability;
    public final boolean isNullabilityQualifierForWarning;
    public final boolean definitelyNotNull;

    /**
     * Argument order differs from field order: definitelyNotNull comes before isForWarning, so
     * swapping them at a call site silently swaps the flags.
     */
    public JavaTypeQualifiers(NullabilityQualifier nullabilityQualifier, MutabilityQualifier mutabilityQualifier, boolean isDefinitelyNotNull, boolean isForWarning) {
        this.nullability = nullabilityQualifier;
        this.mutability = mutabilityQualifier;
        this.isNullabilityQualifierForWarning = isForWarning;
        this.definitelyNotNull = isDefinitelyNotNull;
    }

    static {
        // No nullability and not definitely-not-null; through the shorter constructor this also
        // means null mutability and no warning flag.
        NONE = new JavaTypeQualifiers(null, false);
    }

    public JavaTypeQualifiers(NullabilityQualifier nullability, boolean definitelyNotNull) {
        this(nullability, null, definitelyNotNull, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof JavaTypeQualifiers)) {
            return false;
        }

        JavaTypeQualifiers other = (JavaTypeQualifiers) obj;

        // Qualifiers are compared by reference, not with equals.
        if (this.nullability != other.nullability) {
            return false;
        }

        if (this.mutability != other.mutability) {
            return false;
        }

        if (this.isNullabilityQualifierForWarning != other.isNullabilityQualifierForWarning) {
            return false;
        }

        return this.definitelyNotNull == other.definitelyNotNull;
    }

    @Override
    public final int hashCode() {
        // Null qualifiers hash as 0, and booleans hash as 1231 or 1237, the values
        // Boolean.hashCode uses. For example, NONE hashes to 31 * (0 + 1237) + 1237 = 39584.
        int result = nullability == null ? 0 : nullability.hashCode();
        result = 31 * result;
        int mutabilityHash = mutability == null ? 0 : mutability.hashCode();
        int combinedHash = result + mutabilityHash;
        int finalHash = 31 * combinedHash;
        int introducesNotNullHash = definitelyNotNull ? 1231 : 1237;
        int warningHash = isNullabilityQualifierForWarning ? 1231 : 1237;
        return 31 * (finalHash + introducesNotNullHash) + warningHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("JavaTypeQualifiers(nullability=");
        sb.append(this.nullability);
        sb.append(", mutability=");
        sb.append(this.mutability);
        sb.append(", definitelyNotNull=");
        sb.append(this.definitelyNotNull);
        sb.append(", isNullabilityQualifierForWarning=");
        sb.append(this.isNullabilityQualifierForWarning);
        sb.append(')');
        return sb.toString();
    }
}
