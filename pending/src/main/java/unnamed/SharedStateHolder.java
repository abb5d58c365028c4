/*
 * One xm3, built at class initialization and shared through this static field.
 */
package unnamed;

public abstract class SharedStateHolder {
    public static final xm3 sharedState = new xm3();
}
