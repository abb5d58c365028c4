/*
 * Holds one non-null SourceValue as a SourceElement. Construction rejects null, and toString
 * prints the class name, a colon and the value.
 */
package unnamed;

import java.util.Objects;

public final class ValueWrapper implements SourceElement {
    public final SourceValue value;

    public ValueWrapper(SourceValue value) {
        Objects.requireNonNull(value);
        this.value = value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName());
        sb.append(": ");
        sb.append(this.value);
        return sb.toString();
    }
}
