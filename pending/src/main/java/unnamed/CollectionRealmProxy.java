/*
 * Stores a Collection record in a row of a Realm table and reads it back. The static block
 * declares the table's thirteen columns. copyOrUpdate writes a plain or foreign object into a
 * realm and returns a proxy bound to the stored row. The accessors then read and write that row
 * through column indexes held in columnInfo. Proxies take their realm, row and column info from
 * the thread-local ObjectContext, which copyOrUpdate binds just before building a proxy and clears
 * right after, and which initProxy copies into proxyState. A HashMap cache keyed by source object
 * is shared with ImageFileRealmProxy.copyOrUpdate, so within one call a source object already
 * copied is reused.
 */
package unnamed;

import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Extends CollectionModel so a proxy can be used wherever the model is expected, with each
 * accessor shown here overridden to go through the bound row.
 */
public final class CollectionRealmProxy extends CollectionModel implements RealmProxyInterface {
    /**
     * Built once in the static initializer from the property list below; it gives the name, type
     * and flags of every column in the Collection table.
     */
    public static final OsObjectSchemaInfo SCHEMA_INFO;
    /**
     * Holds the realm, row, construction flags and excluded fields copied from ObjectContext by
     * initProxy; it stays null until initProxy runs, which is what initProxy tests for.
     */
    public ProxyState proxyState;
    /**
     * Column indexes for this table, taken from ObjectContext in initProxy; each accessor hands
     * one of these indexes to the row or table.
     */
    public CollectionColumnInfo columnInfo;

