/*
 * Maps the Home record type onto rows of a Realm table. createExpectedObjectSchemaInfo declares
 * the nine columns, and copyOrUpdate writes an unmanaged HomeItem into the table, or onto the row
 * that already has its id. Each proxy instance then reads and writes its own row through the
 * column indices in columnInfo. A proxy gets its realm, row and column info from the thread-local
 * object context, which copyOrUpdate sets just before constructing a proxy and clears right after.
 * Getters and post-construction setters check that the realm is valid before touching the row,
 * while setters called during construction write only when default values are accepted.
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

public final class HomeRealmProxy extends HomeItem implements RealmProxyInterface {

    /**
     * Built once when the class loads, so every caller shares the same schema description.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indices for the Home table, taken from the object context in
     * realm$injectObjectContext; every getter and setter addresses the row through them.
     */
    public HomeColumnInfo columnInfo;
    /**
     * Holds the realm, row and construction flags for this proxy; it stays null until
     * realm$injectObjectContext fills it, which is why that method returns early once it is set.
     */
    public ProxyState proxyState;

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 9 passed here equals the number of addField calls below, so adding or removing a
        // column means changing both.
        final ObjectSchemaBuilder builder = new ObjectSchemaBuilder("Home", 9);
        RealmFieldType realmFieldType = RealmFieldType.INTEGER;
        // id is the only field with the second flag set, matching setHomeId, which refuses changes
        // to the primary key 'id' once the object exists.
        builder.addField("id", realmFieldType, true, false, true);
        builder.addField("updatedAt", realmFieldType, false, false, true);
        builder.addField("deletedAt", realmFieldType, false, false, true);
        builder.addField("unpublishedAt", realmFieldType, false, false, true);
        builder.addField("releasedAt", realmFieldType, false, false, true);
        builder.addField("statusCode", realmFieldType, false, false, true);
        // title is the only field whose last flag is false, matching setTitle, which stores null,
        // while setHomeType and the other columns never take null.
        builder.addField("title", RealmFieldType.STRING, false, false, false);
        builder.addField("order", realmFieldType, false, false, true);
        // The schema name enumDescription is the column behind homeTypeIndex, so getHomeType and
        // setHomeType use this column and their error messages name it.
        builder.addField("enumDescription", RealmFieldType.STRING, false, false, true);
        return builder.build();
    }

    /**
     * Returns the managed counterpart of the given object, updating the row with the same id when
     * update is requested and such a row exists, and inserting a new row otherwise.
     */
    public static HomeItem copyOrUpdate(final AppRealm appRealm, final HomeColumnInfo columnInfo, final HomeItem object, boolean update, final HashMap map, final Set set) {
        HomeRealmProxy existingProxy = null;
        // Frozen objects skip this block and go straight on to the cache and copy steps below.
        if (object instanceof RealmProxyInterface && !RealmObjectUtil.isFrozen(object)) {
            RealmProxyInterface proxy = (RealmProxyInterface) object;
            if ((BaseRealm) proxy.realm$get$proxyState().realm != null) {
                BaseRealm otherRealm = (BaseRealm) proxy.realm$get$proxyState().realm;
                // Managed objects from another thread's Realm are rejected; the null return is
                // reached only if throwError returns.
                if (otherRealm.threadId != appRealm.threadId) {
                    ArgumentErrors.throwError("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    return null;
                }
                // An object already managed by a Realm at the same file path is returned unchanged
                // instead of being copied.
                if (otherRealm.configuration.path.equals(appRealm.configuration.path)) {
                    return object;
                }
            }
        }
        // The thread-local context fetched here is used only on the update path, to hand the found
        // row to the new proxy.
        ObjectContext objectContext = (ObjectContext) BaseRealm.LOCAL_OBJECT_CONTEXT.get();
        // map records each source object already copied in this operation, so an object seen twice
        // yields the same proxy rather than a second row.
        RealmProxyInterface cached = (RealmProxyInterface) map.get(object);
        if (cached != null) {
            return (HomeItem) cached;
        }
        if (update) {
            Table table = appRealm.schema.getTable(HomeItem.class);
            long idColumn = columnInfo.idIndex;
            long id = object.getHomeId();
            // Looks up the first row whose id column equals the object's id; -1 means no row
            // matches.
            long rowIndex = Table.nativeFindFirstInt(table.d, idColumn, id);
            // With no matching row, update is switched off and the object is inserted as a new row
            // below; for example, an id of 42 that is absent from the table takes the insert path.
            if (rowIndex == -1L) {
                update = false;
            } else {
                try {
                    // The context is set before the proxy is constructed so that
                    // realm$injectObjectContext, which reads this same thread-local, picks up the
                    // found row and column info.
                    objectContext.set(appRealm, table.p(rowIndex), columnInfo, false, Collections.emptyList());
                    existingProxy = new HomeRealmProxy();
                    map.put(object, existingProxy);
                } finally {
                    // Cleared in finally so that a failure while building the proxy does not leave
                    // this row in the context for the next object on the thread.
                    objectContext.clear();
                }
            }
        }
        // Reached only when a row with the same id was found: all nine values, the unchanged id
        // included, go to a builder over that table before builder.I() is called, and the proxy
        // for the found row is returned.
        if (update) {
            Table table = appRealm.schema.getTable(HomeItem.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, set);
            builder.l(columnInfo.idIndex, object.getHomeId());
            builder.l(columnInfo.updatedAtIndex, object.getUpdatedAt());
            builder.l(columnInfo.deletedAtIndex, object.getDeletedAt());
            builder.l(columnInfo.unpublishedAtIndex, object.getUnpublishedAt());
            builder.l(columnInfo.releasedAtIndex, object.getReleasedAt());
            builder.l(columnInfo.statusCodeIndex, object.getStatusCodeValue());
            builder.A(columnInfo.titleIndex, object.getTitle());
            builder.l(columnInfo.orderIndex, object.getOrder());
            builder.A(columnInfo.homeTypeIndex, object.getHomeType());
            builder.I();
            return existingProxy;
        }
        // A second lookup before inserting; any proxy already in map for this object is returned
        // instead of adding another row.
        RealmProxyInterface cachedAgain = (RealmProxyInterface) map.get(object);
        if (cachedAgain != null) {
            return (HomeItem) cachedAgain;
        }
        Table table = appRealm.schema.getTable(HomeItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, set);
        builder.l(columnInfo.idIndex, object.getHomeId());
        builder.l(columnInfo.updatedAtIndex, object.getUpdatedAt());
        builder.l(columnInfo.deletedAtIndex, object.getDeletedAt());
        builder.l(columnInfo.unpublishedAtIndex, object.getUnpublishedAt());
        builder.l(columnInfo.releasedAtIndex, object.getReleasedAt());
        builder.l(columnInfo.statusCodeIndex, object.getStatusCodeValue());
        builder.A(columnInfo.titleIndex, object.getTitle());
        builder.l(columnInfo.orderIndex, object.getOrder());
        builder.A(columnInfo.homeTypeIndex, object.getHomeType());
        // On the insert path builder.H() yields the new row, which is then bound to a fresh proxy
        // through the object context in the same way as on the update path.
        UncheckedRow row = builder.H();
        ObjectContext newContext = (ObjectContext) BaseRealm.LOCAL_OBJECT_CONTEXT.get();
        newContext.set(appRealm, row, appRealm.schema.getColumnInfo(HomeItem.class), false, Collections.emptyList());
        HomeRealmProxy newProxy = new HomeRealmProxy();
        newContext.clear();
        // Recording the new proxy lets later references to the same source object within this
        // operation reuse it.
        map.put(object, newProxy);
        return newProxy;
    }

    public HomeRealmProxy() {
        proxyState.reset();
    }

    /**
     * Binds this proxy to the row currently held in the thread-local object context; it takes
     * effect at most once per instance because it returns when proxyState is already set.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }

        final ObjectContext objectContext = (ObjectContext) BaseRealm.LOCAL_OBJECT_CONTEXT.get();
        this.columnInfo = (HomeColumnInfo) objectContext.columnInfo;
        ProxyState state = new ProxyState();
        this.proxyState = state;
        state.realm = objectContext.realm;
        state.row = objectContext.row;
        state.acceptDefaultValue = objectContext.acceptDefaultValue;
        state.excludeFields = objectContext.excludeFields;
    }

    /**
     * Two proxies are equal only when they share the realm file path, frozen state, realm version,
     * table name and row index; for example, proxies of row 5 in the same table and file are
     * unequal if one realm is frozen and the other is live.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || HomeRealmProxy.class != obj.getClass()) {
            return false;
        }
        HomeRealmProxy aHome = (HomeRealmProxy) obj;

        BaseRealm realm = (BaseRealm) proxyState.realm;
        BaseRealm otherRealm = (BaseRealm) aHome.proxyState.realm;
        String realmPath = realm.configuration.path;
        String otherRealmPath = otherRealm.configuration.path;
        // Null-tolerant comparison: two null paths count as equal, but one null path does not.
        if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null) {
            return false;
        }
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = ((Row) proxyState.row).getTable().getName();
        String otherTableName = ((Row) aHome.proxyState.row).getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        return ((Row) proxyState.row).getRowIndex() == ((Row) aHome.proxyState.row).getRowIndex();
    }

    /**
     * Combines the path, table name and row index with the usual 31-multiplier scheme; version and
     * frozen state are left out, which keeps equal proxies on equal hashes because equal proxies
     * share all three inputs.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;

        String realmPath = ((BaseRealm) proxyState.realm).configuration.path;
        String tableName = ((Row) proxyState.row).getTable().getName();
        long rowIndex = ((Row) proxyState.row).getRowIndex();
        result = prime * result + (realmPath != null ? realmPath.hashCode() : 0);
        result = prime * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves; for row 5 the
        // high half is zero, so 5 is added.
        result = prime * result + (int) (rowIndex ^ (rowIndex >>> 32));

        return result;
    }

    @Override
    public ProxyState realm$get$proxyState() {
        return proxyState;
    }

    /**
     * Every getter checks validity first, then reads its column from this proxy's row at the index
     * in columnInfo; getHomeType reads the enumDescription column.
     */
    @Override
    public long getDeletedAt() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.deletedAtIndex);
    }

    @Override
    public String getHomeType() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getString(columnInfo.homeTypeIndex);
    }

    @Override
    public long getHomeId() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.idIndex);
    }

    @Override
    public long getOrder() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.orderIndex);
    }

    @Override
    public long getReleasedAt() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.releasedAtIndex);
    }

    @Override
    public long getStatusCodeValue() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.statusCodeIndex);
    }

    @Override
    public String getTitle() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getString(columnInfo.titleIndex);
    }

    @Override
    public long getUnpublishedAt() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.unpublishedAtIndex);
    }

    @Override
    public long getUpdatedAt() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.updatedAtIndex);
    }

    /**
     * All setters follow one pattern: after construction they check validity and write to the row
     * directly, while during construction they write through the table and row index only if
     * acceptDefaultValue is set, and otherwise drop the value.
     */
    @Override
    public void setDeletedAt(long value) {
        if (!proxyState.underConstruction) {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.deletedAtIndex, value);
            return;
        }

        if (proxyState.acceptDefaultValue) {
            final Row row = (Row) proxyState.row;
            row.getTable().setLong(columnInfo.deletedAtIndex, row.getRowIndex(), value);
        }
    }

    /**
     * The id is written only by copyOrUpdate's builder: during construction this setter ignores
     * the value, and after construction it always raises an error.
     */
    @Override
    public void setHomeId(long value) {
        if (!proxyState.underConstruction) {
            ((BaseRealm) proxyState.realm).checkIfValid();
            RealmErrors.throwError("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public void setHomeType(String value) {
        if (!proxyState.underConstruction) {
            ((BaseRealm) proxyState.realm).checkIfValid();
            // enumDescription is declared non-nullable in the schema, so null is rejected in both
            // branches rather than written.
            if (value == null) {
                ArgumentErrors.throwError("Trying to set non-nullable field 'enumDescription' to null.");
                return;
            }
            ((Row) proxyState.row).setString(columnInfo.homeTypeIndex, value);
            return;
        }

        if (proxyState.acceptDefaultValue) {
            final Row row = (Row) proxyState.row;
            if (value == null) {
                ArgumentErrors.throwError("Trying to set non-nullable field 'enumDescription' to null.");
                return;
            }
            row.getTable().setString(columnInfo.homeTypeIndex, row.getRowIndex(), value);
        }
    }

    @Override
    public void setOrder(long value) {
        if (!proxyState.underConstruction) {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.orderIndex, value);
            return;
        }

        if (proxyState.acceptDefaultValue) {
            final Row row = (Row) proxyState.row;
            row.getTable().setLong(columnInfo.orderIndex, row.getRowIndex(), value);
        }
    }

    @Override
    public void setReleasedAt(long value) {
        if (!proxyState.underConstruction) {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.releasedAtIndex, value);
            return;
        }

        if (proxyState.acceptDefaultValue) {
            final Row row = (Row) proxyState.row;
            row.getTable().setLong(columnInfo.releasedAtIndex, row.getRowIndex(), value);
        }
    }

    @Override
    public void setStatusCode(long value) {
        if (!proxyState.underConstruction) {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.statusCodeIndex, value);
            return;
        }

        if (proxyState.acceptDefaultValue) {
            final Row row = (Row) proxyState.row;
            row.getTable().setLong(columnInfo.statusCodeIndex, row.getRowIndex(), value);
        }
    }

    @Override
    public void setTitle(String value) {
        if (!proxyState.underConstruction) {
            ((BaseRealm) proxyState.realm).checkIfValid();
            // title may hold null, so a null value clears the column instead of being rejected as
            // in setHomeType.
            if (value == null) {
                ((Row) proxyState.row).setNull(columnInfo.titleIndex);
                return;
            }
            ((Row) proxyState.row).setString(columnInfo.titleIndex, value);
            return;
        }

        if (proxyState.acceptDefaultValue) {
            final Row row = (Row) proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.titleIndex, row.getRowIndex());
                return;
            }
            row.getTable().setString(columnInfo.titleIndex, row.getRowIndex(), value);
        }
    }

    @Override
    public void setUnpublishedAt(long value) {
        if (!proxyState.underConstruction) {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.unpublishedAtIndex, value);
            return;
        }

        if (proxyState.acceptDefaultValue) {
            final Row row = (Row) proxyState.row;
            row.getTable().setLong(columnInfo.unpublishedAtIndex, row.getRowIndex(), value);
        }
    }

    @Override
    public void setUpdatedAt(long value) {
        if (!proxyState.underConstruction) {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.updatedAtIndex, value);
            return;
        }

        if (proxyState.acceptDefaultValue) {
            final Row row = (Row) proxyState.row;
            row.getTable().setLong(columnInfo.updatedAtIndex, row.getRowIndex(), value);
        }
    }

    /**
     * Reads every field through the getters, each of which checks validity again; the output looks
     * like Home = proxy[{id:1},{updatedAt:...},...,{enumDescription:...}].
     */
    @Override
    public String toString() {
        // Checked first so that an object which is no longer valid yields the fixed text instead
        // of reaching the getters.
        if (!RealmObjectUtil.isValid(this)) {
            return "Invalid object";
        }

        final StringBuilder stringBuilder = new StringBuilder("Home = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getHomeId());
        stringBuilder.append("},");
        stringBuilder.append("{updatedAt:");
        stringBuilder.append(getUpdatedAt());
        stringBuilder.append("},");
        stringBuilder.append("{deletedAt:");
        stringBuilder.append(getDeletedAt());
        stringBuilder.append("},");
        stringBuilder.append("{unpublishedAt:");
        stringBuilder.append(getUnpublishedAt());
        stringBuilder.append("},");
        stringBuilder.append("{releasedAt:");
        stringBuilder.append(getReleasedAt());
        stringBuilder.append("},");
        stringBuilder.append("{statusCode:");
        stringBuilder.append(getStatusCodeValue());
        stringBuilder.append("},");
        stringBuilder.append("{title:");
        // title is the only nullable field, so a null title is printed as the text null.
        stringBuilder.append(getTitle() != null ? getTitle() : "null");
        stringBuilder.append("},");
        stringBuilder.append("{order:");
        stringBuilder.append(getOrder());
        stringBuilder.append("},");
        stringBuilder.append("{enumDescription:");
        stringBuilder.append(getHomeType());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
