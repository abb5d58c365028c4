package unnamed;

import java.io.Serializable;

/**
 * Has no members; loading it only runs the static block.
 */
public final class StaticInitGuard implements Serializable {
   static {
      // Reads the field so that Constants gets initialized; any failure is ignored.
      try {
         int value = Constants.VALUE;
      } catch (Throwable e) {
      }
   }
}
