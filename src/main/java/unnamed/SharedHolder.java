/*
 * Exposes one SharedStore in STATE, created when the class initializes.
 */
package unnamed;

public abstract class SharedHolder {
    public static final SharedStore STATE = new SharedStore();
}
