/*
 * Realm-persisted record of a mix's title and timestamps, exposed through SyncedRecord. The
 * constructor seeds sentinel values. updateFrom copies fields from a Mix model received from the
 * API. The interface accessors at the end route to the plain getters, so interface callers and
 * Realm see the same fields.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.swagger.client.models.Mix;
import io.swagger.client.models.SlumberDataItem;

public class MixListItem extends RealmObject implements SyncedRecord {
    public long deletedAt;
    /**
     * As Realm's primary key, id should be unique per stored row. It stays -1 until setId is
     * called.
     */
    @PrimaryKey
    public long id;
    public long lastSyncTime;
    public long statusCode;
    public String title;
    public long updatedAt;

    public long getRowId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getDeletedAt() {
        return this.deletedAt;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public long getStatusValue() {
        return this.statusCode;
    }

    public void setStatusCode(long statusCode) {
        this.statusCode = statusCode;
    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public MixListItem() {
        // When this runs as Realm's generated proxy, its object context is injected before any
        // setter below touches a field.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The id and every timestamp start at -1, the same value updateFrom writes when a server
        // timestamp is null, so an unset field and a null server value look alike.
        setId(-1L);
        setTitle("");
        setUpdatedAt(-1L);
        setDeletedAt(-1L);
        // The status starts at 800, and setStatusCode is its only setter in this class.
        setStatusCode(800L);
        setLastSyncTime(-1L);
    }

    @Override
    public final boolean isActive() {
        return SyncedRecord.super.isActive();
    }

    // Copies title and timestamps from a Mix; other items and untitled mixes are ignored.
    @Override
    public final void updateFrom(SlumberDataItem slumberDataItem, SoundDownloadCallback callback) {
        Mix mix = slumberDataItem instanceof Mix ? (Mix) slumberDataItem : null;
        if (mix != null) {
            String title = mix.getTitle();
            // The title check also gates the timestamps. A Mix with a null title and updated_at 5
            // leaves updatedAt, deletedAt and title all unchanged.
            if (title != null) {
                setTitle(title);
                Long updated_at = mix.getUpdated_at();
                setUpdatedAt(updated_at != null ? updated_at.longValue() : -1L);
                Long deleted_at = mix.getDeleted_at();
                setDeletedAt(deleted_at != null ? deleted_at.longValue() : -1L);
            }
        }
    }

    @Override
    public final long getId() {
        return getRowId();
    }

    public final long updatedTime() {
        return getUpdatedAt();
    }

    public final long deletedTime() {
        return getDeletedAt();
    }

    @Override
    public final long getStatusCode() {
        return getStatusValue();
    }

    /**
     * SyncedRecord's getUnpublishedAt is answered with lastSyncTime, so interface callers read
     * that field under this name.
     */
    @Override
    public final long getUnpublishedAt() {
        return getLastSyncTime();
    }
}
