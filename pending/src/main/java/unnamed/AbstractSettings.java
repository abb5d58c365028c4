/*
 * Abstract settings base that passes zero to its parent constructor and implements SettingsOwner.
 */
package unnamed;

public abstract class AbstractSettings extends BaseSettings implements SettingsOwner {
    public static final int DEFAULT_FLAGS = 0;

    protected AbstractSettings() {
        super(0);
    }
}
