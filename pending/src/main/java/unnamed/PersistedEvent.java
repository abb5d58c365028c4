/*
 * Immutable record tying a stored id to its transport context and event. It has value equality
 * over all three fields.
 */
package unnamed;

public final class PersistedEvent {
  public final long id;
  public final TransportContextInfo transportContext;
  public final EventRecord event;

  public PersistedEvent(long id, TransportContextInfo transportContext, EventRecord event) {
    this.id = id;
    this.transportContext = transportContext;
    this.event = event;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PersistedEvent) {
      PersistedEvent that = (PersistedEvent) o;
      return (this.id == that.id)
          && (this.transportContext.equals(that.transportContext))
          && (this.event.equals(that.event));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The compound assignment keeps only the low 32 bits, folding the id's high half into its low
    // half. For example, id (1L<<32)|5 folds to 1^5 = 4.
    h ^= (id >>> 32) ^ id;
    h *= 1000003;
    h ^= transportContext.hashCode();
    h *= 1000003;
    h ^= event.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "PersistedEvent{" +
        "id=" + id + ", " +
        "transportContext=" + transportContext + ", " +
        "event=" + event +
        "}";
  }

}
