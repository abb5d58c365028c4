/*
 * Maps a Category model object onto one row of a Realm table, so its nine properties are read from
 * and written to that row. A static schema describes the columns, and each proxy holds a
 * proxyState and columnInfo that every getter and setter goes through. A proxy takes its realm,
 * row and column indexes from the thread's bound ObjectContext, so callers bind the context,
 * construct the proxy, then unbind. copyOrUpdate is the entry point for storing a plain or foreign
 * object: it returns the object unchanged, returns a cached copy, rewrites the row with the same
 * id, or inserts a new row. Setters act differently while the proxy is under construction. equals
 * and hashCode identify a proxy by realm path, table name and row index.
 */
package unnamed;

import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * Realm proxy for Category. Getters and setters read and write the bound row, not Java fields.
 */
public final class CategoryRealmProxy extends RealmCategory implements RealmProxyInterface {
   /**
    * Column indexes for each property, taken from the bound context in realmInit; every getter and
    * setter passes one of these to the row.
    */
   public CategoryColumnInfo columnInfo;
   /**
    * Holds realm, row, acceptDefaultValue and excludeFields; null until realmInit runs, and
    * realmInit does nothing once it is set, so a proxy stays tied to the first row it was bound
    * to.
    */
   public ObjectProxyState proxyState;
   public static final OsObjectSchemaInfo SCHEMA_INFO;

   static {
      // Declares 9 properties; the count passed here matches the addProperty calls below. Only id
      // has the first flag set. Only detail has the last flag false, and its setter is the only
      // one that accepts null.
      ObjectSchemaBuilder builder = new ObjectSchemaBuilder("Category", 9);
      RealmFieldType integerType = RealmFieldType.INTEGER;
      builder.addProperty("id", integerType, true, false, true);
      RealmFieldType stringType = RealmFieldType.STRING;
      builder.addProperty("title", stringType, false, false, true);
      builder.addProperty("updatedAt", integerType, false, false, true);
      builder.addProperty("deletedAt", integerType, false, false, true);
      builder.addProperty("unpublishedAt", integerType, false, false, true);
      builder.addProperty("releasedAt", integerType, false, false, true);
      builder.addProperty("statusCode", integerType, false, false, true);
      builder.addProperty("detail", stringType, false, false, false);
      builder.addProperty("order", integerType, false, false, true);
      // Built once when the class loads and shared by all instances.
      SCHEMA_INFO = builder.build();
   }

   /**
    * copyOrUpdate binds the thread's ObjectContext before each call to this constructor and
    * unbinds after, so the new proxy points at the intended row.
    */
   public CategoryRealmProxy() {
      // proxyState must already be set, as realmInit does; otherwise this throws a
      // NullPointerException.
      this.proxyState.finishConstruction();
   }

