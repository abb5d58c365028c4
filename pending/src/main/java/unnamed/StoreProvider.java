/*
 * Keeps a store key and an Application; createSource wraps a DispatchCallable built from this
 * provider and the given schema in a new StoreHolder.
 */
package unnamed;

import android.app.Application;

public final class StoreProvider {
   public final String storeKey;
   public final Application application;

   public StoreProvider(String storeKey, Application application) {
      this.application = application;
      this.storeKey = storeKey;
   }

   public final StoreHolder createSource(MessageSchema schema) {
      DispatchCallable callable = new DispatchCallable(4, this, schema);
      return new StoreHolder(callable);
   }
}
