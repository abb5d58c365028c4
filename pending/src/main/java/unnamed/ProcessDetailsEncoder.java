/*
 * Encodes a ProcessDetailsRecord by adding its process name, pid, importance and default-process
 * flag to an ObjectEncoderContext. Each value goes under a field descriptor created once in the
 * static block and shared through the single INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class ProcessDetailsEncoder implements EventConsumer {
    public static final ProcessDetailsEncoder INSTANCE;
    public static final FieldDescriptor PROCESS_NAME_DESCRIPTOR;
    public static final FieldDescriptor PID_DESCRIPTOR;
    public static final FieldDescriptor IMPORTANCE_DESCRIPTOR;
    public static final FieldDescriptor DEFAULT_PROCESS_DESCRIPTOR;

    static {
        INSTANCE = new ProcessDetailsEncoder();
        FieldDescriptor pd = FieldDescriptor.of("processName");
        PROCESS_NAME_DESCRIPTOR = pd;
        FieldDescriptor pid = FieldDescriptor.of("pid");
        PID_DESCRIPTOR = pid;
        FieldDescriptor importance = FieldDescriptor.of("importance");
        IMPORTANCE_DESCRIPTOR = importance;
        FieldDescriptor defaultProcess = FieldDescriptor.of("defaultProcess");
        DEFAULT_PROCESS_DESCRIPTOR = defaultProcess;
    }

    @Override
    public final void encode(Object obj, Object ctxObj) throws IOException {
        // Both arguments are cast without checks, so other types fail with ClassCastException.
        // Fields are added in a fixed order, starting with the name, and any IOException from the
        // context propagates.
        ProcessDetailsRecord process = (ProcessDetailsRecord) obj;
        ObjectEncoderContext ctx = (ObjectEncoderContext) ctxObj;
        FieldDescriptor descriptor1 = PROCESS_NAME_DESCRIPTOR;
        ctx.add(descriptor1, process.processName);
        FieldDescriptor descriptor2 = PID_DESCRIPTOR;
        ctx.add(descriptor2, process.pid);
        FieldDescriptor descriptor3 = IMPORTANCE_DESCRIPTOR;
        ctx.add(descriptor3, process.importance);
        FieldDescriptor descriptor4 = DEFAULT_PROCESS_DESCRIPTOR;
        ctx.add(descriptor4, process.defaultProcess);
    }
}
