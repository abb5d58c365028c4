/*
 * A read-only list view over mx4's flat key/value array. Its size is map.C, and get(i) reads the
 * pair at slots 2i and 2i+1 into an immutable entry, refusing null keys or values.
 */
package unnamed;

import j$.util.Objects;

import java.util.AbstractMap;

public final class MapEntryList extends dh2 {
   public final mx4 map;

   public MapEntryList(mx4 map) {
      this.map = map;
   }

   @Override
   public final boolean m() {
      return true;
   }

   @Override
   public final int size() {
      return this.map.C;
   }

   @Override
   public final Object get(int index) {
      mx4 source = this.map;
      iu0.P(index, source.C);
      Object[] keysAndValues = source.w;
      // Pairs are stored side by side, so entry 3 reads key slot 6 and value slot 7.
      int keyIndex = index * 2;
      Object key = keysAndValues[keyIndex];
      Objects.requireNonNull(key);
      Object value = keysAndValues[keyIndex + 1];
      Objects.requireNonNull(value);
      return new AbstractMap.SimpleImmutableEntry<>(key, value);
   }
}
