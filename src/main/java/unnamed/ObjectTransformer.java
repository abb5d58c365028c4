/*
 * Declares a single method that maps one object to another.
 */
package unnamed;

public interface ObjectTransformer {
    Object transform(Object obj);
}
