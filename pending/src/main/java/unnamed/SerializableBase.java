/*
 * Abstract Serializable base whose constructor always passes 0 to ObjectBase.
 */
package unnamed;

import java.io.Serializable;

public abstract class SerializableBase extends ObjectBase implements Serializable {
    public SerializableBase() {
        super(0);
    }
}
