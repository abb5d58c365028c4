/*
 * Realm-stored record, keyed by id, that mirrors a TrackCategoryJunction item linking a track to a
 * category with an order. Most fields start at -1, but status starts at 800. updateFrom copies
 * five nullable fields and maps each null to -1. The SyncedRecord getters go through the read
 * accessors; getStatusCode reports status and getUnpublishedAt reports extra.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.swagger.client.models.SlumberDataItem;
import io.swagger.client.models.TrackCategoryJunction;

public class TrackCategoryRecord extends RealmObject implements SyncedRecord {

    /**
     * The primary key; updateFrom does not copy it, so it changes only through setId.
     */
    @PrimaryKey
    public long id;
    public long updatedAt;
    public long deletedAt;
    public long trackId;
    public long categoryId;
    public long order;
    public long status;
    public long extra;

    public TrackCategoryRecord() {
        // A managed proxy subclass gets its object context injected before the setters below run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(-1);
        setUpdatedAt(-1);
        setDeletedAt(-1);
        setTrackId(-1);
        setCategoryId(-1);
        setOrder(-1);
        // status starts at 800 rather than -1, and updateFrom never changes it, so it stays 800
        // unless setStatus is called.
        setStatus(800);
        setExtra(-1);
    }

    public long readId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long readUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long time) {
        updatedAt = time;
    }

    public long readDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(long time) {
        deletedAt = time;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long readCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public long readStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getExtraValue() {
        return extra;
    }

    public void setExtra(long extra) {
        this.extra = extra;
    }

    @Override
    public final boolean isActive() {
        // Uses the SyncedRecord default rule without adding to it.
        return SyncedRecord.super.isActive();
    }

    @Override
    public final long getId() {
        return readId();
    }

    @Override
    public final long getUpdatedAt() {
        return readUpdatedAt();
    }

    @Override
    public final long getDeletedAt() {
        return readDeletedAt();
    }

    @Override
    public final long getStatusCode() {
        // The interface's status code comes from the status field, which is 800 for a new record.
        return readStatus();
    }

    @Override
    public final long getUnpublishedAt() {
        // The interface's unpublished time comes from extra; updateFrom does not copy it, so for a
        // new record this returns -1.
        return getExtraValue();
    }

    @Override
    public final void updateFrom(SlumberDataItem item, SoundDownloadCallback callback) {
        TrackCategoryJunction trackCategoryJunction = null;
        if (item instanceof TrackCategoryJunction) {
            trackCategoryJunction = (TrackCategoryJunction) item;
        }
        if (trackCategoryJunction == null) {
            return;
        }
        Long value = trackCategoryJunction.getUpdated_at();
        setUpdatedAt((value != null) ? value : -1L);
        value = trackCategoryJunction.getDeleted_at();
        setDeletedAt((value != null) ? value : -1L);
        value = trackCategoryJunction.getTrack_id();
        setTrackId((value != null) ? value : -1L);
        value = trackCategoryJunction.getCategory_id();
        setCategoryId((value != null) ? value : -1L);
        value = trackCategoryJunction.getOrder();
        setOrder((value != null) ? value : -1L);
    }
}
