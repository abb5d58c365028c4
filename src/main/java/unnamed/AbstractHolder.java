/*
 * Abstract protobuf message-lite base that adds no members of its own.
 */
package unnamed;

public abstract class AbstractHolder extends com.google.protobuf.AbstractMessageLite {
}
