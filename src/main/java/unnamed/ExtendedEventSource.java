/*
 * Interface that combines EventSource2 and LifecycleBound without adding members.
 */
package unnamed;

public interface ExtendedEventSource extends EventSource2, LifecycleBound {
}
