/*
 * A message class for one sleep session, holding a session id, label, payload bytes, timestamp and
 * a repeated list of SleepSessionEntry. Each setter marks its field with its own bit in
 * bitField0_. The entries list starts as a shared immutable empty list that addEntries replaces
 * with a mutable copy on first write. dynamicMethod is the single hook returning the default
 * instance, a new instance, a builder, the parser or schema info. The static initializer creates
 * and registers the default instance that these rest on.
 */
package unnamed;

public final class SleepSessionData extends ProtoMessage {
    /**
     * Built lazily with double-checked locking; volatile makes the stored parser visible to other
     * threads.
     */
    private static volatile MessageParser PARSER;
    private static final SleepSessionData DEFAULT_INSTANCE;
    private int bitField0_;
    private ByteData payload_;
    /**
     * Shared empty list; it is not mutable, so the first addEntries copies it.
     */
    private ProtoList entries_ = ProtoArrayList.EMPTY;
    private String sessionId_ = "";
    private String label_ = "";
    private long timestamp_;

    public static SleepSessionData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void addEntries(SleepSessionEntry sleepSessionEntry) {
        ProtoList protoList = this.entries_;
        // Copy-on-write: the shared immutable list is never changed, only replaced by a mutable
        // copy.
        if (!((AbstractProtoList) protoList).isMutable) {
            this.entries_ = MessageUtils.mutableCopy(protoList);
        }
        this.entries_.add(sleepSessionEntry);
    }

    // Returns the metadata, instance, builder or parser for the given method code.
    @Override
    public final Object dynamicMethod(int i) {
        // The code is shifted down by one: 1 gives the byte 1, 3 schema info, 4 a new instance, 5
        // a builder, 6 the default instance and 7 the parser.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        if (i2 != 6) {
                            throw null;
                        }
                        MessageParser parser = PARSER;
                        if (parser == null) {
                            synchronized (SleepSessionData.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    return new SleepSessionDataBuilder(DEFAULT_INSTANCE);
                }
                return new SleepSessionData();
            }
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", SleepSessionEntry.class});
        }
        return (byte) 1;
    }

    public final String getLabel() {
        return this.label_;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    public final ProtoList getEntriesList() {
        return this.entries_;
    }

    public final int getEntriesCount() {
        return this.entries_.size();
    }

    public final String getSessionId() {
        return this.sessionId_;
    }

    public final ByteData getPayload() {
        return this.payload_;
    }

    public final void setSessionId(String str) {
        // Null is rejected with NullPointerException before any state changes, as in the other
        // object setters.
        str.getClass();
        // Presence bits: 1 session id, 2 payload, 4 label, 8 timestamp; setting a field again
        // leaves its bit set.
        this.bitField0_ |= 1;
        this.sessionId_ = str;
    }

    public final void setPayload(ByteData byteData) {
        byteData.getClass();
        this.bitField0_ |= 2;
        this.payload_ = byteData;
    }

    public final void setLabel(String str) {
        str.getClass();
        this.bitField0_ |= 4;
        this.label_ = str;
    }

    public final void setTimestamp(long j) {
        this.bitField0_ |= 8;
        this.timestamp_ = j;
    }

    public SleepSessionData() {
        // The payload starts as ByteData.EMPTY, and setPayload rejects null, so getPayload never
        // returns null.
        ByteData byteData = ByteData.EMPTY;
        this.payload_ = byteData;
    }

    public static SleepSessionDataBuilder newBuilder() {
        // Builders are seeded from the default instance, which the static block sets first.
        return (SleepSessionDataBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        // Runs at class load, so DEFAULT_INSTANCE exists before any static method is used.
        SleepSessionData sleepSessionData = new SleepSessionData();
        DEFAULT_INSTANCE = sleepSessionData;
        ProtoMessage.registerDefaultInstance(SleepSessionData.class, sleepSessionData);
    }
}
