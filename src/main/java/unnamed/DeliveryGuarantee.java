/*
 * Three delivery guarantees; declaration order sets each constant's ordinal.
 */
package unnamed;

public enum DeliveryGuarantee {
  AT_MOST_ONCE,
  EXACTLY_ONCE,
  AT_LEAST_ONCE,
}
