package unnamed;

/**
 * Only the reference is fixed at construction; value is never reassigned here.
 */
public final class ValueHolder {
  public final HeldValue value;

  /** Creates a new ValueHolder with given initial value. */
  public ValueHolder(HeldValue value) {
    this.value = value;
  }
}