   /**
    * Copies object into realm. cache maps each source object to its copy, so an object reached
    * twice is copied once. With update, a row that already has the same id is rewritten in place;
    * if no row has it, a new row is inserted.
    */
   public static RealmCategory copyOrUpdate(AppRealm realm, CategoryColumnInfo columnInfo, RealmCategory object, boolean update, HashMap cache, Set flags) {
      TableSchema schema = realm.schema;
      boolean isProxy = object instanceof RealmProxyInterface;
      CategoryRealmProxy updatedProxy = null;
      // Frozen proxies skip the thread and path checks and are copied like unmanaged objects.
      if (isProxy && !RealmObjectUtil.isFrozen(object)) {
         RealmProxyInterface proxy = (RealmProxyInterface) object;
         // A proxy with no realm is treated as unmanaged and falls through to the copy paths
         // below.
         if (proxy.getProxyState().realm != null) {
            RealmBase otherRealm = (RealmBase) proxy.getProxyState().realm;
            if (otherRealm.threadId != realm.threadId) {
               // Copying across threads is refused.
               ModelErrors.fail("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
               return null;
            }

            // Same thread and same realm file means the object already lives here, so it is
            // returned as is, with no copy and no cache entry.
            if (otherRealm.configuration.path.equals(realm.configuration.path)) {
               return object;
            }
         }
      }

      // Per-thread ObjectContext; the update path binds it around construction of the proxy for
      // the existing row.
      ThreadLocal contextHolder = RealmBase.objectContext;
      ObjectContext context = (ObjectContext) contextHolder.get();
      // An object already copied earlier with this cache gets its earlier copy back, before any
      // table lookup.
      RealmProxyInterface cached = (RealmProxyInterface) cache.get(object);
      if (cached != null) {
         return (RealmCategory) cached;
      }

      if (update) {
         Table table = schema.getTable(RealmCategory.class);
         long idColumn = columnInfo.id;
         // Example: object id 42; the id column is searched for 42, and if row 7 holds it,
         // rowIndex is 7 and that row is rewritten, otherwise rowIndex is -1.
         long id = object.realmGet$id();
         long rowIndex = Table.nativeFindFirstInt(table.d, idColumn, id);
         // -1 means no row has this id, so the insert path is taken instead.
         if (rowIndex == -1L) {
            update = false;
         } else {
            try {
               // The proxy is built while the context is bound, so realmInit attaches it to this
               // row. The finally block unbinds even if construction throws.
               context.bind(realm, table.p(rowIndex), columnInfo, false, Collections.EMPTY_LIST);
               updatedProxy = new CategoryRealmProxy();
               // Cached before the values are written, so the returned proxy is the one stored for
               // this source object.
               cache.put(object, updatedProxy);
            } finally {
               context.unbind();
            }
         }
      }

      // Still true only when a row with a matching id was found; the lookup above clears update
      // otherwise.
      if (update) {
         Table table = schema.getTable(RealmCategory.class);
         OsObjectBuilder builder = new OsObjectBuilder(table, flags);
         // All nine columns are written, including id, which gets the same value it was matched
         // on.
         builder.l(columnInfo.id, object.realmGet$id());
         builder.A(columnInfo.title, object.realmGet$title());
         builder.l(columnInfo.updatedAt, object.realmGet$updatedAt());
         builder.l(columnInfo.deletedAt, object.realmGet$deletedAt());
         builder.l(columnInfo.unpublishedAt, object.realmGet$unpublishedAt());
         builder.l(columnInfo.releasedAt, object.realmGet$releasedAt());
         builder.l(columnInfo.statusCode, object.realmGet$statusCode());
         builder.A(columnInfo.detail, object.realmGet$detail());
         builder.l(columnInfo.order, object.realmGet$order());
         // Writes the values into the existing row; the returned proxy is already bound to it.
         builder.I();
         // Getters read the row, so this proxy shows the values just written even though it was
         // built before the write.
         return updatedProxy;
      }

      RealmProxyInterface cachedCopy = (RealmProxyInterface) cache.get(object);
      if (cachedCopy != null) {
         return (RealmCategory) cachedCopy;
      }

      Table table = schema.getTable(RealmCategory.class);
      OsObjectBuilder builder = new OsObjectBuilder(table, flags);
      builder.l(columnInfo.id, object.realmGet$id());
      builder.A(columnInfo.title, object.realmGet$title());
      builder.l(columnInfo.updatedAt, object.realmGet$updatedAt());
      builder.l(columnInfo.deletedAt, object.realmGet$deletedAt());
      builder.l(columnInfo.unpublishedAt, object.realmGet$unpublishedAt());
      builder.l(columnInfo.releasedAt, object.realmGet$releasedAt());
      builder.l(columnInfo.statusCode, object.realmGet$statusCode());
      builder.A(columnInfo.detail, object.realmGet$detail());
      builder.l(columnInfo.order, object.realmGet$order());
      // The row obtained here is the one the new proxy is bound to below.
      UncheckedRow row = builder.H();
      ObjectContext copyContext = (ObjectContext) contextHolder.get();
      // Bound before construction so the new proxy attaches to the inserted row.
      copyContext.bind(realm, row, schema.getColumnInfo(RealmCategory.class), false, Collections.EMPTY_LIST);
      CategoryRealmProxy copy = new CategoryRealmProxy();
      copyContext.unbind();
      // Cached only after unbinding; a later call with the same source object then returns this
      // copy.
      cache.put(object, copy);
      return copy;
   }

   /**
    * During construction the call is ignored, so id keeps the row's value; afterwards any call
    * fails after the validity check, even with the value already stored.
    */
   @Override
   public final void realmSet$id(long value) {
      ObjectProxyState state = this.proxyState;
      if (state.underConstruction) {
         return;
      }

      ((RealmBase) state.realm).checkIfValid();
      ProxyErrors.fail("Primary key field 'id' cannot be changed after object was created.");
   }

   /**
    * Pattern for every long setter here: while under construction, the value is dropped unless the
    * bound context set acceptDefaultValue; afterwards the realm is checked for validity and the
    * value goes through setLong.
    */
   @Override
   public final void realmSet$order(long value) {
      ObjectProxyState state = this.proxyState;
      if (state.underConstruction) {
         if (!state.acceptDefaultValue) {
            return;
         }

         RealmRow row = (RealmRow) state.row;
         // The construction-time write goes to the table by row index, without a validity check.
         row.getTable().y(this.columnInfo.order, row.getRowIndex(), value);
         return;
      }

      ((RealmBase) state.realm).checkIfValid();
      ((RealmRow) this.proxyState.row).setLong(this.columnInfo.order, value);
   }

   /**
    * Same construction and validity rules as realmSet$order.
    */
   @Override
   public final void realmSet$releasedAt(long value) {
      ObjectProxyState state = this.proxyState;
      if (state.underConstruction) {
         if (!state.acceptDefaultValue) {
            return;
         }

         RealmRow row = (RealmRow) state.row;
         row.getTable().y(this.columnInfo.releasedAt, row.getRowIndex(), value);
         return;
      }

      ((RealmBase) state.realm).checkIfValid();
      ((RealmRow) this.proxyState.row).setLong(this.columnInfo.releasedAt, value);
   }

   /**
    * Same rules as realmSet$order; any long is stored, with no range check on the code.
    */
   @Override
   public final void realmSet$statusCode(long value) {
      ObjectProxyState state = this.proxyState;
      if (state.underConstruction) {
         if (!state.acceptDefaultValue) {
            return;
         }

         RealmRow row = (RealmRow) state.row;
         row.getTable().y(this.columnInfo.statusCode, row.getRowIndex(), value);
         return;
      }

      ((RealmBase) state.realm).checkIfValid();
      ((RealmRow) this.proxyState.row).setLong(this.columnInfo.statusCode, value);
   }

   /**
    * While under construction with acceptDefaultValue false, a null returns early and is dropped,
    * not rejected; the null check is reached only when the value would be written.
    */
   @Override
   public final void realmSet$title(String value) {
      ObjectProxyState state = this.proxyState;
      if (state.underConstruction) {
         if (!state.acceptDefaultValue) {
            return;
         }

         RealmRow row = (RealmRow) state.row;
         if (value != null) {
            row.getTable().A(this.columnInfo.title, row.getRowIndex(), value);
            return;
         }

         // title is non-nullable, so null is rejected both during and after construction.
         ModelErrors.fail("Trying to set non-nullable field 'title' to null.");
         return;
      }

      ((RealmBase) state.realm).checkIfValid();
      if (value != null) {
         ((RealmRow) this.proxyState.row).setString(this.columnInfo.title, value);
         return;
      }

      ModelErrors.fail("Trying to set non-nullable field 'title' to null.");
   }

   /**
    * Same construction and validity rules as realmSet$order.
    */
   @Override
   public final void realmSet$unpublishedAt(long value) {
      ObjectProxyState state = this.proxyState;
      if (state.underConstruction) {
         if (!state.acceptDefaultValue) {
            return;
         }

         RealmRow row = (RealmRow) state.row;
         row.getTable().y(this.columnInfo.unpublishedAt, row.getRowIndex(), value);
         return;
      }

      ((RealmBase) state.realm).checkIfValid();
      ((RealmRow) this.proxyState.row).setLong(this.columnInfo.unpublishedAt, value);
   }

   /**
    * Same construction and validity rules as realmSet$order.
    */
   @Override
   public final void realmSet$updatedAt(long value) {
      ObjectProxyState state = this.proxyState;
      if (state.underConstruction) {
         if (!state.acceptDefaultValue) {
            return;
         }

         RealmRow row = (RealmRow) state.row;
         row.getTable().y(this.columnInfo.updatedAt, row.getRowIndex(), value);
         return;
      }

      ((RealmBase) state.realm).checkIfValid();
      ((RealmRow) this.proxyState.row).setLong(this.columnInfo.updatedAt, value);
   }

   /**
    * The first call copies the thread's bound ObjectContext into a new proxyState and columnInfo,
    * so it must run while the context is bound; later calls return at once.
    */
   @Override
   public final void realmInit() {
      if (this.proxyState != null) {
         return;
      }

      ObjectContext context = (ObjectContext) RealmBase.objectContext.get();
      this.columnInfo = (CategoryColumnInfo) context.columnInfo;
      ObjectProxyState state = new ObjectProxyState();
      this.proxyState = state;
      state.realm = context.realm;
      // This realm and row are the ones every later getter and setter uses.
      state.row = context.row;
      state.acceptDefaultValue = context.acceptDefaultValue;
      state.excludeFields = context.excludeFields;
   }

   /**
    * Only the exact class CategoryRealmProxy qualifies, so a plain RealmCategory with the same
    * values is never equal. Example: two proxies on row 3 of the same table in the same realm and
    * version are equal; once one realm's version moves ahead, they are not.
    */
   @Override
   public final boolean equals(Object other) {
      // Equal only when both proxies share the realm path, version and version ID, the table name
      // and the row index.
      if (this != other) {
         if (other != null) {
            Class otherClass = other.getClass();
            if (CategoryRealmProxy.class == otherClass) {
               CategoryRealmProxy otherProxy = (CategoryRealmProxy) other;
               RealmBase realm = (RealmBase) this.proxyState.realm;
               RealmBase otherRealm = (RealmBase) otherProxy.proxyState.realm;
               String path = realm.configuration.path;
               String otherPath = otherRealm.configuration.path;
               // Paths are compared null-safely; two null paths count as a match.
               if ((path != null ? path.equals(otherPath) : otherPath == null) && realm.getVersion() == otherRealm.getVersion()
                     && realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
                  String tableName = ((RealmRow) this.proxyState.row).getTable().n();
                  String otherTableName = ((RealmRow) otherProxy.proxyState.row).getTable().n();
                  if ((tableName != null ? tableName.equals(otherTableName) : otherTableName == null)
                        && ((RealmRow) this.proxyState.row).getRowIndex() == ((RealmRow) otherProxy.proxyState.row).getRowIndex()) {
                     return true;
                  }
               }
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      ObjectProxyState state = this.proxyState;
      String path = ((RealmBase) state.realm).configuration.path;
      String tableName = ((RealmRow) state.row).getTable().n();
      // Example of the fold: index 2^32 + 1 gives 1 XOR (2^32 + 1) = 2^32, which casts to int 0; a
      // null path or table name adds 0.
      long rowIndex = ((RealmRow) this.proxyState.row).getRowIndex();
      // 527 is 17 × 31. Version is left out so proxies that are equal hash alike. The row index is
      // folded as high word XOR low word; for example, index 5 gives 5.
      return ((527 + (path != null ? path.hashCode() : 0)) * 31 + (tableName != null ? tableName.hashCode() : 0)) * 31
            + (int) (rowIndex >>> 32 ^ rowIndex);
   }

   /**
    * Returns null until realmInit has run on this proxy.
    */
   @Override
   public final ObjectProxyState getProxyState() {
      return this.proxyState;
   }

   /**
    * Every getter checks realm validity first, then reads the row's current value; nothing is
    * cached on the proxy.
    */
   @Override
   public final long realmGet$deletedAt() {
      ((RealmBase) this.proxyState.realm).checkIfValid();
      return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.deletedAt);
   }

   /**
    * Returns null after realmSet$detail(null), because the setter clears the cell instead of
    * storing text.
    */
   @Override
   public final String realmGet$detail() {
      ((RealmBase) this.proxyState.realm).checkIfValid();
      return ((RealmRow) this.proxyState.row).getString(this.columnInfo.detail);
   }

   /**
    * Reads the id written by copyOrUpdate; realmSet$id never changes it afterwards.
    */
   @Override
   public final long realmGet$id() {
      ((RealmBase) this.proxyState.realm).checkIfValid();
      return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.id);
   }

   @Override
   public final long realmGet$order() {
      ((RealmBase) this.proxyState.realm).checkIfValid();
      return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.order);
   }

   @Override
   public final long realmGet$releasedAt() {
      ((RealmBase) this.proxyState.realm).checkIfValid();
      return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.releasedAt);
   }

