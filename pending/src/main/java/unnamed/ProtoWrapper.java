/*
 * Wraps a protobuf default instance that is handed to d52. Every kind value, including 0, takes
 * the same default branch, so a() returns d and clone() returns d_3().
 */
package unnamed;

public final class ProtoWrapper extends d52 implements np3 {
   public final int kind;

   public ProtoWrapper(com.google.crypto.tink.shaded.protobuf.f defaultInstance, int kind) {
      super(defaultInstance);
      this.kind = kind;
   }

   @Override
   public final com.google.crypto.tink.shaded.protobuf.f a() {
      switch (this.kind) {
         case 0:
         default:
            return this.d;
      }
   }

   @Override
   public final Object clone() {
      switch (this.kind) {
         case 0:
         default:
            return this.d_3();
      }
   }
}
