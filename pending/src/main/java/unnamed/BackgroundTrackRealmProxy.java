/*
 * Maps a track item with ten scalar columns and two object links onto one Realm table row. The
 * static copyOrUpdate decides whether an incoming item is returned as is, reused from the per-copy
 * cache, written onto an existing row found by its integer id, or inserted as a new row. The
 * update and copy methods then write every column and recurse into the linked image and media
 * objects. A proxy instance reads and writes its row through proxyState and the column indexes in
 * columnInfo. Equality and hashing depend only on the realm path, the table name and the row
 * index.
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

public final class BackgroundTrackRealmProxy extends BackgroundTrackItem implements RealmObjectProxy {

    /**
     * Built once when the class loads. It describes the property layout this proxy expects the
     * table to have.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column indexes used by every getter and setter. injectObjectContext fills it from the
     * thread's shared object context.
     */
    public BackgroundTrackColumnInfo columnInfo;
    /**
     * Holds the realm, row, notifyEnabled flag and excluded-field list used by the accessors. It
     * stays null until injectObjectContext runs.
     */
    public ProxyState proxyState;

    public BackgroundTrackRealmProxy() {
        proxyState.reset();
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The count of 12 matches the ten addProperty calls plus the two addLink calls below.
        // Adding or removing a property means changing this count as well. The id property is the
        // only one with the first flag set, and copyOrUpdate looks rows up by id.
        SchemaInfoBuilder builder = new SchemaInfoBuilder("BackgroundTrack", 12);
        builder.addProperty("id", RealmFieldType.INTEGER, true, false, true);
        builder.addProperty("title", RealmFieldType.STRING, false, false, true);
        builder.addProperty("updatedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("deletedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("unpublishedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("favoriteAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("lastViewedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("releasedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("statusCode", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("isMusic", RealmFieldType.BOOLEAN, false, false, true);
        builder.addLink("imageFile", RealmFieldType.OBJECT, "ImageFile");
        builder.addLink("mediaFile", RealmFieldType.OBJECT, "MediaFile");
        return builder.build();
    }

    /**
     * Returns a managed counterpart of object. The cache maps each source object to the copy
     * already made during the current run, so an object reached twice is handled only once. With
     * update set, an existing row whose id matches is overwritten; otherwise a new row is built.
     */
    public static BackgroundTrackItem copyOrUpdate(Realm realm, BackgroundTrackColumnInfo columnInfo,
            BackgroundTrackItem object, boolean update, HashMap cache, Set flags) {
        RealmSchema schema = realm.schema;
        // Only non-frozen proxies get the shortcut checks below. Plain objects and frozen ones
        // always go through the cache-and-copy path.
        if (object instanceof RealmObjectProxy && !RealmObjectUtils.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if ((BaseRealm) proxy.getProxyState().realm != null) {
                BaseRealm otherRealm = (BaseRealm) proxy.getProxyState().realm;
                // A proxy bound to a realm on another thread is rejected before anything is
                // written.
                if (otherRealm.threadId != realm.threadId) {
                    Errors.illegalArgument("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    return null;
                }
                // If the proxy already belongs to a realm at the same file path, it is returned
                // unchanged and no copy is made.
                if (otherRealm.configuration.path.equals(realm.configuration.path)) {
                    return object;
                }
            }
        }
        final RealmObjectContext context = (RealmObjectContext) BaseRealm.OBJECT_CONTEXT.get();
        // A hit here means this source was already copied earlier in the same run, for example
        // when it was reached through another link.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (BackgroundTrackItem) cachedRealmObject;
        } else {
            BackgroundTrackRealmProxy realmObjectCopy = null;
            if (update) {
                Table table = schema.getTable(BackgroundTrackItem.class);
                long pkColumnIndex = columnInfo.idIndex;
                long pkColumnValue = object.getId();
                // Returns -1 when no row holds this id. For example, an item with id 42 that is
                // not yet stored gives -1, which turns update off below, so copy inserts a fresh
                // row.
                long rowIndex = Table.nativeFindFirstInt(table.d, pkColumnIndex, pkColumnValue);
                if (rowIndex != -1L) {
                    try {
                        // The shared context must hold the found row while the proxy is
                        // constructed. The finally block clears it even if construction throws, so
                        // a later construction on this thread cannot pick up a stale row.
                        context.set(realm, table.p(rowIndex), columnInfo, false, Collections.emptyList());
                        realmObjectCopy = new BackgroundTrackRealmProxy();
                        cache.put(object, (RealmObjectProxy) realmObjectCopy);
                    } finally {
                        context.clear();
                    }
                } else {
                    // No row with this primary key yet: fall back to a plain copy.
                    update = false;
                }
            }

            // On the update path, realmObjectCopy is always non-null here, because update stays
            // true only when a row was found and bound.
            return update
                    ? update(realm, realmObjectCopy, object, columnInfo, cache, flags)
                    : copy(realm, columnInfo, object, cache, flags);
        }
    }

    /**
     * Overwrites every column of the row already bound to realmObject with the values from
     * newObject. The id is written again with the same value it was found by.
     */
    private static BackgroundTrackItem update(Realm realm, BackgroundTrackRealmProxy realmObject,
            BackgroundTrackItem newObject, BackgroundTrackColumnInfo columnInfo,
            HashMap cache, Set flags) {

        Table table = realm.schema.getTable(BackgroundTrackItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.l(columnInfo.idIndex, newObject.getId());
        builder.A(columnInfo.titleIndex, newObject.getTitle());
        builder.l(columnInfo.updatedAtIndex, newObject.getUpdatedAt());
        builder.l(columnInfo.deletedAtIndex, newObject.getDeletedAt());
        builder.l(columnInfo.unpublishedAtIndex, newObject.getUnpublishedAt());
        builder.l(columnInfo.favoriteAtIndex, newObject.getFavoriteAt());
        builder.l(columnInfo.lastViewedAtIndex, newObject.getLastViewedAt());
        builder.l(columnInfo.releasedAtIndex, newObject.getReleasedAt());
        builder.l(columnInfo.statusCodeIndex, newObject.getStatusCode());
        builder.a(columnInfo.isMusicIndex, newObject.isMusic());

        // A null link clears the column. A linked image already in the cache reuses its copy;
        // otherwise it goes through copyOrUpdate.
        ImageFile2 imageFileObj = newObject.getImageFile();
        if (imageFileObj == null) {
            builder.p(columnInfo.imageFileIndex);
        } else {
            ImageFile2 cachedimageFile = (ImageFile2) cache.get(imageFileObj);
            if (cachedimageFile != null) {
                builder.t(columnInfo.imageFileIndex, cachedimageFile);
            } else {
                ImageFileColumnInfo imageFileInfo = (ImageFileColumnInfo) realm
                        .schema.getColumnInfo(ImageFile2.class);
                // Unlike the media link below, the image link goes through copyOrUpdate rather
                // than copy.
                ImageFile2 imageFile = ImageFileRealmProxy.copyOrUpdate(realm,
                        imageFileInfo, imageFileObj, cache, flags);
                builder.t(columnInfo.imageFileIndex, imageFile);
            }
        }

        MediaFile2 mediaFileObj = newObject.getMediaFile();
        if (mediaFileObj == null) {
            builder.p(columnInfo.mediaFileIndex);
        } else {
            MediaFile2 cachedmediaFile = (MediaFile2) cache.get(mediaFileObj);
            if (cachedmediaFile != null) {
                builder.t(columnInfo.mediaFileIndex, cachedmediaFile);
            } else {
                MediaFileColumnInfo mediaFileInfo = (MediaFileColumnInfo) realm
                        .schema.getColumnInfo(MediaFile2.class);
                MediaFile2 mediaFile = MediaFileRealmProxy.copy(realm,
                        mediaFileInfo, mediaFileObj, cache, flags);
                builder.t(columnInfo.mediaFileIndex, mediaFile);
            }
        }

        builder.I();

        // Returns the proxy bound in copyOrUpdate, not a newly built one.
        return realmObject;
    }

    /**
     * Inserts newObject as a new row, binds a new proxy to that row, and then sets both links
     * through the proxy's setters.
     */
    private static BackgroundTrackItem copy(Realm realm, BackgroundTrackColumnInfo columnInfo,
            BackgroundTrackItem newObject, HashMap cache,
            Set flags) {
        // Repeats the cache check, so a caller that comes here directly still gets the existing
        // copy when there is one.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BackgroundTrackItem) cachedRealmObject;
        } else {
            Table table = realm.schema.getTable(BackgroundTrackItem.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.l(columnInfo.idIndex, newObject.getId());
            builder.A(columnInfo.titleIndex, newObject.getTitle());
            builder.l(columnInfo.updatedAtIndex, newObject.getUpdatedAt());
            builder.l(columnInfo.deletedAtIndex, newObject.getDeletedAt());
            builder.l(columnInfo.unpublishedAtIndex, newObject.getUnpublishedAt());
            builder.l(columnInfo.favoriteAtIndex, newObject.getFavoriteAt());
            builder.l(columnInfo.lastViewedAtIndex, newObject.getLastViewedAt());
            builder.l(columnInfo.releasedAtIndex, newObject.getReleasedAt());
            builder.l(columnInfo.statusCodeIndex, newObject.getStatusCode());
            builder.a(columnInfo.isMusicIndex, newObject.isMusic());
            UncheckedRow row = builder.H();
            // The new row and this class's column info are placed in the thread's shared context
            // for the constructor below, and the context is cleared right after.
            final RealmObjectContext context = (RealmObjectContext) BaseRealm.OBJECT_CONTEXT.get();
            context.set(realm, row, realm.schema
                    .getColumnInfo(BackgroundTrackItem.class), false, Collections.emptyList());
            BackgroundTrackRealmProxy realmObjectCopy = new BackgroundTrackRealmProxy();
            context.clear();
            // The copy is cached before the links are followed. If a linked object leads back to
            // newObject, it then finds this copy instead of inserting the row twice.
            cache.put(newObject, (RealmObjectProxy) realmObjectCopy);

            // Links are set only after the row exists, using the same null, cached and fresh-copy
            // rules as in update.
            ImageFile2 imageFileObj = newObject.getImageFile();
            if (imageFileObj == null) {
                realmObjectCopy.setImageFile(null);
            } else {
                ImageFile2 cachedimageFile = (ImageFile2) cache.get(imageFileObj);
                if (cachedimageFile != null) {
                    realmObjectCopy.setImageFile(cachedimageFile);
                } else {
                    ImageFileColumnInfo imageFileInfo = (ImageFileColumnInfo) realm
                            .schema.getColumnInfo(ImageFile2.class);
                    ImageFile2 imageFile = ImageFileRealmProxy.copyOrUpdate(realm,
                            imageFileInfo, imageFileObj, cache, flags);
                    realmObjectCopy.setImageFile(imageFile);
                }
            }

            MediaFile2 mediaFileObj = newObject.getMediaFile();
            if (mediaFileObj == null) {
                realmObjectCopy.setMediaFile(null);
            } else {
                MediaFile2 cachedmediaFile = (MediaFile2) cache.get(mediaFileObj);
                if (cachedmediaFile != null) {
                    realmObjectCopy.setMediaFile(cachedmediaFile);
                } else {
                    MediaFileColumnInfo mediaFileInfo = (MediaFileColumnInfo) realm
                            .schema.getColumnInfo(MediaFile2.class);
                    MediaFile2 mediaFile = MediaFileRealmProxy.copy(realm,
                            mediaFileInfo, mediaFileObj, cache, flags);
                    realmObjectCopy.setMediaFile(mediaFile);
                }
            }
            return (BackgroundTrackItem) realmObjectCopy;
        }
    }

    @Override
    public final ProxyState getProxyState() {
        return this.proxyState;
    }

    /**
     * Every getter first checks that the realm is still valid, then reads its row at the column
     * index from columnInfo.
     */
    @Override
    public final long getId() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.idIndex);
    }

    /**
     * When managed is true, the call returns without writing. Otherwise the realm is validated and
     * the call fails with the primary-key message, so id never changes through this setter.
     */
    @Override
    public final void setId(long value) {
        final ProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            return;
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            RealmExceptions.fail("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public final String getTitle() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getString(columnInfo.titleIndex);
    }

    @Override
    public final void setTitle(String value) {
        final ProxyState proxyState = this.proxyState;
        // In the managed branch, nothing is written when notifyEnabled is false. Every scalar
        // setter below follows the same rule.
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            final Row row = (Row) proxyState.row;
            // Null titles are rejected in both branches, because the column is non-nullable.
            if (value == null) {
                Errors.illegalArgument("Trying to set non-nullable field 'title' to null.");
                return;
            }
            row.getTable().A(columnInfo.titleIndex, row.getIndex(), value);
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            if (value == null) {
                Errors.illegalArgument("Trying to set non-nullable field 'title' to null.");
                return;
            }
            ((Row) proxyState.row).setString(columnInfo.titleIndex, value);
        }
    }

    @Override
    public final long getUpdatedAt() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.updatedAtIndex);
    }

    @Override
    public final void setUpdatedAt(long value) {
        final ProxyState proxyState = this.proxyState;
        // Same pattern as setTitle. The managed branch writes through the row's table at the row's
        // index, and the other branch validates the realm and then writes on the row.
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            final Row row = (Row) proxyState.row;
            row.getTable().y(columnInfo.updatedAtIndex, row.getIndex(), value);
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.updatedAtIndex, value);
        }
    }

    @Override
    public final long getDeletedAt() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.deletedAtIndex);
    }

    @Override
    public final void setDeletedAt(long value) {
        final ProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }

            final Row row = (Row) proxyState.row;
            row.getTable().y(columnInfo.deletedAtIndex, row.getIndex(), value);
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.deletedAtIndex, value);
        }
    }

    @Override
    public final long getUnpublishedAt() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.unpublishedAtIndex);
    }

    @Override
    public final void setUnpublishedAt(long value) {
        final ProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            final Row row = (Row) proxyState.row;
            row.getTable().y(columnInfo.unpublishedAtIndex, row.getIndex(), value);
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.unpublishedAtIndex, value);
        }
    }

    @Override
    public final long getFavoriteAt() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.favoriteAtIndex);
    }

    @Override
    public final void setFavoriteAt(long value) {
        final ProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            final Row row = (Row) proxyState.row;
            row.getTable().y(columnInfo.favoriteAtIndex, row.getIndex(), value);
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.favoriteAtIndex, value);
        }
    }

    @Override
    public final long getLastViewedAt() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.lastViewedAtIndex);
    }

    @Override
    public final void setLastViewedAt(long value) {
        final ProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            final Row row = (Row) proxyState.row;
            row.getTable().y(columnInfo.lastViewedAtIndex, row.getIndex(), value);
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.lastViewedAtIndex, value);
        }
    }

    @Override
    public final long getReleasedAt() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.releasedAtIndex);
    }

    @Override
    public final void setReleasedAt(long value) {
        final ProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            final Row row = (Row) proxyState.row;
            row.getTable().y(columnInfo.releasedAtIndex, row.getIndex(), value);
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.releasedAtIndex, value);
        }
    }

    @Override
    public final long getStatusCode() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getLong(columnInfo.statusCodeIndex);
    }

    @Override
    public final void setStatusCode(long value) {
        final ProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            final Row row = (Row) proxyState.row;
            row.getTable().y(columnInfo.statusCodeIndex, row.getIndex(), value);
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setLong(columnInfo.statusCodeIndex, value);
        }
    }

    @Override
    public final boolean isMusic() {
        ((BaseRealm) proxyState.realm).checkIfValid();
        return ((Row) proxyState.row).getBoolean(columnInfo.isMusicIndex);
    }

    @Override
    public final void setMusic(boolean value) {
        final ProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            final Row row = (Row) proxyState.row;
            Table table = row.getTable();
            long rowIndex = row.getIndex();
            table.d();
            Table.nativeSetBoolean(table.d, columnInfo.isMusicIndex, rowIndex, value, true);
        } else {
            ((BaseRealm) proxyState.realm).checkIfValid();
            ((Row) proxyState.row).setBoolean(columnInfo.isMusicIndex, value);
        }
    }

    @Override
    public final ImageFile2 getImageFile() {
        ((BaseRealm) proxyState.realm).checkIfValid();

        // A null link returns null without asking the realm to resolve anything.
        if (((Row) proxyState.row).isNull(columnInfo.imageFileIndex)) {
            return null;
        }
        return (ImageFile2) ((BaseRealm) proxyState.realm).resolveObject(ImageFile2.class,
                ((Row) proxyState.row).getLink(columnInfo.imageFileIndex), Collections.emptyList());
    }

    @Override
    public final void setImageFile(ImageFile2 value) {
        final ProxyState proxyState = this.proxyState;
        Realm realm = (Realm) proxyState.realm;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            // The handler list comes from the context's excludeFields. When it names imageFile,
            // the assignment is silently ignored.
            if (((List) proxyState.handler).contains("imageFile")) {
                return;
            }
            // A plain, unmanaged value is first copied into this realm, so that there is a row
            // index to link to.
            if (value != null && !(value instanceof RealmObjectProxy)) {
                value = (ImageFile2) realm.copyToRealmOrUpdate(value);
            }

            final Row row = (Row) proxyState.row;
            if (value == null) {
                row.setNull(columnInfo.imageFileIndex);
            } else {
                // The value's proxy state is checked before its row index is stored as the link.
                proxyState.checkValidObject(value);
                row.getTable().x(columnInfo.imageFileIndex, row.getIndex(),
                        ((Row) ((RealmObjectProxy) value).getProxyState().row).getIndex());
            }
        } else {
            // In this branch, null clears the link, and any other value must pass checkValidObject
            // before its row index is linked.
            realm.checkIfValid();
            if (value == null) {
                ((Row) proxyState.row).setNull(columnInfo.imageFileIndex);
                return;
            }
            proxyState.checkValidObject(value);
            ((Row) proxyState.row).setLink(columnInfo.imageFileIndex,
                    ((Row) ((RealmObjectProxy) value).getProxyState().row).getIndex());
        }
    }

    @Override
    public final MediaFile2 getMediaFile() {
        ((BaseRealm) proxyState.realm).checkIfValid();

        if (((Row) proxyState.row).isNull(columnInfo.mediaFileIndex)) {
            return null;
        }
        return (MediaFile2) ((BaseRealm) proxyState.realm).resolveObject(MediaFile2.class,
                ((Row) proxyState.row).getLink(columnInfo.mediaFileIndex), Collections.emptyList());
    }

    /**
     * Follows exactly the same rules as setImageFile, applied to the mediaFile column and the
     * mediaFile entry in the exclusion list.
     */
    @Override
    public final void setMediaFile(MediaFile2 value) {
        final ProxyState proxyState = this.proxyState;
        Realm realm = (Realm) proxyState.realm;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            if (((List) proxyState.handler).contains("mediaFile")) {
                return;
            }
            if (value != null && !(value instanceof RealmObjectProxy)) {
                value = (MediaFile2) realm.copyToRealmOrUpdate(value);
            }

            final Row row = (Row) proxyState.row;
            if (value == null) {
                row.setNull(columnInfo.mediaFileIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().x(columnInfo.mediaFileIndex, row.getIndex(),
                        ((Row) ((RealmObjectProxy) value).getProxyState().row).getIndex());
            }
        } else {
            realm.checkIfValid();
            if (value == null) {
                ((Row) proxyState.row).setNull(columnInfo.mediaFileIndex);
                return;
            }
            proxyState.checkValidObject(value);
            ((Row) proxyState.row).setLink(columnInfo.mediaFileIndex,
                    ((Row) ((RealmObjectProxy) value).getProxyState().row).getIndex());
        }
    }

    @Override
    public final void injectObjectContext() {
        // Only the first call binds the proxy. Later calls keep the existing state even if the
        // context has changed since.
        if (this.proxyState != null) {
            return;
        }

        final RealmObjectContext context = (RealmObjectContext) BaseRealm.OBJECT_CONTEXT.get();
        this.columnInfo = (BackgroundTrackColumnInfo) context.columnInfo;
        this.proxyState = new ProxyState();
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        // The context's acceptDefaultValue becomes notifyEnabled, the flag every managed-branch
        // setter checks before writing.
        proxyState.notifyEnabled = context.acceptDefaultValue;
        proxyState.handler = context.excludeFields;
    }

    @Override
    public final String toString() {
        // An invalid object is reported without touching its row. Linked objects are printed only
        // as a type name, never by their contents.
        if (!RealmObjectUtils.isValid(this)) {
            return "Invalid object";
        }
        return "BackgroundTrack = proxy[" +
                "{id:" + getId() +
                "},{" +
                "title:" + getTitle() +
                "},{" +
                "updatedAt:" + getUpdatedAt() +
                "},{" +
                "deletedAt:" + getDeletedAt() +
                "},{" +
                "unpublishedAt:" + getUnpublishedAt() +
                "},{" +
                "favoriteAt:" + getFavoriteAt() +
                "},{" +
                "lastViewedAt:" + getLastViewedAt() +
                "},{" +
                "releasedAt:" + getReleasedAt() +
                "},{" +
                "statusCode:" + getStatusCode() +
                "},{" +
                "isMusic:" + isMusic() +
                "},{" +
                "imageFile:" + (getImageFile() != null ? "ImageFile" : "null") +
                "},{" +
                "mediaFile:" + (getMediaFile() != null ? "MediaFile" : "null") +
                "}]";
    }

    @Override
    public final int hashCode() {
        String realmName = ((BaseRealm) proxyState.realm).configuration.path;
        String tableName = ((Row) proxyState.row).getTable().n();
        long rowIndex = ((Row) proxyState.row).getIndex();

        // Combines path, tableName and row index with the usual 17 and 31 multipliers. Version is
        // left out, which stays consistent with equals, since equal proxies share all three
        // inputs.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int. For example, rowIndex 5 gives 5 ^ 0 = 5, while an
        // index of 2^32 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BackgroundTrackRealmProxy aBackgroundTrack = (BackgroundTrackRealmProxy) o;
        BaseRealm realm = (BaseRealm) proxyState.realm;
        BaseRealm otherRealm = (BaseRealm) aBackgroundTrack.proxyState.realm;

        String path = realm.configuration.path;
        String otherPath = otherRealm.configuration.path;
        if (path != null ? !path.equals(otherPath) : otherPath != null)
            return false;

        // Two proxies on the same row still differ if their realms are at different versions, or
        // if the version IDs below differ.
        if (realm.getVersion() != otherRealm.getVersion())
            return false;

        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID()))
            return false;

        final String tableName = ((Row) proxyState.row).getTable().n();
        final String otherTableName = ((Row) aBackgroundTrack.proxyState.row).getTable().n();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;

        // The last check is the row index within the same table, matching the inputs of hashCode.
        if (((Row) proxyState.row).getIndex() != ((Row) aBackgroundTrack.proxyState.row)
                .getIndex())
            return false;

        return true;
    }

}
