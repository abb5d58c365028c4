/*
 * Map key that matches by object identity plus an int code, never through the referenced object's
 * own equals.
 */
package unnamed;

public final class IdentityKey {
    public final Object reference;
    public final int code;

    public IdentityKey(int code, Object reference) {
        this.reference = reference;
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IdentityKey)) {
            return false;
        } else {
            Object ownReference = this.reference;
            IdentityKey key = (IdentityKey)other;
            if (ownReference == key.reference && this.code == key.code) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.reference) * '\uffff' + this.code;
    }
}
