package unnamed;

/**
 * <p>Description of a binary image, normally a dynamic shared object (DSO)
 * which is an executable or a library. A list of these objects can be
 * retrieved from the operating system to know what's loaded into memory
 * and where it was loaded from.
 */

public final class BinaryImage extends ValueObject {
  /**
   * The base address of the image when it was loaded into memory. All
   * addresses in the stack trace are actual memory addresses, so to
   * symbolicate addresses we need to know where the binary image
   * was loaded.
   */
  public final long baseAddress;
  /**
   * Size of the binary in memory.
   */
  public final long size;
  /**
   * The unique name of the package.
   */
  public final String name;
  /**
   * The Unique ID identifying this code file uniquely.
   */
  public final String uuid;

  /**
   * @param baseAddress The base address of the image
   * @param size      Size of the binary in memory.
   * @param name      The unique name of the package.
   * @param uuid      The Unique ID identifying this code file uniquely.
   */
  public BinaryImage(long baseAddress, long size, String name, String uuid) {
    this.baseAddress = baseAddress;
    this.size = size;
    this.name = name;
    this.uuid = uuid;
  }

  @Override public final boolean equals(Object o){
    if (o == this) { return true; }
    if (!(o instanceof BinaryImage)) { return false; }
    BinaryImage that = (BinaryImage)o;
    return this.baseAddress == that.baseAddress
      && size == that.size
      && name.equals(that.name)
      && (uuid == null ? that.uuid == null : uuid.equals(that.uuid));
  }

  @Override public final int hashCode(){
    int h = 1;
    h *= 1000003;
    h ^= (int) ((baseAddress >>> 32) ^ baseAddress);
    h *= 1000003;
    h ^= (int) ((size >>> 32) ^ size);
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= (uuid == null) ? 0 : uuid.hashCode();
    return h;
  }

  @Override public final String toString(){
    return BundleChecks.appendAndBuild(new StringBuilder("BinaryImage{baseAddress=").append(baseAddress)
         .append(", size=").append(size)
         .append(", name=").append(name)
         .append(", uuid="), uuid, "}");
  }
}
