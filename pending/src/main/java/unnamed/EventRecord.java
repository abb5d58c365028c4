/*
 * Holds an event's payload bytes and payload type, its policy and policy flags, two scope objects,
 * and its target with the target id.
 */
package unnamed;

import java.util.Arrays;

public final class EventRecord
{
  public final EventPolicy policy;
  public final EventTarget target;
  public final byte[] wirePayload;
  public final PayloadType wirePayloadType;
  public final int wirePolicyFlags;
  public final Object wireScopeInfo;
  public final Object wireScopeKey;
  public final String targetId;
  
  public EventRecord(Object wireScopeInfo, Object wireScopeKey, byte[] wirePayload, PayloadType wirePayloadType, EventPolicy policy, int wirePolicyFlags, String targetId, EventTarget target)
  {
    this.wireScopeInfo = wireScopeInfo;
    this.wireScopeKey = wireScopeKey;
    // The payload is copied, so later writes to the caller's array leave the record unchanged; a
    // null payload throws NullPointerException here.
    this.wirePayload = Arrays.copyOf(wirePayload, wirePayload.length);
    this.wirePayloadType = wirePayloadType;
    this.policy = policy;
    this.wirePolicyFlags = wirePolicyFlags;
    this.targetId = targetId;
    this.target = target;
  }
}
