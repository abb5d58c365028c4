/*
 * Immutable holder of a Boolean that may be null.
 */
package unnamed;

public final class Flag {
    public final Boolean value;

    public Flag(Boolean bool) {
        this.value = bool;
    }
}
