/*
 * Maps the BackgroundTrackMixJunction model onto a Realm table of eight integer columns and backs
 * each accessor with that table's row. The static block builds the schema once. copyOrUpdate turns
 * a plain or foreign object into a managed proxy, either by writing its values over the row whose
 * id matches or by inserting a new row. Before each proxy is constructed, copyOrUpdate fills the
 * thread-local object context; injectContext copies realm, row, notify flag and handler from it
 * into proxyState, which the getters, setters, equals, hashCode and toString then read.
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

public final class BackgroundTrackMixJunctionProxy extends BackgroundTrackMixJunction
        implements RealmProxyInterface {

    /**
     * Column keys for this model's table; every getter and setter takes its column position from
     * here.
     */
    public BackgroundTrackMixJunctionColumnInfo columnInfo;
    /**
     * Holds the realm, row, notify flag and handler copied in by injectContext, and is null until
     * that runs.
     */
    public ProxyState proxyState;

    static {
        // The count 8 matches the eight properties added below, all stored as INTEGER.
        SchemaInfoBuilder schemaInfoBuilder = new SchemaInfoBuilder("BackgroundTrackMixJunction", 8);
        RealmFieldType rawType = RealmFieldType.INTEGER;
        // Only id gets true as the second argument; copyOrUpdate looks rows up by this column, and
        // setId treats it as the primary key.
        schemaInfoBuilder.addProperty("id", rawType, true, false, true);
        String str;
        str = "updatedAt";
        schemaInfoBuilder.addProperty(str, rawType, false, false, true);
        str = "deletedAt";
        schemaInfoBuilder.addProperty(str, rawType, false, false, true);
        str = "backgroundTrackId";
        schemaInfoBuilder.addProperty(str, rawType, false, false, true);
        str = "mixId";
        schemaInfoBuilder.addProperty(str, rawType, false, false, true);
        str = "volume";
        schemaInfoBuilder.addProperty(str, rawType, false, false, true);
        str = "statusCode";
        schemaInfoBuilder.addProperty(str, rawType, false, false, true);
        str = "unpublishedAt";
        schemaInfoBuilder.addProperty(str, rawType, false, false, true);
        OsObjectSchemaInfo c = schemaInfoBuilder.build();
        SCHEMA_INFO = c;
    }

    /**
     * Assigned in the static block above; Java allows that plain assignment by simple name before
     * the declaration.
     */
    public static final OsObjectSchemaInfo SCHEMA_INFO;

    public BackgroundTrackMixJunctionProxy() {
        this.proxyState.finishConstruction();
    }

    /**
     * Returns a managed copy of newObject in realm. It reuses an object already managed by the
     * same realm file, a copy already recorded in cache, or, when update is true, the row with the
     * same id. cache maps source objects to their managed proxies so that repeated calls within
     * one copy return the same proxy. flags is handed unchanged to each OsObjectBuilder.
     */
    public static BackgroundTrackMixJunction copyOrUpdate(Realm realm, BackgroundTrackMixJunctionColumnInfo columnInfo,
            BackgroundTrackMixJunction newObject, boolean update, HashMap cache, Set flags) {
        RealmSchema realmSchema = realm.schema;
        boolean isProxy = newObject instanceof RealmProxyInterface;
        BackgroundTrackMixJunctionProxy realmObject = null;
        // Frozen objects skip the shortcuts below and fall through to the copy path.
        if (isProxy && !RealmObjectUtils.isFrozen(newObject)) {
            RealmProxyInterface proxy = (RealmProxyInterface) newObject;
            if ((BaseRealm) proxy.getProxyState().realm != null) {
                BaseRealm otherRealm = (BaseRealm) proxy.getProxyState().realm;
                // The copy is refused when the source realm was opened on a different thread:
                // ErrorHelper.fail is called and null is returned.
                if (otherRealm.threadId != realm.threadId) {
                    ErrorHelper.fail("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    return null;
                }
                // On the same thread and the same realm file the object is already managed where
                // it's wanted, so it is returned as is with no copy.
                if (otherRealm.configuration.path.equals(realm.configuration.path)) {
                    return newObject;
                }
            }
        }
        ThreadLocal local = BaseRealm.OBJECT_CONTEXT;
        RealmObjectContext objectContext = (RealmObjectContext) local.get();
        // A source already copied earlier in this operation gets its recorded proxy back, so
        // shared references stay shared.
        RealmProxyInterface cachedObject = (RealmProxyInterface) cache.get(newObject);
        if (cachedObject != null) {
            return (BackgroundTrackMixJunction) cachedObject;
        }
        if (update) {
            Table table = realmSchema.getTable(BackgroundTrackMixJunction.class);
            long pkColumn = columnInfo.idColumn;
            long id = newObject.getId();
            // Searches the primary-key column for the source's id, and -1 means no row has it. For
            // example, id 42 with no row holding 42 yields -1, update becomes false, and the call
            // falls through to inserting a new row.
            long rowKey = Table.nativeFindFirstInt(table.d, pkColumn, id);
            if (rowKey == -1L) {
                update = false;
            } else {
                try {
                    // The context must be set before the proxy is constructed, so that
                    // injectContext can copy this row into the new proxy. The finally clears it
                    // even if construction throws, so a later construction on this thread can't
                    // pick up this row.
                    objectContext.set(realm, table.p(rowKey), columnInfo, false, Collections.EMPTY_LIST);
                    realmObject = new BackgroundTrackMixJunctionProxy();
                    cache.put(newObject, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // update is still true only when a matching row was found, so realmObject is the proxy
        // created above; the builder writes every field of newObject into that row.
        if (update) {
            Table table3 = realmSchema.getTable(BackgroundTrackMixJunction.class);
            OsObjectBuilder builder2 = new OsObjectBuilder(table3, flags);
            builder2.l(columnInfo.idColumn, Long.valueOf(newObject.getId()));
            builder2.l(columnInfo.updatedAtColumn, Long.valueOf(newObject.getUpdatedAt()));
            builder2.l(columnInfo.deletedAtColumn, Long.valueOf(newObject.getDeletedAt()));
            builder2.l(columnInfo.backgroundTrackIdColumn, Long.valueOf(newObject.getBackgroundTrackId()));
            builder2.l(columnInfo.mixIdColumn, Long.valueOf(newObject.getMixId()));
            builder2.l(columnInfo.volumeColumn, Long.valueOf(newObject.getVolume()));
            builder2.l(columnInfo.statusCodeColumn, Long.valueOf(newObject.getStatusCode()));
            builder2.l(columnInfo.unpublishedAtColumn, Long.valueOf(newObject.getUnpublishedAt()));
            builder2.I();
            return realmObject;
        }
        RealmProxyInterface cachedCopy = (RealmProxyInterface) cache.get(newObject);
        if (cachedCopy != null) {
            return (BackgroundTrackMixJunction) cachedCopy;
        }
        // Insert path: no row was reused, so a new row is built from all eight values of
        // newObject.
        Table table2 = realmSchema.getTable(BackgroundTrackMixJunction.class);
        OsObjectBuilder builder3 = new OsObjectBuilder(table2, flags);
        builder3.l(columnInfo.idColumn, Long.valueOf(newObject.getId()));
        builder3.l(columnInfo.updatedAtColumn, Long.valueOf(newObject.getUpdatedAt()));
        builder3.l(columnInfo.deletedAtColumn, Long.valueOf(newObject.getDeletedAt()));
        builder3.l(columnInfo.backgroundTrackIdColumn, Long.valueOf(newObject.getBackgroundTrackId()));
        builder3.l(columnInfo.mixIdColumn, Long.valueOf(newObject.getMixId()));
        builder3.l(columnInfo.volumeColumn, Long.valueOf(newObject.getVolume()));
        builder3.l(columnInfo.statusCodeColumn, Long.valueOf(newObject.getStatusCode()));
        builder3.l(columnInfo.unpublishedAtColumn, Long.valueOf(newObject.getUnpublishedAt()));
        UncheckedRow row = builder3.H();
        RealmObjectContext newContext = (RealmObjectContext) local.get();
        // Unlike the update path, the column info here comes from the schema rather than from the
        // columnInfo argument.
        newContext.set(realm, row, realmSchema.getColumnInfo(BackgroundTrackMixJunction.class), false,
                Collections.EMPTY_LIST);
        BackgroundTrackMixJunctionProxy newProxy = new BackgroundTrackMixJunctionProxy();
        newContext.clear();
        // Recording the proxy lets later references to the same source within this copy reuse it.
        cache.put(newObject, newProxy);
        return newProxy;
    }

    @Override
    public void injectContext() {
        // Returns at once if proxyState is already set, so a second call never replaces the row a
        // proxy is bound to.
        if (proxyState != null) return;
        ThreadLocal raw = BaseRealm.OBJECT_CONTEXT;
        RealmObjectContext ctx = (RealmObjectContext) raw.get();
        // Reads the context that copyOrUpdate sets just before constructing a proxy; the cast
        // expects column info for this model.
        this.columnInfo = (BackgroundTrackMixJunctionColumnInfo) ctx.columnInfo;
        this.proxyState = new ProxyState();
        ProxyState ps = this.proxyState;
        ps.realm = ctx.realm;
        ps.row = ctx.row;
        ps.notifyEnabled = ctx.notifyEnabled;
        ps.handler = ctx.handler;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table, in the same realm
     * file, with the same frozen state and the same realm version. Different version IDs make
     * otherwise identical proxies unequal, for example a live object and one read at an older
     * version.
     */
    @Override
    public boolean equals(Object otherObj) {
        // 1) identical reference
        if (this == otherObj) {
            return true;
        }
        // 2) null
        if (otherObj == null) {
            return false;
        }
        // 3) different runtime class
        if (BackgroundTrackMixJunctionProxy.class != otherObj.getClass()) {
            return false;
        }

        BackgroundTrackMixJunctionProxy other = (BackgroundTrackMixJunctionProxy) otherObj;

        // ----------------- Realm path check -----------------
        String path1 = ((BaseRealm) proxyState.realm).configuration.path;
        String path2 = ((BaseRealm) other.proxyState.realm).configuration.path;
        // Null-aware comparison: two null paths count as equal, and one null path with one
        // non-null path does not.
        if ((path1 != null) ? !path1.equals(path2) : (path2 != null)) {
            return false;
        }
        if (((BaseRealm) proxyState.realm).isFrozen()
                != ((BaseRealm) other.proxyState.realm).isFrozen()) {
            return false;
        }
        if (!((BaseRealm) proxyState.realm)
                .sharedRealm
                .getVersionID()
                .equals(((BaseRealm) other.proxyState.realm)
                        .sharedRealm
                        .getVersionID())) {
            return false;
        }

        // ----------------- Row table name check -----------------
        String table1 = ((BaseRow)proxyState.row).getTable().n();
        String table2 = ((BaseRow)other.proxyState.row).getTable().n();
        if ((table1 != null) ? !table1.equals(table2) : (table2 != null)) {
            return false;
        }

        // ----------------- Row index check -----------------
        if (((BaseRow)proxyState.row).getObjectKey()
                != ((BaseRow)other.proxyState.row).getObjectKey()) {
            return false;
        }

        // All good
        return true;
    }

    /**
     * Mixes realm path, table name and object key with the 31-multiplier scheme. Frozen state and
     * version are left out, which still gives equal proxies equal hashes, because equals also
     * requires path, table and key to match.
     */
    @Override
    public int hashCode() {
        String realmPath = ((BaseRealm) proxyState.realm).configuration.path;
        String tableName = ((BaseRow) proxyState.row).getTable().n();
        long rowIndex = ((BaseRow) proxyState.row).getObjectKey();
        int result = 17;
        result = 31 * result + (realmPath   != null ? realmPath.hashCode()   : 0);
        result = 31 * result + (tableName   != null ? tableName.hashCode()   : 0);
        // Folds the 64-bit key into an int: key 5 gives 5, and key -1 gives -1 ^ 0xFFFFFFFF, whose
        // low 32 bits cast to int are 0.
        result = 31 * result + (int)(rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public ProxyState getProxyState() {
        return proxyState;
    }

    // ===========================================================================
    // Getters: each checks the realm, then reads its column from the row
    @Override
    public long getBackgroundTrackId() {
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.backgroundTrackIdColumn);
    }

    @Override
    public long getDeletedAt() {
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.deletedAtColumn);
    }

    @Override
    public long getId() {
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.idColumn);
    }

    @Override
    public long getMixId() {
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.mixIdColumn);
    }

    @Override
    public long getStatusCode() {
        ((BaseRealm) this.proxyState.realm).checkIfValid();

        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.statusCodeColumn);
    }

    @Override
    public long getUnpublishedAt() {
        ((BaseRealm) this.proxyState.realm).checkIfValid();

        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.unpublishedAtColumn);
    }

    @Override
    public long getUpdatedAt() {
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.updatedAtColumn);
    }

    @Override
    public long getVolume() {
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.volumeColumn);
    }

    /**
     * When managed, the call returns with no change; otherwise the realm is checked and
     * FailureHelper.fail is called with the primary-key message, so id is never written through a
     * proxy.
     */
    @Override
    public void setId(long value) {
        if(this.proxyState.managed) {
            return;
        }

        ((BaseRealm) this.proxyState.realm).checkIfValid();
        FailureHelper.fail("Primary key field \'id\' cannot be changed after object was created.");

    }
    // ===========================================================================
    // Setters: while managed, write through the row's table only if notifyEnabled;
    // otherwise check the realm and set the value on the row

    @Override
    public void setBackgroundTrackId(long value) {
        if (this.proxyState.managed) {
            if (!this.proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.row;
            // The write goes through the row's table, addressed by column and the row's object
            // key, rather than through the row itself as on the other branch.
            row.getTable().y(this.columnInfo.backgroundTrackIdColumn, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.backgroundTrackIdColumn, value);
    }

    @Override
    public void setDeletedAt(long value) {
        if (this.proxyState.managed) {
            if (!this.proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.row;
            row.getTable().y(this.columnInfo.deletedAtColumn, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.deletedAtColumn, value);
    }

    @Override
    public void setMixId(long value) {
        if (this.proxyState.managed) {
            if (!this.proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.row;
            row.getTable().y(this.columnInfo.mixIdColumn, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.mixIdColumn, value);
    }

    @Override
    public void setStatusCode(long value) {
        if (this.proxyState.managed) {
            if (!this.proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.row;
            row.getTable().y(this.columnInfo.statusCodeColumn, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.statusCodeColumn, value);
    }

    @Override
    public void setUnpublishedAt(long value) {
        if (this.proxyState.managed) {
            if (!this.proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.row;
            row.getTable().y(this.columnInfo.unpublishedAtColumn, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.unpublishedAtColumn, value);
    }

    @Override
    public void setUpdatedAt(long value) {
        if (this.proxyState.managed) {
            if (!this.proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.row;
            row.getTable().y(this.columnInfo.updatedAtColumn, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.updatedAtColumn, value);
    }

    @Override
    public void setVolume(long value) {
        if (this.proxyState.managed) {
            if (!this.proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.row;
            row.getTable().y(this.columnInfo.volumeColumn, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) this.proxyState.realm).checkIfValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.volumeColumn, value);
    }

    @Override
    public String toString() {
        // An invalid object prints as "Invalid object", so no getter runs on it.
        if (!RealmObjectUtils.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder sb = new StringBuilder();
        // Output looks like BackgroundTrackMixJunction =
        // proxy[{id:1},{updatedAt:0},...,{unpublishedAt:0}], with the fields in schema order and
        // no comma after the last.
        sb.append("BackgroundTrackMixJunction").append(" = proxy[");

        sb.append("{").append("id").append(":");
        sb.append(getId());
        sb.append("}").append(",");

        sb.append("{").append("updatedAt").append(":");
        sb.append(getUpdatedAt());
        sb.append("}").append(",");

        sb.append("{").append("deletedAt").append(":");
        sb.append(getDeletedAt());
        sb.append("}").append(",");

        sb.append("{").append("backgroundTrackId").append(":");
        sb.append(getBackgroundTrackId());
        sb.append("}").append(",");

        sb.append("{").append("mixId").append(":");
        sb.append(getMixId());
        sb.append("}").append(",");

        sb.append("{").append("volume").append(":");
        sb.append(getVolume());
        sb.append("}").append(",");

        sb.append("{").append("statusCode").append(":");
        sb.append(getStatusCode());
        sb.append("}").append(",");

        sb.append("{").append("unpublishedAt").append(":");
        sb.append(getUnpublishedAt());
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }
}
