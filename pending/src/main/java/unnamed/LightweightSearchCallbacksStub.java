/*
 * Holds a Callback, passes 4 to the base constructor and registers itself via attachInterface
 * under the ILightweightAppDataSearchCallbacks descriptor.
 */
package unnamed;

public final class LightweightSearchCallbacksStub extends BaseSettings {

    public final Callback callback;

    public LightweightSearchCallbacksStub(Callback callback) {
        super(4);
        attachInterface(this, "com.google.android.gms.appdatasearch.internal.ILightweightAppDataSearchCallbacks");
        this.callback = callback;
    }
}
