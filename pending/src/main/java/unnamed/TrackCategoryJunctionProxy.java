/*
 * Backs a TrackCategoryJunction object with a database row and reads and writes its eight integer
 * columns through the keys held in the column info. injectObjectContext must run before any
 * accessor, because it creates the proxy state holding the realm, row and flags that every getter
 * and setter uses. Setters take one of three paths depending on the managed and notifyEnabled
 * flags. Getters call ensureValid on the realm and then read the row directly. equals and hashCode
 * identify an object by realm path, table name and object key.
 */
package unnamed;

import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;

public final class TrackCategoryJunctionProxy extends TrackCategoryJunction implements RealmObjectProxy2 {
    /**
     * Set by injectObjectContext from the shared context; supplies the column key for each
     * property.
     */
    TrackCategoryJunctionColumnInfo columnInfo;
    /**
     * Null until injectObjectContext runs; holds the realm, row, handler and the managed and
     * notifyEnabled flags.
     */
    ProxyState proxyState;
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // Built once at class load: the builder is sized for eight properties and gets eight, all
        // INTEGER. Only id passes true as the first flag, and all of them share the same last two
        // flags.
        SchemaInfoBuilder schemaInfoBuilder = new SchemaInfoBuilder("TrackCategoryJunction", 8);
        RealmFieldType realmFieldType = RealmFieldType.INTEGER;
        schemaInfoBuilder.addProperty("id", realmFieldType, true, false, true);
        schemaInfoBuilder.addProperty("updatedAt", realmFieldType, false, false, true);
        schemaInfoBuilder.addProperty("deletedAt", realmFieldType, false, false, true);
        schemaInfoBuilder.addProperty("trackId", realmFieldType, false, false, true);
        schemaInfoBuilder.addProperty("categoryId", realmFieldType, false, false, true);
        schemaInfoBuilder.addProperty("order", realmFieldType, false, false, true);
        // toString prints readStatus under statusCode and getExtra under unpublishedAt.
        schemaInfoBuilder.addProperty("statusCode", realmFieldType, false, false, true);
        schemaInfoBuilder.addProperty("unpublishedAt", realmFieldType, false, false, true);
        expectedObjectSchemaInfo = schemaInfoBuilder.build();
    }

    public TrackCategoryJunctionProxy() {
        this.proxyState.finishConstruction();
    }

    @Override
    public final void setId(long value) {
        ProxyState proxyState = this.proxyState;
        // A managed object ignores the new id; otherwise the realm is checked and the error is
        // reported through ErrorUtils.fail, so this path never writes the id.
        if (proxyState.managed) {
            return;
        }
        ((BaseRealm) proxyState.realm).ensureValid();
        ErrorUtils.fail("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public final void setOrder(long value) {
        ProxyState proxyState = this.proxyState;
        // Managed with notifyEnabled: written through the table by object key. Managed without it:
        // the value is ignored. Not managed: the realm is checked, then the row is written
        // directly.
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) proxyState.row;
            // The table-level setLong takes the row's object key explicitly instead of writing
            // through the row object.
            row.getTable().setLong(this.columnInfo.orderColKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) proxyState.realm).ensureValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.orderColKey, value);
    }

    @Override
    public final void setStatus(long value) {
        ProxyState proxyState = this.proxyState;
        // Same three paths as setOrder, for the status column.
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) proxyState.row;
            row.getTable().setLong(this.columnInfo.statusColKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) proxyState.realm).ensureValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.statusColKey, value);
    }

    @Override
    public final void setTrackId(long value) {
        ProxyState proxyState = this.proxyState;
        // Same three paths as setOrder, for the trackId column.
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) proxyState.row;
            row.getTable().setLong(this.columnInfo.trackIdColKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) proxyState.realm).ensureValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.trackIdColKey, value);
    }

    @Override
    public final void setExtra(long value) {
        ProxyState proxyState = this.proxyState;
        // Same three paths as setOrder, for the extra column that toString shows as unpublishedAt.
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) proxyState.row;
            row.getTable().setLong(this.columnInfo.extraColKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) proxyState.realm).ensureValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.extraColKey, value);
    }

    @Override
    public final void setUpdatedAt(long value) {
        ProxyState proxyState = this.proxyState;
        // Same three paths as setOrder, for the updatedAt column.
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) proxyState.row;
            row.getTable().setLong(this.columnInfo.updatedAtColKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) proxyState.realm).ensureValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.updatedAtColKey, value);
    }

    @Override
    public final void injectObjectContext() {
        // Runs at most once; after proxyState exists, later calls return early, so the first
        // context's realm, row and column info stay in place.
        if (this.proxyState != null) {
            return;
        }
        // The current context must carry a TrackCategoryJunctionColumnInfo, or this cast throws.
        RealmObjectContext context = ((RealmObjectContext) BaseRealm.objectContext.get());
        this.columnInfo = (TrackCategoryJunctionColumnInfo) context.columnInfo;
        ProxyState proxyState = new ProxyState();
        this.proxyState = proxyState;
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.notifyEnabled = context.notifyEnabled;
        proxyState.handler = context.handler;
    }

    @Override
    public final long readCategoryId() {
        ((BaseRealm) this.proxyState.realm).ensureValid();
        // Like every getter here, it calls ensureValid first and then reads the long by column key
        // from the row.
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.categoryIdColKey);
    }

    @Override
    public final long readDeletedAt() {
        ((BaseRealm) this.proxyState.realm).ensureValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.deletedAtColKey);
    }

    @Override
    public final long readId() {
        ((BaseRealm) this.proxyState.realm).ensureValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.idColKey);
    }

    @Override
    public final long getOrder() {
        ((BaseRealm) this.proxyState.realm).ensureValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.orderColKey);
    }

    @Override
    public final long readStatus() {
        ((BaseRealm) this.proxyState.realm).ensureValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.statusColKey);
    }

    @Override
    public final String toString() {
        // An object that RealmObjectUtils.isValid rejects prints a fixed text, and no column is
        // read.
        if (!RealmObjectUtils.isValid(this)) {
            return "Invalid object";
        }
        // Values come from the getters in schema order, so each one calls ensureValid on the realm
        // again.
        return "TrackCategoryJunction = proxy[{id:" + readId() + "},{updatedAt:" + readUpdatedAt() + "},{deletedAt:"
                + readDeletedAt() + "},{trackId:" + getTrackId() + "},{categoryId:" + readCategoryId() + "},{order:"
                + getOrder() + "},{statusCode:" + readStatus() + "},{unpublishedAt:" + getExtra() + "}]";
    }

    @Override
    public final ProxyState getProxyState() {
        return this.proxyState;
    }

    @Override
    public final void setCategoryId(long value) {
        ProxyState proxyState = this.proxyState;
        // Same three paths as setOrder, for the categoryId column.
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) proxyState.row;
            row.getTable().setLong(this.columnInfo.categoryIdColKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) proxyState.realm).ensureValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.categoryIdColKey, value);
    }

    @Override
    public final void setDeletedAt(long value) {
        ProxyState proxyState = this.proxyState;
        // Same three paths as setOrder, for the deletedAt column.
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            BaseRow row = (BaseRow) proxyState.row;
            row.getTable().setLong(this.columnInfo.deletedAtColKey, row.getObjectKey(), value);
            return;
        }
        ((BaseRealm) proxyState.realm).ensureValid();
        ((BaseRow) this.proxyState.row).setLong(this.columnInfo.deletedAtColKey, value);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to an instance of exactly this class with the same realm path, frozen flag,
        // version ID, table name and object key.
        if (this != obj) {
            if (obj != null) {
                Class objClass = obj.getClass();
                if (TrackCategoryJunctionProxy.class == objClass) {
                    TrackCategoryJunctionProxy other = (TrackCategoryJunctionProxy) obj;
                    BaseRealm realm = (BaseRealm) this.proxyState.realm;
                    BaseRealm otherRealm = (BaseRealm) other.proxyState.realm;
                    String path = realm.configuration.path;
                    String otherPath = otherRealm.configuration.path;
                    // Paths are compared null-safely, so two null paths count as equal; the frozen
                    // flag and version ID must match as well.
                    if ((path != null ? path.equals(otherPath) : otherPath == null) && realm.isFrozen() == otherRealm.isFrozen()
                            && realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
                        String tableName = ((BaseRow) this.proxyState.row).getTable().getName();
                        String otherTableName = ((BaseRow) other.proxyState.row).getTable().getName();
                        // Table names are compared null-safely like paths, and the object keys
                        // must then be equal.
                        if ((tableName != null ? tableName.equals(otherTableName) : otherTableName == null)
                                && ((BaseRow) this.proxyState.row).getObjectKey() == ((BaseRow) other.proxyState.row).getObjectKey()) {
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
    public final long getExtra() {
        ((BaseRealm) this.proxyState.realm).ensureValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.extraColKey);
    }

    @Override
    public final long getTrackId() {
        ((BaseRealm) this.proxyState.realm).ensureValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.trackIdColKey);
    }

    @Override
    public final long readUpdatedAt() {
        ((BaseRealm) this.proxyState.realm).ensureValid();
        return ((BaseRow) this.proxyState.row).getLong(this.columnInfo.updatedAtColKey);
    }

    @Override
    public final int hashCode() {
        ProxyState proxyState = this.proxyState;
        // The frozen flag and version ID, which equals also checks, are left out of the hash, so
        // equal objects still hash alike.
        String path = ((BaseRealm) proxyState.realm).configuration.path;
        String tableName = ((BaseRow) proxyState.row).getTable().getName();
        long objectKey = ((BaseRow) this.proxyState.row).getObjectKey();
        // 527 is 17 times 31; the path hash, then the table-name hash, are mixed in by times 31,
        // and a null contributes 0. The key is folded by XOR of its two halves: for key 5, 5 >>>
        // 32 is 0, so it adds 5.
        return ((527 + (path != null ? path.hashCode() : 0)) * 31 + (tableName != null ? tableName.hashCode() : 0)) * 31
                + (int) (objectKey >>> 32 ^ objectKey);
    }
}
