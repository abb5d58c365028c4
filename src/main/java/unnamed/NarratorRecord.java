/*
 * Realm-stored record, keyed by id, that mirrors a Narrator item from the API client. Every long
 * field starts at -1. updateFrom copies the Narrator's nullable fields across and maps each null
 * to -1. The SyncedRecord getters go through the read accessors, and isActive uses the interface's
 * default.
 */
package unnamed;

import io.swagger.client.models.Narrator;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.swagger.client.models.SlumberDataItem;

public class NarratorRecord extends RealmObject implements SyncedRecord {

    /**
     * The primary key; it stays at -1 from the constructor until setId is called, since updateFrom
     * does not copy it.
     */
    @PrimaryKey
    public long id;
    public long updatedAt;
    public long deletedAt;
    public long unpublishedAt;
    public long releasedAt;
    public long statusCode;
    public long trackId;
    public long personId;

    public NarratorRecord() {
        // A managed proxy subclass gets its object context injected before the setters below run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // -1 marks each field as not yet known until a sync fills it.
        setId(-1);
        setUpdatedAt(-1);
        setDeletedAt(-1);
        setUnpublishedAt(-1);
        setReleasedAt(-1);
        setStatusCode(-1);
        setTrackId(-1);
        setPersonId(-1);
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

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long readDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public long readUnpublishedAt() {
        return unpublishedAt;
    }

    public void setUnpublishedAt(long unpublishedAt) {
        this.unpublishedAt = unpublishedAt;
    }

    public long getReleasedAt() {
        return releasedAt;
    }

    public void setReleasedAt(long releasedAt) {
        this.releasedAt = releasedAt;
    }

    public long readStatusCode() {
        return statusCode;
    }

    public void setStatusCode(long statusCode) {
        this.statusCode = statusCode;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    @Override
    public final boolean isActive() {
        // Uses the SyncedRecord default rule without adding to it.
        return SyncedRecord.super.isActive();
    }

    @Override
    public final long getDeletedAt() {
        // The interface getters call the read accessors, so a change to a read method also changes
        // what SyncedRecord callers receive.
        return readDeletedAt();
    }

    @Override
    public final long getUnpublishedAt() {
        return readUnpublishedAt();
    }

    @Override
    public final long getUpdatedAt() {
        return readUpdatedAt();
    }

    @Override
    public final long getId() {
        return readId();
    }

    @Override
    public final long getStatusCode() {
        return readStatusCode();
    }

    @Override
    public final void updateFrom(SlumberDataItem item, SoundDownloadCallback callback) {
        Narrator narrator = null;
        if (item instanceof Narrator) {
            narrator = (Narrator) item;
        }
        if (narrator == null) {
            return;
        }
        Long value = narrator.getUpdated_at();
        setUpdatedAt((value != null) ? value : -1L);
        value = narrator.getDeleted_at();
        setDeletedAt((value != null) ? value : -1L);
        value = narrator.getUnpublished_at();
        setUnpublishedAt((value != null) ? value : -1L);
        value = narrator.getReleased_at();
        setReleasedAt((value != null) ? value : -1L);
        value = narrator.getStatus_code();
        setStatusCode((value != null) ? value : -1L);
        value = narrator.getTrack_id();
        setTrackId((value != null) ? value : -1L);
        value = narrator.getPerson_id();
        setPersonId((value != null) ? value : -1L);
    }
}
