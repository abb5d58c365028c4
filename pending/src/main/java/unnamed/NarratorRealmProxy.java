/*
 * Realm proxy for the Narrator table, whose eight columns are all integers: each getter reads a
 * long from the backing row and each setter writes one, finding columns through
 * NarratorColumnInfo. copyOrUpdate brings a record into a Realm, either rewriting the row that
 * already has the same id or inserting a new row, and caches the resulting proxy per source
 * record. A proxy gets its realm, row and column info from the object context obtained from iv.G;
 * copyOrUpdate fills that context just before constructing a proxy and clears it right after, and
 * inject copies it the first time it runs. equals and hashCode identify a proxy by realm path,
 * table name and object key.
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

public final class NarratorRealmProxy extends NarratorRecord implements RealmObjectProxy2 {
    /**
     * Schema for the Narrator table, built once at class load with eight integer fields in a fixed
     * order.
     */
    public static final OsObjectSchemaInfo schemaInfo;
    public NarratorColumnInfo columnInfo;
    public ao4 proxyState;

    static {
        SchemaInfoBuilder builder = new SchemaInfoBuilder("Narrator", 8);
        RealmFieldType type = RealmFieldType.INTEGER;
        // id is the only field registered with true as its first flag; all eight fields share the
        // same last two flags.
        builder.addField("id", type, true, false, true);
        builder.addField("updatedAt", type, false, false, true);
        builder.addField("deletedAt", type, false, false, true);
        builder.addField("unpublishedAt", type, false, false, true);
        builder.addField("releasedAt", type, false, false, true);
        builder.addField("statusCode", type, false, false, true);
        builder.addField("trackId", type, false, false, true);
        builder.addField("personId", type, false, false, true);
        schemaInfo = builder.build();
    }

    public NarratorRealmProxy() {
        this.proxyState.g();
    }

    /**
     * Returns the stored copy of record, using cache so that one source object maps to one proxy;
     * flags is passed to every OsObjectBuilder it creates.
     */
    public static NarratorRecord copyOrUpdate(js4 realm, NarratorColumnInfo columnInfo, NarratorRecord record, boolean update, HashMap cache, Set flags) {
        NarratorRealmProxy updated = null;
        // A record already bound to a Realm is checked first: if its realm's e differs from the
        // target's, the cross-thread error is reported and null returned; if both realms share the
        // same path, the record is returned as it is.
        if (record instanceof RealmObjectProxy2 && !RealmObjectUtils.isFrozen(record)) {
            RealmObjectProxy2 managed = (RealmObjectProxy2) record;
            if (managed.getProxyState().d != null) {
                iv ownerRealm = (iv) managed.getProxyState().d;
                if (ownerRealm.e != realm.e) {
                    ErrorReporter.fail("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    return null;
                }
                if (ownerRealm.i.c.equals(realm.i.c)) {
                    return record;
                }
            }
        }
        gv objectContext = (gv) iv.G.get();
        // The cache lets a record reached twice during one copy return the proxy made the first
        // time.
        RealmObjectProxy2 cached = (RealmObjectProxy2) cache.get(record);
        if (cached != null) {
            return (NarratorRecord) cached;
        }
        if (update) {
            Table table = realm.H.tableFor(NarratorRecord.class);
            long idKey = columnInfo.idKey;
            long id = record.readId();
            // Searches the id column for the record's id; -1 means no row has it, so update is
            // turned off and the method falls through to insertion.
            long rowKey = Table.nativeFindFirstInt(table.d, idKey, id);
            if (rowKey == -1L) {
                update = false;
            } else {
                try {
                    // The context must hold the found row while the proxy is constructed, and the
                    // finally clears it even if construction throws.
                    objectContext.b(realm, table.p(rowKey), columnInfo, false, Collections.EMPTY_LIST);
                    updated = new NarratorRealmProxy();
                    cache.put(record, updated);
                } finally {
                    objectContext.a();
                }
            }
        }
        // All eight columns, id included, are rewritten on the existing row, and the proxy created
        // above is returned.
        if (update) {
            Table table = realm.H.tableFor(NarratorRecord.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.l(columnInfo.idKey, record.readId());
            builder.l(columnInfo.updatedAtKey, record.readUpdatedAt());
            builder.l(columnInfo.deletedAtKey, record.readDeletedAt());
            builder.l(columnInfo.unpublishedAtKey, record.readUnpublishedAt());
            builder.l(columnInfo.releasedAtKey, record.getReleasedAt());
            builder.l(columnInfo.statusCodeKey, record.readStatusCode());
            builder.l(columnInfo.trackIdKey, record.getTrackId());
            builder.l(columnInfo.personIdKey, record.getPersonId());
            builder.I();
            return updated;
        }
        RealmObjectProxy2 cachedCopy = (RealmObjectProxy2) cache.get(record);
        if (cachedCopy != null) {
            return (NarratorRecord) cachedCopy;
        }
        Table table = realm.H.tableFor(NarratorRecord.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.l(columnInfo.idKey, record.readId());
        builder.l(columnInfo.updatedAtKey, record.readUpdatedAt());
        builder.l(columnInfo.deletedAtKey, record.readDeletedAt());
        builder.l(columnInfo.unpublishedAtKey, record.readUnpublishedAt());
        builder.l(columnInfo.releasedAtKey, record.getReleasedAt());
        builder.l(columnInfo.statusCodeKey, record.readStatusCode());
        builder.l(columnInfo.trackIdKey, record.getTrackId());
        builder.l(columnInfo.personIdKey, record.getPersonId());
        // H() yields the newly inserted row, which is put into a fresh context together with the
        // realm's column info so the proxy constructed next binds to it.
        UncheckedRow row = builder.H();
        gv newContext = (gv) iv.G.get();
        newContext.b(realm, row, realm.H.columnInfoFor(NarratorRecord.class), false, Collections.EMPTY_LIST);
        NarratorRealmProxy created = new NarratorRealmProxy();
        newContext.a();
        // Caching before returning lets later references to the same record reuse this copy.
        cache.put(record, created);
        return created;
    }

    @Override
    public final ao4 getProxyState() {
        return this.proxyState;
    }

    @Override
    public final long getPersonId() {
        ((iv) this.proxyState.d).j();
        // Like every getter here, it calls j() on the owning realm and then reads the long at this
        // column's key from the backing row.
        return ((BaseRow) this.proxyState.c).getLong(this.columnInfo.personIdKey);
    }

    @Override
    public final long getReleasedAt() {
        ((iv) this.proxyState.d).j();
        return ((BaseRow) this.proxyState.c).getLong(this.columnInfo.releasedAtKey);
    }

    @Override
    public final long getTrackId() {
        ((iv) this.proxyState.d).j();
        return ((BaseRow) this.proxyState.c).getLong(this.columnInfo.trackIdKey);
    }

    @Override
    public final void inject() {
        // Runs only once: a proxy that already has state keeps it.
        if (this.proxyState != null) {
            return;
        }
        gv objectContext = (gv) iv.G.get();
        // Column info, realm, row and two flags are copied from the current object context, such
        // as the one copyOrUpdate fills before constructing a proxy.
        this.columnInfo = (NarratorColumnInfo) objectContext.c;
        ao4 state = new ao4();
        this.proxyState = state;
        state.d = objectContext.a;
        state.c = objectContext.b;
        state.b = objectContext.d;
        state.e = objectContext.e;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other == null) || NarratorRealmProxy.class != other.getClass()) {
            return false;
        }
        NarratorRealmProxy otherProxy = (NarratorRealmProxy) other;
        iv realm = (iv) this.proxyState.d;
        iv otherRealm = (iv) otherProxy.proxyState.d;
        String path = realm.i.c;
        String otherPath = otherRealm.i.c;
        // Two proxies match only with the same realm path (both may be null), the same A() result,
        // the same version id, the same table name (null-safe) and the same object key.
        if ((path == null ? otherPath == null : path.equals(otherPath)) && realm.A() == otherRealm.A() && realm.w.getVersionID().equals(otherRealm.w.getVersionID())) {
            String tableName = ((BaseRow) this.proxyState.c).getTable().n();
            String otherTableName = ((BaseRow) otherProxy.proxyState.c).getTable().n();
            return (tableName == null ? otherTableName == null : tableName.equals(otherTableName)) ? ((BaseRow) this.proxyState.c).getObjectKey() == ((BaseRow) otherProxy.proxyState.c).getObjectKey() : false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int tableHash = 0;
        String path = ((iv) this.proxyState.d).i.c;
        int pathHash = (path == null ? 0 : path.hashCode());
        String tableName = ((BaseRow) this.proxyState.c).getTable().n();
        if (tableName != null) {
            tableHash = tableName.hashCode();
        }
        long key = ((BaseRow) this.proxyState.c).getObjectKey();
        // Uses the usual multiply-by-31 mix, with 0x20F being 17 times 31; with a null path, a
        // null table name and key 0, the result is 527 * 31 * 31 = 506447. The key's high 32 bits
        // are folded into its low ones by XOR. Equal proxies share path, table name and key, so
        // they hash alike.
        return (((pathHash + 0x20F) * 0x1F + tableHash) * 0x1F + ((int) (key ^ key >>> 0x20)));
    }

    @Override
    public final long readDeletedAt() {
        ((iv) this.proxyState.d).j();
        return ((BaseRow) this.proxyState.c).getLong(this.columnInfo.deletedAtKey);
    }

    @Override
    public final long readId() {
        ((iv) this.proxyState.d).j();
        return ((BaseRow) this.proxyState.c).getLong(this.columnInfo.idKey);
    }

    @Override
    public final long readStatusCode() {
        ((iv) this.proxyState.d).j();
        return ((BaseRow) this.proxyState.c).getLong(this.columnInfo.statusCodeKey);
    }

    @Override
    public final long readUnpublishedAt() {
        ((iv) this.proxyState.d).j();
        return ((BaseRow) this.proxyState.c).getLong(this.columnInfo.unpublishedAtKey);
    }

    @Override
    public final long readUpdatedAt() {
        ((iv) this.proxyState.d).j();
        return ((BaseRow) this.proxyState.c).getLong(this.columnInfo.updatedAtKey);
    }

    @Override
    public final void setDeletedAt(long value) {
        // When proxyState.a is set, the write is dropped unless b is also set, and it then goes
        // straight to the table by object key; otherwise j() runs on the realm and the row's
        // setLong stores the value. Every other column setter takes the same steps.
        if (this.proxyState.a) {
            if (!this.proxyState.b) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.c;
            row.getTable().y(this.columnInfo.deletedAtKey, row.getObjectKey(), value);
            return;
        }
        ((iv) this.proxyState.d).j();
        ((BaseRow) this.proxyState.c).setLong(this.columnInfo.deletedAtKey, value);
    }

    @Override
    public final void setId(long value) {
        // With proxyState.a set the new id is ignored; otherwise j() runs and the primary-key
        // error is reported, so the id is never written here.
        if (this.proxyState.a) {
            return;
        }
        ((iv) this.proxyState.d).j();
        RealmExceptions.fail("Primary key field \'id\' cannot be changed after object was created.");
    }

    @Override
    public final void setPersonId(long value) {
        if (this.proxyState.a) {
            if (!this.proxyState.b) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.c;
            row.getTable().y(this.columnInfo.personIdKey, row.getObjectKey(), value);
            return;
        }
        ((iv) this.proxyState.d).j();
        ((BaseRow) this.proxyState.c).setLong(this.columnInfo.personIdKey, value);
    }

    @Override
    public final void setReleasedAt(long value) {
        if (this.proxyState.a) {
            if (!this.proxyState.b) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.c;
            row.getTable().y(this.columnInfo.releasedAtKey, row.getObjectKey(), value);
            return;
        }
        ((iv) this.proxyState.d).j();
        ((BaseRow) this.proxyState.c).setLong(this.columnInfo.releasedAtKey, value);
    }

    @Override
    public final void setStatusCode(long value) {
        if (this.proxyState.a) {
            if (!this.proxyState.b) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.c;
            row.getTable().y(this.columnInfo.statusCodeKey, row.getObjectKey(), value);
            return;
        }
        ((iv) this.proxyState.d).j();
        ((BaseRow) this.proxyState.c).setLong(this.columnInfo.statusCodeKey, value);
    }

    @Override
    public final void setTrackId(long value) {
        if (this.proxyState.a) {
            if (!this.proxyState.b) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.c;
            row.getTable().y(this.columnInfo.trackIdKey, row.getObjectKey(), value);
            return;
        }
        ((iv) this.proxyState.d).j();
        ((BaseRow) this.proxyState.c).setLong(this.columnInfo.trackIdKey, value);
    }

    @Override
    public final void setUnpublishedAt(long value) {
        if (this.proxyState.a) {
            if (!this.proxyState.b) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.c;
            row.getTable().y(this.columnInfo.unpublishedAtKey, row.getObjectKey(), value);
            return;
        }
        ((iv) this.proxyState.d).j();
        ((BaseRow) this.proxyState.c).setLong(this.columnInfo.unpublishedAtKey, value);
    }

    @Override
    public final void setUpdatedAt(long value) {
        if (this.proxyState.a) {
            if (!this.proxyState.b) {
                return;
            }
            BaseRow row = (BaseRow) this.proxyState.c;
            row.getTable().y(this.columnInfo.updatedAtKey, row.getObjectKey(), value);
            return;
        }
        ((iv) this.proxyState.d).j();
        ((BaseRow) this.proxyState.c).setLong(this.columnInfo.updatedAtKey, value);
    }

    @Override
    public final String toString() {
        // A valid object prints every column in schema order, so id 5 starts the text with
        // Narrator = proxy[{id:5},; anything else gives Invalid object.
        if (RealmObjectUtils.isValid(this)) {
            StringBuilder stringBuilder = new StringBuilder("Narrator = proxy[");
            stringBuilder.append("{id:");
            stringBuilder.append(this.readId());
            stringBuilder.append("},");
            stringBuilder.append("{updatedAt:");
            stringBuilder.append(this.readUpdatedAt());
            stringBuilder.append("},");
            stringBuilder.append("{deletedAt:");
            stringBuilder.append(this.readDeletedAt());
            stringBuilder.append("},");
            stringBuilder.append("{unpublishedAt:");
            stringBuilder.append(this.readUnpublishedAt());
            stringBuilder.append("},");
            stringBuilder.append("{releasedAt:");
            stringBuilder.append(this.getReleasedAt());
            stringBuilder.append("},");
            stringBuilder.append("{statusCode:");
            stringBuilder.append(this.readStatusCode());
            stringBuilder.append("},");
            stringBuilder.append("{trackId:");
            stringBuilder.append(this.getTrackId());
            stringBuilder.append("},");
            stringBuilder.append("{personId:");
            stringBuilder.append(this.getPersonId());
            stringBuilder.append("}]");
            return stringBuilder.toString();
        }
        return "Invalid object";
    }
}
