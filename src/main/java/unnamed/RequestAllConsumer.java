/*
 * Singleton consumer that requests Long.MAX_VALUE items, that is unbounded demand, from each
 * subscription it receives.
 */
package unnamed;

public enum RequestAllConsumer implements io.reactivex.functions.Consumer {
   INSTANCE;

   @Override
   public final void accept(Object subscription) {
      ((org.reactivestreams.Subscription)subscription).request(Long.MAX_VALUE);
   }
}
