/*
 * Passes every constructor argument unchanged to TrackingSessionBase and adds no state or
 * behaviour of its own.
 */
package unnamed;

public final class TrackingSession extends TrackingSessionBase {
    public TrackingSession(SessionOwner owner, PackageFragment packageFragment, kc x, boolean z, int i, SourceElement sourceElement) {
        super(owner, packageFragment, x, z, i, sourceElement);
    }
}
