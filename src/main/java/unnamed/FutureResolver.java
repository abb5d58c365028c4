/*
 * Callback contract that receives a CallbackToFutureAdapter completer and returns an Object.
 */
package unnamed;

public interface FutureResolver {
    Object attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer);
}