   /**
    * Each value is read through its getter, so each one repeats the validity check. Example: id 1,
    * title News, detail null, the rest 0 gives "Category =
    * proxy[{id:1},{title:News},{updatedAt:0},...,{detail:null},{order:0}]".
    */
   @Override
   public final String toString() {
      // For an invalid object a placeholder is returned without reading the row.
      if (!RealmObjectUtil.isValid(this)) {
         return "Invalid object";
      } else {
         StringBuilder text = new StringBuilder("Category");
         text.append(" = proxy[");
         text.append("{id:");
         text.append(realmGet$id());
         text.append("}");
         text.append(",");
         text.append("{title:");
         text.append(realmGet$title());
         text.append("}");
         text.append(",");
         text.append("{updatedAt:");
         text.append(realmGet$updatedAt());
         text.append("}");
         text.append(",");
         text.append("{deletedAt:");
         text.append(realmGet$deletedAt());
         text.append("}");
         text.append(",");
         text.append("{unpublishedAt:");
         text.append(realmGet$unpublishedAt());
         text.append("}");
         text.append(",");
         text.append("{releasedAt:");
         text.append(realmGet$releasedAt());
         text.append("}");
         text.append(",");
         text.append("{statusCode:");
         text.append(realmGet$statusCode());
         text.append("}");
         text.append(",");
         text.append("{detail:");
         // A null detail prints as the text "null".
         String detail;
         // detail is read twice here, once for the test and once for the value, each with its own
         // validity check.
         if (realmGet$detail() != null) {
            detail = realmGet$detail();
         } else {
            detail = "null";
         }

         text.append(detail);
         text.append("}");
         text.append(",");
         text.append("{order:");
         text.append(realmGet$order());
         text.append("}");
         text.append("]");
         return text.toString();
      }
   }

