/*
 * Maps a Realm-managed object with eight integer fields onto a database row, and exposes those
 * fields through getters and setters that read and write the row directly. copyOrUpdate turns a
 * plain object into a managed proxy, either by rewriting the row that already holds its id or by
 * inserting a new row. It memoises results per source object in the caller's map. Each proxy takes
 * its realm, row and column keys from the per-thread ObjectContext, which copyOrUpdate fills just
 * before construction and clears afterwards. Accessors check realm validity first, and equality
 * and hashing rest on the realm's file path, the table name and the row key.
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

public final class CollectionCategoryJunctionProxy extends RealmCollectionCategoryJunction implements RealmObjectProxy {

    /**
     * Schema registered for the CollectionCategoryJunction table, built once in the static block.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // Declares eight persisted INTEGER properties, matching the capacity passed to the
        // builder. Only id gets true as the third flag, which makes it the primary key that
        // copyOrUpdate uses to look up rows.
        ObjectSchemaBuilder osObjectBuilder = new ObjectSchemaBuilder("CollectionCategoryJunction", 8);
        RealmFieldType realmFieldType = RealmFieldType.INTEGER;
        osObjectBuilder.addPersistedProperty("id", realmFieldType, true, false, true);
        osObjectBuilder.addPersistedProperty("updatedAt", realmFieldType, false, false, true);
        osObjectBuilder.addPersistedProperty("deletedAt", realmFieldType, false, false, true);
        osObjectBuilder.addPersistedProperty("collectionId", realmFieldType, false, false, true);
        osObjectBuilder.addPersistedProperty("categoryId", realmFieldType, false, false, true);
        osObjectBuilder.addPersistedProperty("order", realmFieldType, false, false, true);
        osObjectBuilder.addPersistedProperty("statusCode", realmFieldType, false, false, true);
        osObjectBuilder.addPersistedProperty("unpublishedAt", realmFieldType, false, false, true);
        expectedObjectSchemaInfo = osObjectBuilder.build();
    }

    /**
     * Column keys for this table, used to address each field in the row; set from the
     * ObjectContext at injection.
     */
    public CollectionCategoryJunctionColumnInfo columnInfo;
    /**
     * Binds the proxy to its realm, its row and the construction flags; null until
     * realm$injectObjectContext runs.
     */
    public ProxyState proxyState;

    public CollectionCategoryJunctionProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns a managed object for the given source. An object already managed on this thread by a
     * realm with the same canonical path is returned unchanged, and one from another thread is
     * rejected. Otherwise the source's field values are copied. hashMap makes a source seen
     * earlier in the same pass map to the single proxy already built, and set is passed through to
     * each OsObjectBuilder.
     */
    public static RealmCollectionCategoryJunction copyOrUpdate(AppRealm appRealm, CollectionCategoryJunctionColumnInfo columnInfo, RealmCollectionCategoryJunction realmCollectionCategoryJunction, boolean update, HashMap hashMap, Set set) {
        // Frozen objects and plain unmanaged instances skip this shortcut and go on to be copied.
        if ((realmCollectionCategoryJunction instanceof RealmObjectProxy) && !RealmObjectUtil.isFrozen(realmCollectionCategoryJunction)) {
            RealmObjectProxy  realmObjectProxy = (RealmObjectProxy) realmCollectionCategoryJunction;
            if (((BaseRealm)(realmObjectProxy.realmGet$proxyState().realm)) != null) {
                BaseRealm baseRealm = (BaseRealm) realmObjectProxy.realmGet$proxyState().realm;
                // Realm instances are confined to their own thread, so a proxy from another thread
                // cannot be reused or read here.
                if (baseRealm.threadId != appRealm.threadId) {
                    ErrorUtils.fail("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    return null;
                }
                // The same file on the same thread means the object is already stored here, so no
                // copy is needed.
                if (baseRealm.configuration.canonicalPath.equals(appRealm.configuration.canonicalPath)) {
                    return realmCollectionCategoryJunction;
                }
            }
        }

        RealmSchemaHolder  realmSchemaHolder = appRealm.schema;
        ObjectContext objectContext = (ObjectContext) BaseRealm.objectContext.get();
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy) hashMap.get(realmCollectionCategoryJunction);
        if (realmObjectProxy != null) {
            return (RealmCollectionCategoryJunction) realmObjectProxy;
        }
        CollectionCategoryJunctionProxy realmCollectionCategoryJunctionProxy = null;
        // With update set, the method first looks for an existing row with the same id; if none
        // exists, update is cleared and it falls through to insertion. Example: id 42 with no
        // matching row gives objectKey -1, so a new row with id 42 is created.
        if (update) {
            Table table = realmSchemaHolder.getTable(RealmCollectionCategoryJunction.class);
            long primaryKeyColumn = columnInfo.idColumnKey;

            long primaryKey = realmCollectionCategoryJunction.getId();
            
            long objectKey = Table.nativeFindFirstInt(table.d, primaryKeyColumn, primaryKey);
            if (objectKey == -1) {
                update = false;
            } else {
                try {
                    // The context must be set before the proxy is constructed so that it binds to
                    // the found row. It is cleared in finally so that a failed construction does
                    // not leave it behind for the next proxy.
                    objectContext.set(appRealm, table.getUncheckedRow(objectKey), columnInfo, false, Collections.emptyList());
                    realmCollectionCategoryJunctionProxy = new CollectionCategoryJunctionProxy();
                    // Recorded before the fields are written, so any later lookup of the same
                    // source within this pass reuses this proxy.
                    hashMap.put(realmCollectionCategoryJunction, realmCollectionCategoryJunctionProxy);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Overwrites all eight columns of the existing row, id included, with the source's values,
        // then returns the proxy bound to that row.
        if (update) {
            Table table = realmSchemaHolder.getTable(RealmCollectionCategoryJunction.class);
            OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, set);
            long idKey = columnInfo.idColumnKey;
            long id = realmCollectionCategoryJunction.getId();
            osObjectBuilder.addInteger(idKey, id);
            long updatedAtKey = columnInfo.updatedAtColumnKey;
            long updatedAt = realmCollectionCategoryJunction.getUpdatedAt();
            osObjectBuilder.addInteger(updatedAtKey, updatedAt);
            long deletedAtKey = columnInfo.deletedAtColumnKey;
            long deletedAt = realmCollectionCategoryJunction.getDeletedAt();
            osObjectBuilder.addInteger(deletedAtKey, deletedAt);
            long collectionIdKey = columnInfo.collectionIdColumnKey;
            long collectionId = realmCollectionCategoryJunction.getCollectionId();
            osObjectBuilder.addInteger(collectionIdKey, collectionId);
            long categoryIdKey = columnInfo.categoryIdColumnKey;
            long categoryId = realmCollectionCategoryJunction.getCategoryId();
            osObjectBuilder.addInteger(categoryIdKey, categoryId);
            long orderKey = columnInfo.orderColumnKey;
            long order = realmCollectionCategoryJunction.getOrder();
            osObjectBuilder.addInteger(orderKey, order);
            long statusCodeKey = columnInfo.statusCodeColumnKey;
            long statusCode = realmCollectionCategoryJunction.getStatusCode();
            osObjectBuilder.addInteger(statusCodeKey, statusCode);
            long unpublishedAtKey = columnInfo.unpublishedAtColumnKey;
            long unpublishedAt = realmCollectionCategoryJunction.getUnpublishedAt();
            osObjectBuilder.addInteger(unpublishedAtKey, unpublishedAt);
            osObjectBuilder.updateExistingTopLevelObject();
            return realmCollectionCategoryJunctionProxy;
        }
        RealmObjectProxy realmObjectProxy2 = (RealmObjectProxy) hashMap.get(realmCollectionCategoryJunction);
        if (realmObjectProxy2 != null) {
            return (RealmCollectionCategoryJunction) realmObjectProxy2;
        }
        // Insertion path: all eight fields, including the primary key id, are written through one
        // builder and the row is created in a single step.
        Table table2 = realmSchemaHolder.getTable(RealmCollectionCategoryJunction.class);
        OsObjectBuilder osObjectBuilder2 = new OsObjectBuilder(table2, set);
        long idKey2 = columnInfo.idColumnKey;
        long id2 = realmCollectionCategoryJunction.getId();
        osObjectBuilder2.addInteger(idKey2, id2);
        long updatedAtKey2 = columnInfo.updatedAtColumnKey;
        long updatedAt2 = realmCollectionCategoryJunction.getUpdatedAt();
        osObjectBuilder2.addInteger(updatedAtKey2, updatedAt2);
        long deletedAtKey2 = columnInfo.deletedAtColumnKey;
        long deletedAt2 = realmCollectionCategoryJunction.getDeletedAt();
        osObjectBuilder2.addInteger(deletedAtKey2, deletedAt2);
        long collectionIdKey2 = columnInfo.collectionIdColumnKey;
        long collectionId2 = realmCollectionCategoryJunction.getCollectionId();
        osObjectBuilder2.addInteger(collectionIdKey2, collectionId2);
        long categoryIdKey2 = columnInfo.categoryIdColumnKey;
        long categoryId2 = realmCollectionCategoryJunction.getCategoryId();
        osObjectBuilder2.addInteger(categoryIdKey2, categoryId2);
        long orderKey2 = columnInfo.orderColumnKey;
        long order2 = realmCollectionCategoryJunction.getOrder();
        osObjectBuilder2.addInteger(orderKey2, order2);
        long statusCodeKey2 = columnInfo.statusCodeColumnKey;
        long statusCode2 = realmCollectionCategoryJunction.getStatusCode();
        osObjectBuilder2.addInteger(statusCodeKey2, statusCode2);
        long unpublishedAtKey2 = columnInfo.unpublishedAtColumnKey;
        long unpublishedAt2 = realmCollectionCategoryJunction.getUnpublishedAt();
        osObjectBuilder2.addInteger(unpublishedAtKey2, unpublishedAt2);

        UncheckedRow row = osObjectBuilder2.createNewObject();
        ObjectContext objectContext2 = (ObjectContext) BaseRealm.objectContext.get();
        // Column info here comes from the realm's schema rather than from the columnInfo argument.
        objectContext2.set(appRealm, row, realmSchemaHolder.getColumnInfo(RealmCollectionCategoryJunction.class), false, Collections.emptyList());
        CollectionCategoryJunctionProxy  realmCollectionCategoryJunctionProxy2 = new CollectionCategoryJunctionProxy();
        // Cleared after construction so that the next proxy built on this thread does not bind to
        // this row.
        objectContext2.clear();
        hashMap.put(realmCollectionCategoryJunction, realmCollectionCategoryJunctionProxy2);
        return realmCollectionCategoryJunctionProxy2;
    }

    /**
     * The primary key is fixed once the row exists. During construction the call is ignored;
     * afterwards it only checks validity and reports an error through LogUtils, leaving the stored
     * id unchanged.
     */
    @Override
    public final void setId(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            return;
        }
        ((BaseRealm)proxyState.realm).checkIfValid();
        LogUtils.error("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * During construction the value is written only when the context accepts default values,
     * through the row's table at this row's object key; otherwise it is dropped. After
     * construction the realm must be valid, and the value goes straight to the row. The other
     * setters below follow the same pattern for their own columns.
     */
    @Override
    public final void setOrder(long value) {
        ProxyState  proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                RealmRow row = (RealmRow) proxyState.row;
                row.getTable().y(this.columnInfo.orderColumnKey, row.getObjectKey(), value);
                return;
            }
            return;
        }
        ((BaseRealm)proxyState.realm).checkIfValid();
        ((RealmRow) this.proxyState.row).setLong(this.columnInfo.orderColumnKey, value);
    }

    @Override
    public final void setStatusCode(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            RealmRow  row = (RealmRow) proxyState.row;
            row.getTable().y(this.columnInfo.statusCodeColumnKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm)proxyState.realm).checkIfValid();
        ((RealmRow) this.proxyState.row).setLong(this.columnInfo.statusCodeColumnKey, value);
    }

    @Override
    public final void setUnpublishedAt(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            RealmRow row = (RealmRow) proxyState.row;
            row.getTable().y(this.columnInfo.unpublishedAtColumnKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm)proxyState.realm).checkIfValid();
        ((RealmRow) this.proxyState.row).setLong(this.columnInfo.unpublishedAtColumnKey, value);
    }

    @Override
    public final void setUpdatedAt(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            RealmRow row = (RealmRow) proxyState.row;
            row.getTable().y(this.columnInfo.updatedAtColumnKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm)this.proxyState.realm).checkIfValid();
        ((RealmRow) this.proxyState.row).setLong(this.columnInfo.updatedAtColumnKey, value);
    }

    /**
     * Runs its body at most once per proxy, because a proxy whose state is already set keeps it.
     * It takes the realm, the row, the column info, the default-value flag and the excluded fields
     * from the per-thread ObjectContext. It therefore depends on that context having been set for
     * this object, as copyOrUpdate does around each construction.
     */
    @Override
    public final void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        ObjectContext objectContext = (ObjectContext) BaseRealm.objectContext.get();

        this.columnInfo = (CollectionCategoryJunctionColumnInfo) objectContext.columnInfo;
        ProxyState proxyState = new ProxyState();
        this.proxyState = proxyState;
        proxyState.realm = objectContext.realm;
        proxyState.row = objectContext.row;
        proxyState.acceptDefaultValue = objectContext.acceptDefaultValue;
        proxyState.excludeFields = objectContext.excludeFields;

    }

    /**
     * Two proxies are equal only if both are exactly this class and point at the same object key
     * in the same-named table. Their realms must also share the canonical path, the frozen state
     * and the version ID. Comparing versions keeps a frozen snapshot from equalling the live row
     * it came from, or a snapshot taken at another version.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Class<?> objClass = obj.getClass();
        Class<?> proxyClass = CollectionCategoryJunctionProxy.class;
        if (proxyClass != objClass) {
            return false;
        }
        CollectionCategoryJunctionProxy collectionCategoryJunctionProxy = (CollectionCategoryJunctionProxy) obj;
        BaseRealm baseRealm = (BaseRealm)this.proxyState.realm;
        BaseRealm baseRealm2 = (BaseRealm)collectionCategoryJunctionProxy.proxyState.realm;
        String str = baseRealm.configuration.canonicalPath;
        String str2 = baseRealm2.configuration.canonicalPath;
        if (str == null ? str2 != null : !str.equals(str2)) {
            return false;
        }
        if (baseRealm.isFrozen() != baseRealm2.isFrozen() || !baseRealm.sharedRealm.getVersionID().equals(baseRealm2.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = ((RealmRow) proxyState.row).getTable().getName();
        String tableName2 = ((RealmRow) collectionCategoryJunctionProxy.proxyState.row).getTable().getName();
            if (tableName == null ? tableName2 != null : !tableName.equals(tableName2)) {
                return false;
            }
        return ((RealmRow) proxyState.row).getObjectKey() == ((RealmRow) collectionCategoryJunctionProxy.proxyState.row).getObjectKey();
    }

    /**
     * Combines the path, the table name and the object key with the 17-and-31 scheme (527 is 17
     * times 31), counting each null string as 0. The long key is folded into an int by xoring its
     * high and low halves. Example: a null path and table with key 5 give (527 * 31 + 0) * 31 + 5
     * = 506452. Equal proxies share all three inputs, so they share a hash.
     */
    @Override
    public final int hashCode() {
        ProxyState proxyState = this.proxyState;
        String str = ((BaseRealm)proxyState.realm).configuration.canonicalPath;
        String tableName = ((RealmRow) proxyState.row).getTable().getName();
        long objectKey =  ((RealmRow) this.proxyState.row).getObjectKey();
        return ((((527 + (str != null ? str.hashCode() : 0)) * 31) + (tableName != null ? tableName.hashCode() : 0)) * 31) + ((int) (objectKey ^ (objectKey >>> 32)));
    }

    @Override
    public final ProxyState realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Each getter checks that the realm is still usable before it reads its column from the row by
     * key.
     */
    @Override
    public final long getCategoryId() {
        ((BaseRealm)this.proxyState.realm).checkIfValid();
        return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.categoryIdColumnKey);
    }

    @Override
    public final long getCollectionId() {
        ((BaseRealm)this.proxyState.realm).checkIfValid();
        return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.collectionIdColumnKey);
    }

    @Override
    public final long getDeletedAt() {
        ((BaseRealm)this.proxyState.realm).checkIfValid();
        return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.deletedAtColumnKey);
    }

    @Override
    public final long getId() {
        ((BaseRealm)proxyState.realm).checkIfValid();
        return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.idColumnKey);
    }

    @Override
    public final long getOrder() {
        ((BaseRealm)proxyState.realm).checkIfValid();
        return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.orderColumnKey);
    }

    /**
     * An invalid object gets a fixed text instead, since the getters called here check realm
     * validity.
     */
    @Override
    public final String toString() {
        if (!RealmObjectUtil.isValid(this)) {
            return "Invalid object";
        }
        return "CollectionCategoryJunction = proxy[{id:" + getId() + "},{updatedAt:" + getUpdatedAt() + "},{deletedAt:" + getDeletedAt() + "},{collectionId:" + getCollectionId() + "},{categoryId:" + getCategoryId() + "},{order:" + getOrder() + "},{statusCode:" + getStatusCode() + "},{unpublishedAt:" + getUnpublishedAt() + "}]";
    }

    @Override
    public final long getStatusCode() {
        ((BaseRealm)this.proxyState.realm).checkIfValid();
        return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.statusCodeColumnKey);
    }

    @Override
    public final long getUnpublishedAt() {
        ((BaseRealm)this.proxyState.realm).checkIfValid();
        return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.unpublishedAtColumnKey);
    }

    @Override
    public final long getUpdatedAt() {
        ((BaseRealm)this.proxyState.realm).checkIfValid();
        return ((RealmRow) this.proxyState.row).getLong(this.columnInfo.updatedAtColumnKey);
    }

    @Override
    public final void setCategoryId(long value) {
        ProxyState  proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            RealmRow  row = (RealmRow) proxyState.row;
            row.getTable().y(this.columnInfo.categoryIdColumnKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm)proxyState.realm).checkIfValid();
        ((RealmRow) this.proxyState.row).setLong(this.columnInfo.categoryIdColumnKey, value);
    }

    @Override
    public final void setCollectionId(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            RealmRow  row = (RealmRow) proxyState.row;
            row.getTable().y(this.columnInfo.collectionIdColumnKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm)proxyState.realm).checkIfValid();
        ((RealmRow) this.proxyState.row).setLong(this.columnInfo.collectionIdColumnKey, value);
    }

    @Override
    public final void setDeletedAt(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            RealmRow  row = (RealmRow) proxyState.row;
            row.getTable().y(this.columnInfo.deletedAtColumnKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm)proxyState.realm).checkIfValid();
        ((RealmRow) this.proxyState.row).setLong(this.columnInfo.deletedAtColumnKey, value);
    }


}
