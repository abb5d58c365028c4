package unnamed;

/**
 * Version 1.0.7; an empty version is also built when the class loads.
 */
public final class ProtocolVersion extends kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion {
    public static final ProtocolVersion CURRENT = new ProtocolVersion(new int[]{1, 0, 7});

    public ProtocolVersion(int[] versionArray) {
        super(versionArray);
    }

    static {
        // This empty-array instance is not stored; only CURRENT stays reachable.
        new ProtocolVersion(new int[0]);
    }
}
