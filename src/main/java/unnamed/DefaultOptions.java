/*
 * Empty options type whose int constructor ignores its argument.
 */
package unnamed;

public class DefaultOptions {
  public DefaultOptions() { super(); }

  public DefaultOptions(int value) {
    this();
  }
}
