/*
 * Base class whose defaults do nothing: publish ignores its arguments, and both getters return
 * fixed shared instances.
 */
package unnamed;

import java.util.logging.Level;

public abstract class AbstractLogHandler {
    public void publish(String message, Level level, boolean flag) {
    }

    public StoreWrapper getLevel() {
        return StoreWrapper.EMPTY;
    }

    public CoroutineLauncher getErrorManager() {
        return DefaultLaunchers.DEFAULT;
    }
}
