/*
 * Holds a volatile delegate and renders it as "Suppliers.memoize(...)", with placeholder text when
 * the delegate is null.
 */
package unnamed;

public final class MemoizingSupplier {
   public volatile com.google.common.base.Supplier delegate;

   @Override
   public final String toString() {
      Object current = this.delegate;
      Object shown = current;
      if (current == null) {
         shown = "<supplier that returned null>";
      }

      return "Suppliers.memoize(" + shown + ")";
   }
}
