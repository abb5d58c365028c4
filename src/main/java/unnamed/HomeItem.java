/*
 * Realm-stored record for a home item, keyed by id and filled from a Home API model. Every long
 * field starts at -1, and updateFrom turns each missing value back into -1, so -1 marks absent
 * data throughout. updateFrom ignores any other SlumberDataItem and never writes id, so the
 * primary key stays as first set.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.swagger.client.models.Home;
import io.swagger.client.models.HomeType;
import io.swagger.client.models.SlumberDataItem;

public class HomeItem extends RealmObject implements SyncedRecord {

    /**
     * Defaults to HomeType.server, and a null type from the model falls back to server as well.
     */
    public String homeType;
    public long deletedAt;
    @PrimaryKey
    public long id;
    public long order;
    public long releasedAt;
    public long statusCode;
    public String title;
    public long unpublishedAt;
    public long updatedAt;

    public HomeItem() {
        // The proxy hook runs before any default is written.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Written through setters rather than fields, so a subclass that overrides them, such as a
        // Realm proxy, receives the defaults too.
        setId(-1L);
        setUpdatedAt(-1L);
        setDeletedAt(-1L);
        setUnpublishedAt(-1L);
        setReleasedAt(-1L);
        setStatusCode(-1L);
        setOrder(-1L);
        setHomeType(HomeType.server.getValue());
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public void setReleasedAt(long releasedAt) {
        this.releasedAt = releasedAt;
    }

    public void setStatusCode(long statusCode) {
        this.statusCode = statusCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnpublishedAt(long unpublishedAt) {
        this.unpublishedAt = unpublishedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public final boolean isActive() {
        return SyncedRecord.super.isActive();
    }

    @Override
    public final void updateFrom(SlumberDataItem slumberDataItem, SoundDownloadCallback callback) {
        HomeType homeType;
        String title;
        Long l;
        // Anything that is not a Home leaves this record unchanged.
        if (!(slumberDataItem instanceof Home)) {
            return;
        }
        Home home2 = (Home) slumberDataItem;

        title = home2.getTitle();
        this.setTitle(title);
        l = home2.getUpdated_at();
        // Example: a model with order 3 and no released_at stores order 3 and releasedAt -1.
        this.setUpdatedAt(l != null ? l : -1L);
        l = home2.getDeleted_at();
        this.setDeletedAt(l != null ? l : -1L);
        l = home2.getUnpublished_at();
        this.setUnpublishedAt(l != null ? l : -1L);
        l = home2.getReleased_at();
        this.setReleasedAt(l != null ? l : -1L);
        l = home2.getStatus_code();
        this.setStatusCode(l != null ? l : -1L);
        l = home2.getOrder();
        this.setOrder(l != null ? l : -1L);
        HomeType homeType2 = home2.getHome_type();
        if (homeType2 != null) {
            homeType = homeType2;
        } else {
            homeType = HomeType.server;
        }
        // The enum's name() is what gets stored.
        this.setHomeType(homeType.name());
    }

    @Override
    public final long getId() {
        // Reads through the getters rather than the fields, so a subclass overriding those getters
        // supplies the value.
        return this.getHomeId();
    }

    @Override
    public final long getStatusCode() {
        return this.getStatusCodeValue();
    }

    public long getDeletedAt() {
        return this.deletedAt;
    }

    public String getHomeType() {
        return this.homeType;
    }

    public long getHomeId() {
        return this.id;
    }

    public long getOrder() {
        return this.order;
    }

    public long getReleasedAt() {
        return this.releasedAt;
    }

    public long getStatusCodeValue() {
        return this.statusCode;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUnpublishedAt() {
        return this.unpublishedAt;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }
}
