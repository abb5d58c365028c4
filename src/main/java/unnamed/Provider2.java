/*
 * Supplies an object through a single get method.
 */
package unnamed;

public interface Provider2 {
  Object get();
}
