/*
 * Runtime instance of the LogEventType annotation that carries a tag and always reports
 * IntEncoding.DEFAULT, with equals, hashCode and toString written out by hand.
 */
package unnamed;

public final class ProtobufTagAnnotation
  implements LogEventType
{
  public final int tag;
  
  public ProtobufTagAnnotation(int tag)
  {
    this.tag = tag;
  }
  
  @Override
  public final Class annotationType()
  {
    return LogEventType.class;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    // Equal to any LogEventType, including instances of other classes, whose tag matches and whose
    // encoding equals DEFAULT.
    if ((other instanceof LogEventType))
    {
      LogEventType annotation = (LogEventType)other;
      if ((this.tag == annotation.tag()) && (IntEncoding.DEFAULT.equals(annotation.intEncoding()))) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    int tag = this.tag;
    // The tag and the encoding's hash are each xored with their own fixed constant and then added,
    // so objects that are equal here also hash the same.
    return (tag ^ 0xDE0D66) + (IntEncoding.DEFAULT.hashCode() ^ 0x79AD669E);
  }
  
  @Override
  public final IntEncoding intEncoding()
  {
    return IntEncoding.DEFAULT;
  }
  
  @Override
  public final int tag()
  {
    return this.tag;
  }
  
  @Override
  public final String toString()
  {
    int tag = this.tag;
    IntEncoding encoding = IntEncoding.DEFAULT;
    return "@com.google.firebase.encoders.proto.Protobuf(tag=" + tag + "intEncoding=" + encoding + ")";
  }
}
