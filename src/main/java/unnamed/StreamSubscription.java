/*
 * Interface with two operations: request, taking a long count, and cancel.
 */
package unnamed;

public interface StreamSubscription {

  void request(long n);

  void cancel();
}
