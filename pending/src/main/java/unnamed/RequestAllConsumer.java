package unnamed;

/**
 * Requests Long.MAX_VALUE, which means unbounded demand for the subscription.
 */
public enum RequestAllConsumer implements gn0 {
   INSTANCE;

   @Override
   public final void accept(Object subscription) {
      ((Subscription)subscription).request(Long.MAX_VALUE);
   }
}
