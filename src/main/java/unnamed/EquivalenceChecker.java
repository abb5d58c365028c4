/*
 * Equality strategy chosen by kind: kind 0 compares byte arrays by content, and any other kind
 * uses null-aware equals.
 */
package unnamed;

import java.util.Arrays;

public final class EquivalenceChecker extends EqualityStrategy {
    public final int kind;

    public EquivalenceChecker(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final boolean equivalent(Object a, Object b) {
        switch (this.kind) {
            case 0:
                return Arrays.equals((byte[]) a, (byte[]) b);
            // Two nulls count as equal; a null and a non-null value do not.
            default:
                if (a == null)
                    return b == null;

                return a.equals(b);
        }
    }
}
