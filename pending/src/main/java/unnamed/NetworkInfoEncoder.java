/*
 * Encodes connection details as two named fields through the shared INSTANCE; the networkType and
 * mobileSubtype keys are created once at class load, and encode writes both values from the source
 * to the output context.
 */
package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements EventConsumer {
    public static final NetworkInfoEncoder INSTANCE;
    public static final fq1 mobileSubtypeKey;
    public static final fq1 networkTypeKey;

    static {
        INSTANCE = new NetworkInfoEncoder();
        networkTypeKey = fq1.a("networkType");
        mobileSubtypeKey = fq1.a("mobileSubtype");
    }

    @Override
    public final void encode(Object source, Object output) throws IOException {
        ConnectionDetailsImpl info = (ConnectionDetailsImpl) ((ConnectionDetails) source);
        w24 context = (w24) output;
        context.a(NetworkInfoEncoder.networkTypeKey, info.networkType);
        context.a(NetworkInfoEncoder.mobileSubtypeKey, info.mobileSubtype);
    }
}
