package unnamed;

public final class ProtoInfo {

  public final com.google.protobuf.MessageLite defaultInstance;
  public final String info;
  public final Object[] objects;
  public final int flags;

  public ProtoInfo(com.google.protobuf.MessageLite defaultInstance, String info, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;
    int position = 0;
    int value = info.charAt(position++);
    if (value < 0xD800) {
      this.flags = value;
      return;
    }
    // Each character at or above 0xD800 carries 13 more bits of the value.
    int result = value & 0x1fff;
    int shift = 13;
    while ((value = info.charAt(position++)) >= 0xD800) {
      result |= (value & 0x1fff) << shift;
      shift += 13;
    }

    this.flags = result | (value << shift);
  }

  /** Derives a kind code from the low flag bits. */
  public int getCardinality() {
    // Bit 0 wins over bit 2: flags 0x5 gives 1, 0x4 gives 3, 0x0 gives 2.
    if ((flags & 0x1) != 0) {
      return 1;
    }
    if ((flags & 0x4) == 0x4) {
      return 3;
    }
    return 2;
  }

}