    static {
        // The count 13 matches the twelve plain properties plus the one link property added below.
        ObjectSchemaBuilder builder = new ObjectSchemaBuilder("Collection", 13);

        // Only id has the first flag set; copyOrUpdate looks up existing rows by it, and setId
        // refuses to change it once construction is over.
        builder.addProperty("id", RealmFieldType.INTEGER, true, false, true);
        builder.addProperty("title", RealmFieldType.STRING, false, false, true);
        builder.addProperty("sortString", RealmFieldType.STRING, false, false, true);
        builder.addProperty("updatedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("deletedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("unpublishedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("favoriteAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("lastViewedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("releasedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("statusCode", RealmFieldType.INTEGER, false, false, true);
        // The last flag is false only for detail and isSerial, the two fields whose setters store
        // null instead of rejecting it.
        builder.addProperty("detail", RealmFieldType.STRING, false, false, false);
        builder.addProperty("isSerial", RealmFieldType.BOOLEAN, false, false, false);

        // Links each Collection row to at most one ImageFile row; getImageFile and setImageFile
        // read and write the link by target row index.
        builder.addLinkProperty("imageFile", RealmFieldType.OBJECT, "ImageFile");

        SCHEMA_INFO = builder.build();
    }

    public CollectionRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns a managed Collection for newObject by the first case that applies: the object itself
     * when it is already a live proxy of a realm with the same canonical path; a cached copy; a
     * proxy for the existing row with the same id when update is true; or else a newly created
     * row. cache maps source objects to their managed copies and is passed on to the nested
     * ImageFile copy, and imports is handed unchanged to every OsObjectBuilder.
     */
    public static CollectionModel copyOrUpdate(AppRealm realm, CollectionColumnInfo columnInfo, CollectionModel newObject, boolean update, HashMap cache, Set imports) {
        RealmSchemaHolder schemaHolder = realm.schemaHolder;

        // Frozen proxies skip this shortcut and are copied like plain objects.
        if (newObject instanceof RealmProxyInterface && !RealmObjectUtil.isFrozen(newObject)) {
            RealmProxyInterface proxy = (RealmProxyInterface) newObject;
            BaseRealm oldRealm = (BaseRealm) proxy.getProxyState().realm;

            if (oldRealm != null) {
                // A proxy from a realm on another thread is refused: the error is reported and
                // null is returned.
                if (oldRealm.threadId != realm.threadId) {
                    ArgumentErrors.error("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    return null;
                }

                // Same file on the same thread means the object already lives in this realm, so
                // nothing is copied.
                if (oldRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                    return newObject;
                }
            }
        }

        ThreadLocal localObjectContext = BaseRealm.objectContext;
        ObjectContext objectContext = (ObjectContext) localObjectContext.get();

        // Returning the cached copy stops a source object that is reached twice in one copy from
        // producing a second row.
        RealmProxyInterface cachedObject = (RealmProxyInterface) cache.get(newObject);
        if (cachedObject != null) {
            return (CollectionModel) cachedObject;
        }

        CollectionRealmProxy proxyObject = null;

        // Cleared below when no row has the id, which turns an update into an insert.
        boolean _update = update;

        // Look up an existing row with the same primary key
        if (_update) {
            Table table = schemaHolder.getTable(CollectionModel.class);

            long pkColumnIndex = columnInfo.id;

            long pkColumnValue = newObject.getId();

            // Example: with id 42 and no row holding 42 the search gives -1, _update becomes false
            // and the object is created further down; any other result is the index of the row to
            // update.
            long rowIndex = Table.nativeFindFirstInt(table.nativeTableRefPtr, pkColumnIndex, pkColumnValue);

            if (rowIndex != -1) {
                try {
                    // The context must be bound before the proxy is built, since initProxy reads
                    // realm, row and column info from it; the finally clears it even if
                    // construction throws, so no binding is left behind on this thread.
                    objectContext.bind(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());

                    proxyObject = new CollectionRealmProxy();
                    // Cached at once, so later lookups of newObject in the same cache return this
                    // proxy.
                    cache.put(newObject, proxyObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                _update = false;
            }
        }

        // Update path: every column, id included, is gathered from newObject in the builder and
        // applied to the found row by updateExistingTopLevelObject.
        if (_update) {
            Table table = schemaHolder.getTable(CollectionModel.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, imports);
            builder.addInteger(columnInfo.id, newObject.getId());
            builder.addString(columnInfo.title, newObject.getTitle());
            builder.addString(columnInfo.sortString, newObject.getSortString());
            builder.addInteger(columnInfo.updatedAt, newObject.getUpdatedAt());
            builder.addInteger(columnInfo.deletedAt, newObject.getDeletedAt());
            builder.addInteger(columnInfo.unpublishedAt, newObject.getUnpublishedAt());
            builder.addInteger(columnInfo.favoriteAt, newObject.getFavoriteAt());
            builder.addInteger(columnInfo.lastViewedAt, newObject.getLastViewedAt());
            builder.addInteger(columnInfo.releasedAt, newObject.getReleasedAt());
            builder.addInteger(columnInfo.statusCode, newObject.getStatusCode());
            builder.addString(columnInfo.detail, newObject.getDetail());
            builder.addBoolean(columnInfo.isSerial, newObject.getIsSerial());

            ImageFile imageFile = newObject.getImageFile();
            // A null link is written as an explicit null, so an update clears any ImageFile the
            // stored row pointed to.
            if (imageFile == null) {
                builder.addNull(columnInfo.imageFile);
            } else {
                ImageFile cachedImageFile = (ImageFile) cache.get(imageFile);
                long imageFileColumn = columnInfo.imageFile;
                // An ImageFile already copied earlier in this call is reused; otherwise it is
                // copied or updated recursively with the ImageFile table's own column info.
                if (cachedImageFile != null) {
                    builder.addObject(imageFileColumn, cachedImageFile);
                } else {
                    builder.addObject(imageFileColumn, ImageFileRealmProxy.copyOrUpdate(realm, (ImageFileColumnInfo) schemaHolder.getColumnInfo(ImageFile.class), imageFile, cache, imports));
                }
            }

            builder.updateExistingTopLevelObject();
            // This is the proxy bound to the found row, so its getters return the values just
            // written.
            return proxyObject;
        }

        // No existing row: create a new managed copy
        RealmProxyInterface cachedCopy = (RealmProxyInterface) cache.get(newObject);
        if (cachedCopy != null) {
            return (CollectionModel) cachedCopy;
        }

        // Insert path: the scalar columns go into the builder and createNewObject adds the row;
        // the link is set afterwards through the finished proxy.
        Table table = schemaHolder.getTable(CollectionModel.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, imports);
        builder.addInteger(columnInfo.id, newObject.getId());
        builder.addString(columnInfo.title, newObject.getTitle());
        builder.addString(columnInfo.sortString, newObject.getSortString());
        builder.addInteger(columnInfo.updatedAt, newObject.getUpdatedAt());
        builder.addInteger(columnInfo.deletedAt, newObject.getDeletedAt());
        builder.addInteger(columnInfo.unpublishedAt, newObject.getUnpublishedAt());
        builder.addInteger(columnInfo.favoriteAt, newObject.getFavoriteAt());
        builder.addInteger(columnInfo.lastViewedAt, newObject.getLastViewedAt());
        builder.addInteger(columnInfo.releasedAt, newObject.getReleasedAt());
        builder.addInteger(columnInfo.statusCode, newObject.getStatusCode());
        builder.addString(columnInfo.detail, newObject.getDetail());
        builder.addBoolean(columnInfo.isSerial, newObject.getIsSerial());
        // The new row holds id and every scalar field, but imageFile is not set yet.
        UncheckedRow row = builder.createNewObject();

        ObjectContext copyContext = (ObjectContext) localObjectContext.get();
        // Binds the new row with this table's column info from the schema holder, not the
        // columnInfo argument, before the proxy is constructed.
        copyContext.bind(realm, row, schemaHolder.getColumnInfo(CollectionModel.class), false, Collections.emptyList());
        CollectionRealmProxy copy = new CollectionRealmProxy();
        // Cleared as soon as the proxy exists, so the binding does not stay on this thread.
        copyContext.clear();
        // Cached before the ImageFile is handled, so any later lookup of newObject within this
        // call returns this copy.
        cache.put(newObject, copy);

        ImageFile imageFile = newObject.getImageFile();
        if (imageFile == null) {
            // Calling setImageFile(null) on the finished proxy clears the link column.
            copy.setImageFile(null);
            return copy;
        }

        ImageFile cachedImageFile = (ImageFile) cache.get(imageFile);
        if (cachedImageFile != null) {
            copy.setImageFile(cachedImageFile);
            return copy;
        }

        // Example: an unmanaged ImageFile not yet in cache is copied by
        // ImageFileRealmProxy.copyOrUpdate, and the managed object it returns is linked through
        // its row index.
        copy.setImageFile(ImageFileRealmProxy.copyOrUpdate(realm, (ImageFileColumnInfo) schemaHolder.getColumnInfo(ImageFile.class), imageFile, cache, imports));
        return copy;
    }

    /**
     * Like every getter here, it calls checkIfValid on the realm before reading its column from
     * the bound row.
     */
    @Override
    public final long getId() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.id);
    }

    /**
     * Ignored while the proxy is under construction; after that any call reports an error, because
     * id is the key copyOrUpdate uses to find existing rows.
     */
    @Override
    public final void setId(long value) {
        if (this.proxyState.underConstruction) {
            return;
        }

        this.proxyState.realm.checkIfValid();
        LogUtils.throwError("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public final String getTitle() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.title);
    }

    /**
     * Has two write paths. After construction it checks the realm and writes through the row.
     * During construction it writes through the table and row index, but only when
     * acceptDefaultValue is set. Null is reported as an error on both paths and nothing is
     * written.
     */
    @Override
    public final void setTitle(String value) {
        ProxyState proxyState = this.proxyState;
        RealmRow row;

        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();

            ProxyState proxyState1 = this.proxyState;
            if (value == null) {
                ArgumentErrors.error("Trying to set non-nullable field 'title' to null.");
                return;
            }

            proxyState1.row.setString(this.columnInfo.title, value);
            return;
        } else if (!proxyState.acceptDefaultValue) {
            // Under construction without acceptDefaultValue the value is dropped and the row is
            // left as it is.
            return;
        } else {
            row = proxyState.row;
        }

        if (value == null) {
            ArgumentErrors.error("Trying to set non-nullable field 'title' to null.");
            return;
        }

        row.getTable().setString(this.columnInfo.title, row.getIndex(), value);
    }

    @Override
    public final String getSortString() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.sortString);
    }

    /**
     * Works like setTitle, including rejecting null on both paths.
     */
    @Override
    public final void setSortString(String sortString) {
        ProxyState proxyState = this.proxyState;
        RealmRow row;

        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();

            ProxyState proxyState1 = this.proxyState;
            if (sortString == null) {
                ArgumentErrors.error("Trying to set non-nullable field 'sortString' to null.");
                return;
            }

            proxyState1.row.setString(this.columnInfo.sortString, sortString);
            return;
        } else if (!proxyState.acceptDefaultValue) {
            return;
        } else {
            row = proxyState.row;
        }

        if (sortString == null) {
            ArgumentErrors.error("Trying to set non-nullable field 'sortString' to null.");
            return;
        }

        row.getTable().setString(this.columnInfo.sortString, row.getIndex(), sortString);
    }

    @Override
    public final long getUpdatedAt() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.updatedAt);
    }

    /**
     * A primitive long has no null case, so only the construction and acceptDefaultValue flags
     * decide whether the value goes to the table or to the row.
     */
    @Override
    public final void setUpdatedAt(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                RealmRow row = proxyState.row;
                row.getTable().setLong(this.columnInfo.updatedAt, row.getIndex(), value);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        this.proxyState.row.setLong(this.columnInfo.updatedAt, value);
    }

    @Override
    public final long getDeletedAt() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.deletedAt);
    }

    /**
     * Uses the same two paths as setUpdatedAt for the deletedAt column.
     */
    @Override
    public final void setDeletedAt(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                RealmRow row = proxyState.row;
                row.getTable().setLong(this.columnInfo.deletedAt, row.getIndex(), value);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        this.proxyState.row.setLong(this.columnInfo.deletedAt, value);
    }

    @Override
    public final long getUnpublishedAt() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.unpublishedAt);
    }

    /**
     * Uses the same two paths as setUpdatedAt for the unpublishedAt column.
     */
    @Override
    public final void setUnpublishedAt(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                RealmRow row = proxyState.row;
                row.getTable().setLong(this.columnInfo.unpublishedAt, row.getIndex(), value);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        this.proxyState.row.setLong(this.columnInfo.unpublishedAt, value);
    }

    @Override
    public final long getFavoriteAt() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.favoriteAt);
    }

    /**
     * Uses the same two paths as setUpdatedAt for the favoriteAt column.
     */
    @Override
    public final void setFavoriteAt(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                RealmRow row = proxyState.row;
                row.getTable().setLong(this.columnInfo.favoriteAt, row.getIndex(), value);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        this.proxyState.row.setLong(this.columnInfo.favoriteAt, value);
    }

    @Override
    public final long getLastViewedAt() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.lastViewedAt);
    }

    /**
     * Uses the same two paths as setUpdatedAt for the lastViewedAt column.
     */
    @Override
    public final void setLastViewedAt(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                RealmRow row = proxyState.row;
                row.getTable().setLong(this.columnInfo.lastViewedAt, row.getIndex(), value);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        this.proxyState.row.setLong(this.columnInfo.lastViewedAt, value);
    }

    @Override
    public final long getReleasedAt() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.releasedAt);
    }

    /**
     * Uses the same two paths as setUpdatedAt for the releasedAt column.
     */
    @Override
    public final void setReleasedAt(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                RealmRow row = proxyState.row;
                row.getTable().setLong(this.columnInfo.releasedAt, row.getIndex(), value);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        this.proxyState.row.setLong(this.columnInfo.releasedAt, value);
    }

    @Override
    public final long getStatusCode() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getLong(this.columnInfo.statusCode);
    }

    /**
     * Uses the same two paths as setUpdatedAt for the statusCode column.
     */
    @Override
    public final void setStatusCode(long value) {
        ProxyState proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                RealmRow row = proxyState.row;
                row.getTable().setLong(this.columnInfo.statusCode, row.getIndex(), value);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        this.proxyState.row.setLong(this.columnInfo.statusCode, value);
    }

    /**
     * May return null, since the schema leaves detail nullable and setDetail can store null.
     */
    @Override
    public final String getDetail() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.detail);
    }

    /**
     * Unlike title, null is accepted and stored: it nulls the column through the row after
     * construction, or through the table during construction.
     */
    @Override
    public final void setDetail(String detail) {
        ProxyState proxyState = this.proxyState;
        RealmRow row;

        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();

            ProxyState proxyState1 = this.proxyState;
            if (detail == null) {
                proxyState1.row.setNull(this.columnInfo.detail);
                return;
            }

            proxyState1.row.setString(this.columnInfo.detail, detail);
            return;
        } else if (!proxyState.acceptDefaultValue) {
            return;
        } else {
            row = proxyState.row;
        }

        if (detail == null) {
            row.getTable().setNull(this.columnInfo.detail, row.getIndex());
            return;
        }

        row.getTable().setString(this.columnInfo.detail, row.getIndex(), detail);
    }

    /**
     * The return type is boxed so a null column comes back as null rather than false; isNull is
     * tested before getBoolean.
     */
    @Override
    public final Boolean getIsSerial() {
        this.proxyState.realm.checkIfValid();

        if (this.proxyState.row.isNull(this.columnInfo.isSerial)) {
            return null;
        }

        return this.proxyState.row.getBoolean(this.columnInfo.isSerial);
    }

    /**
     * Follows setDetail's pattern: null clears the column on either path, and other values are
     * written as booleans.
     */
    @Override
    public final void setIsSerial(Boolean isSerial) {
        ProxyState proxyState = this.proxyState;
        RealmRow row;

        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();

            ProxyState proxyState1 = this.proxyState;
            if (isSerial == null) {
                proxyState1.row.setNull(this.columnInfo.isSerial);
                return;
            }

            proxyState1.row.setBoolean(this.columnInfo.isSerial, isSerial);
            return;
        } else if (!proxyState.acceptDefaultValue) {
            return;
        } else {
            row = proxyState.row;
        }

        if (isSerial == null) {
            row.getTable().setNull(this.columnInfo.isSerial, row.getIndex());
            return;
        }

        // Written directly to the table as a default value
        Table table = row.getTable();
        long columnIndex = this.columnInfo.isSerial;
        long rowIndex = row.getIndex();
        boolean value = isSerial;
        // checkImmutable runs on the table before the native write.
        table.checkImmutable();
        Table.nativeSetBoolean(table.nativeTableRefPtr, columnIndex, rowIndex, value, true);
    }

    /**
     * Follows the link to its target row index and asks the realm for the ImageFile on that row; a
     * null link gives null without a lookup.
     */
    @Override
    public final ImageFile getImageFile() {
        this.proxyState.realm.checkIfValid();

        if (this.proxyState.row.isNullLink(this.columnInfo.imageFile)) {
            return null;
        }

        return this.proxyState.realm.get(ImageFile.class, this.proxyState.row.getLink(this.columnInfo.imageFile), Collections.emptyList());
    }

    /**
     * After construction, null clears the link, and a non-null value must pass checkValidObject
     * before its row index is stored; unmanaged objects are not copied on this path. During
     * construction with acceptDefaultValue, the link is skipped when imageFile appears in
     * excludeFields.
     */
    @Override
    public final void setImageFile(ImageFile imageFile) {
        ProxyState proxyState = this.proxyState;
        AppRealm realm = (AppRealm) proxyState.realm;
        RealmRow row;

        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();

            ProxyState proxyState1 = this.proxyState;
            if (imageFile == null) {
                proxyState1.row.nullifyLink(this.columnInfo.imageFile);
                return;
            }

            proxyState1.checkValidObject(imageFile);
            proxyState1.row.setLink(this.columnInfo.imageFile, ((RealmProxyInterface) imageFile).getProxyState().row.getIndex());
            return;
        } else if (!proxyState.acceptDefaultValue) {
            return;
        } else {
            row = proxyState.row;
        }

        // A field named in excludeFields leaves the link in the row untouched.
        if (((List) proxyState.excludeFields).contains("imageFile")) {
            return;
        }

        // Unmanaged objects are copied into the realm before linking
        if (imageFile != null && !(imageFile instanceof RealmProxyInterface)) {
            // copyToRealm turns an unmanaged ImageFile into a managed one, so there is a row index
            // to link to.
            imageFile = (ImageFile) realm.copyToRealm(imageFile);
        }

        if (imageFile == null) {
            row.nullifyLink(this.columnInfo.imageFile);
            return;
        }

        this.proxyState.checkValidObject(imageFile);
        row.getTable().setLink(this.columnInfo.imageFile, row.getIndex(), ((RealmProxyInterface) imageFile).getProxyState().row.getIndex());
    }

    /**
     * copyOrUpdate reads this to find which realm, and so which thread and file, an incoming proxy
     * belongs to.
     */
    @Override
    public final ProxyState getProxyState() {
        return this.proxyState;
    }

    /**
     * Copies the realm, row, column info, default-value flag and excluded fields from the
     * thread-local ObjectContext. copyOrUpdate binds that context just before building a proxy, so
     * this must run while the binding is active. The null check makes any later call do nothing.
     */
    @Override
    public final void initProxy() {
        if (this.proxyState != null) {
            return;
        }

        ObjectContext objectContext = (ObjectContext) BaseRealm.objectContext.get();
        columnInfo = (CollectionColumnInfo) objectContext.columnInfo;
        proxyState = new ProxyState();
        proxyState.realm = objectContext.realm;
        proxyState.row = objectContext.row;
        proxyState.acceptDefaultValue = objectContext.acceptDefaultValue;
        proxyState.excludeFields = objectContext.excludeFields;
    }

    /**
     * An invalid object prints a fixed text without touching the row. Otherwise each field is read
     * through its getter, so the output shows the stored row. For the link it only tells whether
     * an ImageFile is set.
     */
    @Override
    public final String toString() {
        if (!RealmObjectUtil.isValid(this)) {
            return "Invalid object";
        }

        return "Collection = proxy[" +
                "{id:" + this.getId() + "}" +
                ",{title:" + this.getTitle() + "}" +
                ",{sortString:" + this.getSortString() + "}" +
                ",{updatedAt:" + this.getUpdatedAt() + "}" +
                ",{deletedAt:" + this.getDeletedAt() + "}" +
                ",{unpublishedAt:" + this.getUnpublishedAt() + "}" +
                ",{favoriteAt:" + this.getFavoriteAt() + "}" +
                ",{lastViewedAt:" + this.getLastViewedAt() + "}" +
                ",{releasedAt:" + this.getReleasedAt() + "}" +
                ",{statusCode:" + this.getStatusCode() + "}" +
                ",{detail:" + (this.getDetail() != null ? this.getDetail() : "null") + "}" +
                ",{isSerial:" + (this.getIsSerial() != null ? this.getIsSerial() : "null") + "}" +
                ",{imageFile:" + ((this.getImageFile() != null) ? "ImageFile" : "null") +
                "}]";
    }

    /**
     * Compares which stored row two proxies point at, not their field values: realm path, frozen
     * state, version, table name and row index must all match. Example: two proxies for row 7 of
     * the same table, in one unfrozen realm at the same version, are equal even when fetched
     * separately.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        CollectionRealmProxy other = (CollectionRealmProxy) obj;

        BaseRealm baseRealm = this.proxyState.realm;
        BaseRealm baseRealm2 = other.proxyState.realm;
        String path = baseRealm.configuration.canonicalPath;
        String path2 = baseRealm2.configuration.canonicalPath;

        if (!((path == null) ? path2 == null : path.equals(path2))) {
            return false;
        }

        if (baseRealm.isFrozen() != baseRealm2.isFrozen()) {
            return false;
        }

        // Two proxies for the same row are unequal when their realms are at different versions.
        if (!baseRealm.sharedRealm.getVersionID().equals(baseRealm2.sharedRealm.getVersionID())) {
            return false;
        }

        String objTable = this.proxyState.row.getTable().getName();
        String objTable2 = other.proxyState.row.getTable().getName();

        if (!((objTable == null) ? objTable2 == null : objTable.equals(objTable2))) {
            return false;
        }

        long objIndex = this.proxyState.row.getIndex();
        long objIndex2 = other.proxyState.row.getIndex();

        if (objIndex != objIndex2) {
            return false;
        }

        return true;
    }

    /**
     * Combines path, table name and row index with the usual 17 and 31 steps. Frozen state and
     * version are left out, but equal proxies still get equal hashes, since equals also requires
     * these three to match.
     */
    @Override
    public final int hashCode() {
        BaseRealm baseRealm = this.proxyState.realm;
        String path = baseRealm.configuration.canonicalPath;
        String objTable = this.proxyState.row.getTable().getName();
        long objIndex = this.proxyState.row.getIndex();

        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((objTable != null) ? objTable.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR-ing its high and low halves; for example,
        // index 5 contributes 5 because 5 >>> 32 is 0.
        result = 31 * result + (int) (objIndex ^ (objIndex >>> 32));

        return result;
    }
}
