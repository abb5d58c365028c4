/*
 * Backs a MediaFile2 with a database row: getters and setters read and write that row through the
 * column keys in columnInfo, and proxyState carries the realm, the row and the construction flags.
 * The static block declares the four-column MediaFile schema those keys refer to. copy writes an
 * object into a new row of the given realm and wraps the row, handing realm and row to the proxy
 * through the thread-local BaseRealm.objectContext that injectObjectContext reads.
 * createDetachedCopy goes the other way and fills a plain MediaFile2 from a proxy. equals and
 * hashCode identify a proxy by database path, table name and object key.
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

public final class MediaFileRealmProxy extends MediaFile2
        implements RealmObjectProxy2 {
    /**
     * Column keys used by every getter and setter; taken from the thread-local context in
     * injectObjectContext.
     */
    public MediaFileColumnInfo columnInfo;
    /**
     * Filled once by injectObjectContext; holds the realm, the row and the flags that every
     * accessor reads.
     */
    public ProxyState proxyState;

    public static final OsObjectSchemaInfo schemaInfo;

    static {
        // Schema named MediaFile with room for four properties: url and fileName are strings, size
        // and durationMs are integers, and all four use the same three flags. The string setters
        // below reject null for both string columns.
        SchemaInfoBuilder schemaInfoBuilder = new SchemaInfoBuilder("MediaFile", 4);
        RealmFieldType fieldType = RealmFieldType.STRING;
        schemaInfoBuilder.addPersistedProperty("url", fieldType, false, false, true);
        RealmFieldType fieldType2 = RealmFieldType.INTEGER;
        schemaInfoBuilder.addPersistedProperty("size", fieldType2, false, false, true);
        schemaInfoBuilder.addPersistedProperty("durationMs", fieldType2, false, false, true);
        schemaInfoBuilder.addPersistedProperty("fileName", fieldType, false, false, true);
        schemaInfo = schemaInfoBuilder.build();
    }

    public MediaFileRealmProxy() {
        proxyState.setConstructionFinished();
    }

    public static MediaFile2 copy(
            Realm realm, MediaFileColumnInfo columnInfo, MediaFile2 object,
            HashMap map, Set set) {

        RealmSchema schema = realm.schema;

        // An object that is not frozen and already belongs to a realm on this thread with the same
        // canonical path is returned unchanged instead of duplicated. One from another thread is
        // reported through Errors.raise and gives null. Frozen objects skip this check and are
        // always copied.
        if (object instanceof RealmObjectProxy2) {
            RealmObjectProxy2 proxy = (RealmObjectProxy2) object;
            boolean isFrozen = RealmObjectUtils.isFrozen(object);
            if (!isFrozen && proxy.getProxyState().realm != null) {
                BaseRealm existingRealm = (BaseRealm) proxy.getProxyState().realm;
                BaseRealm realm2 = realm;
                if (existingRealm.threadId != realm2.threadId) {
                    Errors.raise("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    return null;
                }
                if (existingRealm.configuration.canonicalPath.equals(realm2.configuration.canonicalPath)) {
                    return object;
                }
            }
        }

        ThreadLocal threadLocal = BaseRealm.objectContext;
        threadLocal.get();
        // map holds the copies already made in this pass, keyed by source object, so an object
        // reached twice yields a single row.
        RealmObjectProxy2 obj = (RealmObjectProxy2) map.get(object);
        if (obj != null) {
            return (MediaFile2) obj;
        }

        RealmObjectProxy2 obj2 = (RealmObjectProxy2) map.get(object);
        if (obj2 != null) {
            return (MediaFile2) obj2;
        }

        // All four values are added to one OsObjectBuilder using the given columnInfo keys, and
        // the row is created in a single step; set is passed straight through to the builder.
        Table table = schema.getTable(MediaFile2.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, set);
        builder.addString(columnInfo.urlColKey, object.getUrl());
        builder.addInteger(columnInfo.sizeColKey, object.getSize());
        builder.addInteger(columnInfo.durationMsColKey, object.getDurationMs());
        builder.addString(columnInfo.fileNameColKey, object.getFileName());
        UncheckedRow row = builder.createNewObject();
        boolean reflectorFlag = false;

        // The context is filled before the proxy is constructed and cleared right after, because
        // injectObjectContext reads realm, row and column info from this same thread-local.
        // Clearing it keeps any later read on this thread from seeing this row.
        RealmObjectContext context = (RealmObjectContext) threadLocal.get();
        context.set(realm, row, schema.getColumnInfo(MediaFile2.class), reflectorFlag, Collections.EMPTY_LIST);

        MediaFileRealmProxy proxy = new MediaFileRealmProxy();

        context.clear();
        // Recorded so that later lookups in the same map return this proxy.
        map.put(object, proxy);
        return proxy;
    }

    /**
     * Fills a plain MediaFile2 with a managed object's current values and caches the result by
     * source, together with the depth it was copied at. A cached copy is returned untouched when
     * it is requested at the same or a greater depth. A request at a smaller depth refreshes its
     * fields and lowers the stored depth. For example, cached at 2 and requested at 1 gives a
     * refill and depth 1, while a request at 3 returns the cached object as is.
     */
    public static MediaFile2 createDetachedCopy(
            MediaFile2 mediaFile, int depth, HashMap cache) {

        // A null source yields null.
        if (depth > Integer.MAX_VALUE || mediaFile == null) {
            return null;
        }

        MediaFile2 proxy;
        CacheEntry data = (CacheEntry) cache.get(mediaFile);

        if (data == null) {
            proxy = new MediaFile2();
            cache.put(mediaFile, new CacheEntry(depth, proxy));
        } else {
            int maxDepth = data.depth;
            RealmObjectUtils cachedObject = (RealmObjectUtils) data.object;
            if (depth >= maxDepth) {
                return (MediaFile2) cachedObject;
            }
            proxy = (MediaFile2) cachedObject;
            data.depth = depth;
        }

        Realm realm = (Realm) ((BaseRealm) ((RealmObjectProxy2) mediaFile).getProxyState().realm);

        proxy.setUrl(mediaFile.getUrl());
        proxy.setSize(mediaFile.getSize());
        proxy.setDurationMs(mediaFile.getDurationMs());
        proxy.setFileName(mediaFile.getFileName());

        return proxy;
    }

    /**
     * Binds this proxy to the realm, row, column info and flags currently held in the thread-local
     * context; the null check means only the first call takes effect.
     */
    @Override
    public final void injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        RealmObjectContext context = (RealmObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (MediaFileColumnInfo) context.columnInfo;
        this.proxyState = new ProxyState();
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.excludeFields = context.excludeFields;
    }

    /**
     * Equal only when both are this exact class, their databases have the same canonical path
     * (null-safe), they share frozen state and version ID, and they point at the same object key
     * in tables of the same name.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class aClass = obj.getClass();
            if (MediaFileRealmProxy.class == aClass) {
                MediaFileRealmProxy realmY = (MediaFileRealmProxy) obj;
                BaseRealm baseRealm = (BaseRealm) proxyState.realm;
                BaseRealm otherRealm = (BaseRealm) realmY.proxyState.realm;
                String realmKey = baseRealm.configuration.canonicalPath;
                String realmKeyY = otherRealm.configuration.canonicalPath;
                if ((realmKey != null ? realmKey.equals(realmKeyY) : realmKeyY == null)
                        && baseRealm.isFrozen() == otherRealm.isFrozen()
                        && baseRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
                    String tableName = ((BaseRow) proxyState.row).getTable().getName();
                    String tableNameY = ((BaseRow) realmY.proxyState.row).getTable().getName();
                    if ((tableName != null ? tableName.equals(tableNameY) : tableNameY == null)
                            && ((BaseRow) proxyState.row).getObjectKey() == ((BaseRow) realmY.proxyState.row).getObjectKey()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Combines path, table name and object key with the 17/31 scheme. Version and frozen state are
     * left out, which keeps the hash consistent because equal proxies always agree on the three
     * hashed parts.
     */
    @Override
    public final int hashCode() {
        ProxyState proxyState = this.proxyState;
        String realmKey = ((BaseRealm) proxyState.realm).configuration.canonicalPath;
        String tableAnnotationKey = ((BaseRow) proxyState.row).getTable().getName();
        long tableViewIndex = ((BaseRow) proxyState.row).getObjectKey();
        int result = 17;
        result = (result * 31) + (realmKey != null ? realmKey.hashCode() : 0);
        result = (result * 31) + (tableAnnotationKey != null ? tableAnnotationKey.hashCode() : 0);
        // Folds the 64-bit key into an int: key 0x100000002 XOR 1 is 0x100000003, which truncates
        // to 3.
        result = (result * 31) + (int) (tableViewIndex >>> 32 ^ tableViewIndex);
        return result;
    }

    @Override
    public final ProxyState getProxyState() {
        return this.proxyState;
    }

    /**
     * Each getter first checks that the realm is still valid, then reads its column from the
     * backing row.
     */
    @Override
    public final long getDurationMs() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((BaseRow) proxyState.row).getLong(columnInfo.durationMsColKey);
    }

    @Override
    public final String getFileName() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((BaseRow) proxyState.row).getString(columnInfo.fileNameColKey);
    }

    @Override
    public final long getSize() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((BaseRow) proxyState.row).getLong(columnInfo.sizeColKey);
    }

    @Override
    public final String getUrl() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((BaseRow) proxyState.row).getString(columnInfo.urlColKey);
    }

    @Override
    public final void setDurationMs(long durationMs) {
        ProxyState proxyState = this.proxyState;

        // While the object is under construction, the value is written only when
        // acceptDefaultValue is set, and it goes through the table by object key. Otherwise the
        // realm is validated and the row is written directly.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                BaseRow row = (BaseRow) proxyState.row;
                row.getTable().setLong(columnInfo.durationMsColKey, row.getObjectKey(), durationMs);
            }
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((BaseRow) this.proxyState.row).setLong(columnInfo.durationMsColKey, durationMs);
        }
    }

    @Override
    public final String toString() {
        // An invalid object prints a fixed marker instead of going through the getters, which
        // would validate the realm.
        if (!RealmObjectUtils.isValid(this)) {
            return "Invalid object";
        }
        return "MediaFile = proxy[{url:" + getUrl() + "},{size:" + getSize() + "},{durationMs:" + getDurationMs()
                + "},{fileName:" + getFileName() + "}]";
    }

    @Override
    public final void setFileName(String fileName) {
        ProxyState proxyState = this.proxyState;

        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                BaseRow row = (BaseRow) proxyState.row;
                // fileName is a required column, so in both branches null is reported through
                // Errors.raise and nothing is written.
                if (fileName != null) {
                    row.getTable().setString(columnInfo.fileNameColKey, row.getObjectKey(), fileName);
                } else {
                    Errors.raise("Trying to set non-nullable field 'fileName' to null.");
                }
            }
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            if (fileName != null) {
                ((BaseRow) this.proxyState.row).setString(columnInfo.fileNameColKey, fileName);
            } else {
                Errors.raise("Trying to set non-nullable field 'fileName' to null.");
            }
        }
    }

    @Override
    public final void setSize(long size) {
        ProxyState proxyState = this.proxyState;

        // Same construction rule as setDurationMs, applied to the size column.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                BaseRow row = (BaseRow) proxyState.row;
                row.getTable().setLong(columnInfo.sizeColKey, row.getObjectKey(), size);
            }
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((BaseRow) this.proxyState.row).setLong(columnInfo.sizeColKey, size);
        }
    }

    @Override
    public final void setUrl(String url) {
        ProxyState proxyState = this.proxyState;

        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                BaseRow row = (BaseRow) proxyState.row;
                // Same null rule as setFileName, applied to the url column.
                if (url != null) {
                    row.getTable().setString(columnInfo.urlColKey, row.getObjectKey(), url);
                } else {
                    Errors.raise("Trying to set non-nullable field 'url' to null.");
                }
            }
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            if (url != null) {
                ((BaseRow) this.proxyState.row).setString(columnInfo.urlColKey, url);
            } else {
                Errors.raise("Trying to set non-nullable field 'url' to null.");
            }
        }
    }
}