   /**
    * Same validity check and row read as the other long getters.
    */
   @Override
   public final long realmGet$statusCode() {
      ((RealmBase) this.proxyState.realm).checkIfValid();
      return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.statusCode);
   }

   /**
    * Same validity check and row read; realmSet$title rejects null when it writes.
    */
   @Override
   public final String realmGet$title() {
      ((RealmBase) this.proxyState.realm).checkIfValid();
      return ((RealmRow) this.proxyState.row).getString(this.columnInfo.title);
   }

   /**
    * Same validity check and row read as the other long getters.
    */
   @Override
   public final long realmGet$unpublishedAt() {
      ((RealmBase) this.proxyState.realm).checkIfValid();
      return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.unpublishedAt);
   }

   /**
    * Same validity check and row read as the other long getters.
    */
   @Override
   public final long realmGet$updatedAt() {
      ((RealmBase) this.proxyState.realm).checkIfValid();
      return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.updatedAt);
   }

   /**
    * Same construction and validity rules as realmSet$order.
    */
   @Override
   public final void realmSet$deletedAt(long value) {
      ObjectProxyState state = this.proxyState;
      if (state.underConstruction) {
         if (!state.acceptDefaultValue) {
            return;
         }

         RealmRow row = (RealmRow) state.row;
         row.getTable().y(this.columnInfo.deletedAt, row.getRowIndex(), value);
         return;
      }

      ((RealmBase) state.realm).checkIfValid();
      ((RealmRow) this.proxyState.row).setLong(this.columnInfo.deletedAt, value);
   }

   /**
    * Accepts null both during and after construction; after construction null goes to setNull and
    * any other value to setString.
    */
   @Override
   public final void realmSet$detail(String value) {
      ObjectProxyState state = this.proxyState;
      if (state.underConstruction) {
         if (!state.acceptDefaultValue) {
            return;
         }

         RealmRow row = (RealmRow) state.row;
         // detail is nullable; null clears the cell instead of storing a string.
         if (value == null) {
            row.getTable().z(this.columnInfo.detail, row.getRowIndex());
            return;
         }

         row.getTable().A(this.columnInfo.detail, row.getRowIndex(), value);
         return;
      }

      ((RealmBase) state.realm).checkIfValid();
      // proxyState is read again after the validity check; the row it holds is the one set by
      // realmInit.
      ObjectProxyState currentState = this.proxyState;
      if (value == null) {
         ((RealmRow) currentState.row).setNull(this.columnInfo.detail);
         return;
      }

      ((RealmRow) currentState.row).setString(this.columnInfo.detail, value);
   }
}
