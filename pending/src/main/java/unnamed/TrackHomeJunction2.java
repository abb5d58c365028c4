/*
 * Maps a TrackHomeJunction object with eight required integer fields onto a Realm table row. The
 * schema is built once into expectedObjectSchemaInfo. realm$injectObjectContext fills columnInfo
 * and proxyState from the current object context, and every getter and setter then reaches the row
 * through a column index held in columnInfo. While proxyState.underConstruction is set, setters
 * write only when default values are accepted and skip the validity check. Equality compares realm
 * path, realm version, table name and row index.
 */
package unnamed;

import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;

public final class TrackHomeJunction2 extends Named
    implements TrackHomeJunctionProxyInterface {

  public static final OsObjectSchemaInfo expectedObjectSchemaInfo =
      createExpectedObjectSchemaInfo();

  public TrackHomeJunction2ColumnInfo columnInfo;
  public ObjectProxyState proxyState;

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Eight properties follow, all INTEGER and required; id is the primary key, and trackId and
    // homeId are the only indexed columns.
    SchemaInfoBuilder builder = new SchemaInfoBuilder("TrackHomeJunction", 8);
    RealmFieldType type = RealmFieldType.INTEGER;
    // arguments: name, type, primary key, indexed, required
    builder.addProperty("id", type, true, false, true);
    builder.addProperty("updatedAt", type, false, false, true);
    builder.addProperty("deletedAt", type, false, false, true);
    builder.addProperty("trackId", type, false, true, true);
    builder.addProperty("homeId", type, false, true, true);
    builder.addProperty("order", type, false, false, true);
    builder.addProperty("statusCode", type, false, false, true);
    builder.addProperty("unpublishedAt", type, false, false, true);
    return builder.build();
  }

  public TrackHomeJunction2() {
    // After this, setters no longer take the construction path and instead check validity and
    // write to the row.
    proxyState.setConstructionFinished();
  }

  /**
   * checkIfValid runs before every read, so reading through an invalid realm fails instead of
   * touching the row; the other getters follow the same steps with their own column index.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$id() {
    ((RealmHandle) proxyState.realm).checkIfValid();
    return (long) ((ProxyRow) proxyState.row).getLong(columnInfo.idIndex);
  }

  /**
   * During construction any value is dropped; afterwards the validity check runs and Errors.fail
   * is called, so this setter never writes id.
   */
  @Override
  public void realmSet$id(long value) {
    if (proxyState.underConstruction) {
      // default value of the primary key is always ignored.
      return;
    }

    ((RealmHandle) proxyState.realm).checkIfValid();

    // the primary key cannot change once the object exists
    Errors.fail("Primary key field 'id' cannot be changed after object was created.");
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$updatedAt() {
    ((RealmHandle) proxyState.realm).checkIfValid();
    return (long) ((ProxyRow) proxyState.row).getLong(columnInfo.updatedAtIndex);
  }

  /**
   * During construction the value is written only when acceptDefaultValue is set, and then through
   * the table at this row's index without a validity check; otherwise the realm is checked and the
   * value goes to the row. The remaining setters repeat these steps.
   */
  @Override
  public void realmSet$updatedAt(long value) {
    if (proxyState.underConstruction) {
      if (!proxyState.acceptDefaultValue) {
        return;
      }

      ProxyRow row = (ProxyRow) proxyState.row;
      row.getTable().setLong(columnInfo.updatedAtIndex, row.getIndex(), value);
      return;
    }

    ((RealmHandle) proxyState.realm).checkIfValid();
    ((ProxyRow) proxyState.row).setLong(columnInfo.updatedAtIndex, value);
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$deletedAt() {
    ((RealmHandle) proxyState.realm).checkIfValid();
    return (long) ((ProxyRow) proxyState.row).getLong(columnInfo.deletedAtIndex);
  }

  /**
   * Same construction rules as updatedAt, applied to the deletedAt column.
   */
  @Override
  public void realmSet$deletedAt(long value) {
    if (proxyState.underConstruction) {
      if (!proxyState.acceptDefaultValue) {
        return;
      }

      ProxyRow row = (ProxyRow) proxyState.row;
      row.getTable().setLong(columnInfo.deletedAtIndex, row.getIndex(), value);
      return;
    }

    ((RealmHandle) proxyState.realm).checkIfValid();
    ((ProxyRow) proxyState.row).setLong(columnInfo.deletedAtIndex, value);
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$trackId() {
    ((RealmHandle) proxyState.realm).checkIfValid();
    return (long) ((ProxyRow) proxyState.row).getLong(columnInfo.trackIdIndex);
  }

  /**
   * trackId is an indexed column in the schema; its setter follows the same construction rules as
   * updatedAt.
   */
  @Override
  public void realmSet$trackId(long value) {
    if (proxyState.underConstruction) {
      if (!proxyState.acceptDefaultValue) {
        return;
      }

      ProxyRow row = (ProxyRow) proxyState.row;
      row.getTable().setLong(columnInfo.trackIdIndex, row.getIndex(), value);
      return;
    }

    ((RealmHandle) proxyState.realm).checkIfValid();
    ((ProxyRow) proxyState.row).setLong(columnInfo.trackIdIndex, value);
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$homeId() {
    ((RealmHandle) proxyState.realm).checkIfValid();
    return (long) ((ProxyRow) proxyState.row).getLong(columnInfo.homeIdIndex);
  }

  /**
   * homeId is the other indexed column; the write path matches the other setters.
   */
  @Override
  public void realmSet$homeId(long value) {
    if (proxyState.underConstruction) {
      if (!proxyState.acceptDefaultValue) {
        return;
      }

      ProxyRow row = (ProxyRow) proxyState.row;
      row.getTable().setLong(columnInfo.homeIdIndex, row.getIndex(), value);
      return;
    }

    ((RealmHandle) proxyState.realm).checkIfValid();
    ((ProxyRow) proxyState.row).setLong(columnInfo.homeIdIndex, value);
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$order() {
    ((RealmHandle) proxyState.realm).checkIfValid();
    return (long) ((ProxyRow) proxyState.row).getLong(columnInfo.orderIndex);
  }

  /**
   * order is stored as a plain long column with the same construction handling.
   */
  @Override
  public void realmSet$order(long value) {
    if (proxyState.underConstruction) {
      if (!proxyState.acceptDefaultValue) {
        return;
      }

      ProxyRow row = (ProxyRow) proxyState.row;
      row.getTable().setLong(columnInfo.orderIndex, row.getIndex(), value);
      return;
    }

    ((RealmHandle) proxyState.realm).checkIfValid();
    ((ProxyRow) proxyState.row).setLong(columnInfo.orderIndex, value);
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$statusCode() {
    ((RealmHandle) proxyState.realm).checkIfValid();
    return (long) ((ProxyRow) proxyState.row).getLong(columnInfo.statusCodeIndex);
  }

  /**
   * statusCode follows the same two-path write as the other non-key setters.
   */
  @Override
  public void realmSet$statusCode(long value) {
    if (proxyState.underConstruction) {
      if (!proxyState.acceptDefaultValue) {
        return;
      }

      ProxyRow row = (ProxyRow) proxyState.row;
      row.getTable().setLong(columnInfo.statusCodeIndex, row.getIndex(), value);
      return;
    }

    ((RealmHandle) proxyState.realm).checkIfValid();
    ((ProxyRow) proxyState.row).setLong(columnInfo.statusCodeIndex, value);
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$unpublishedAt() {
    ((RealmHandle) proxyState.realm).checkIfValid();
    return (long) ((ProxyRow) proxyState.row).getLong(columnInfo.unpublishedAtIndex);
  }

  /**
   * The last of the seven non-key setters, using unpublishedAtIndex.
   */
  @Override
  public void realmSet$unpublishedAt(long value) {
    if (proxyState.underConstruction) {
      if (!proxyState.acceptDefaultValue) {
        return;
      }

      ProxyRow row = (ProxyRow) proxyState.row;
      row.getTable().setLong(columnInfo.unpublishedAtIndex, row.getIndex(), value);
      return;
    }

    ((RealmHandle) proxyState.realm).checkIfValid();
    ((ProxyRow) proxyState.row).setLong(columnInfo.unpublishedAtIndex, value);
  }

  /**
   * An invalid object returns a fixed text without reading the row; otherwise every field is read
   * through its getter, giving for example TrackHomeJunction =
   * proxy[{id:1},{updatedAt:2},...,{unpublishedAt:0}].
   */
  @Override
  public String toString() {
    if (!RealmObjects.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("TrackHomeJunction = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{updatedAt:");
    stringBuilder.append(realmGet$updatedAt());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{deletedAt:");
    stringBuilder.append(realmGet$deletedAt());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{trackId:");
    stringBuilder.append(realmGet$trackId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{homeId:");
    stringBuilder.append(realmGet$homeId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{order:");
    stringBuilder.append(realmGet$order());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{statusCode:");
    stringBuilder.append(realmGet$statusCode());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{unpublishedAt:");
    stringBuilder.append(realmGet$unpublishedAt());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ObjectProxyState realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Runs at most once per object, because an existing proxyState makes it return. It copies realm,
   * row, acceptDefaultValue and excludeFields from RealmHandle.objectContext, whose columnInfo
   * must be a TrackHomeJunction2ColumnInfo or the cast throws.
   */
  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    final ObjectContext context = (ObjectContext) RealmHandle.objectContext.get();
    this.columnInfo = (TrackHomeJunction2ColumnInfo) context.columnInfo;
    this.proxyState = new ObjectProxyState();
    proxyState.realm = context.realm;
    proxyState.row = context.row;
    proxyState.acceptDefaultValue = context.acceptDefaultValue;
    proxyState.excludeFields = context.excludeFields;
  }

  /**
   * Uses the 17/31 scheme over realm path, table name and row index; a null path or name adds 0,
   * and the 64-bit index is folded by xoring its high half into the low, so index 5 adds 5. The
   * version is left out, so objects that are equal still hash alike.
   */
  @Override
  public int hashCode() {
    String realmName = ((RealmHandle) proxyState.realm).configuration.path;
    String tableName = ((ProxyRow) proxyState.row).getTable().getName();
    long rowIndex = ((ProxyRow) proxyState.row).getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Field values are never compared. Two proxies are equal only if they have the same class, realm
   * path, realm version, shared-realm version ID, table name and row index.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TrackHomeJunction2 aTrackHomeJunction2 = (TrackHomeJunction2)o;

    RealmHandle realm = (RealmHandle) proxyState.realm;
    RealmHandle otherRealm = (RealmHandle) aTrackHomeJunction2.proxyState.realm;
    String path = realm.configuration.path;
    String otherPath = otherRealm.configuration.path;
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // The same row read at two different realm versions compares unequal.
    if (realm.getVersion() != otherRealm.getVersion()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

    String tableName = ((ProxyRow) proxyState.row).getTable().getName();
    String otherTableName = ((ProxyRow) aTrackHomeJunction2.proxyState.row).getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (((ProxyRow) proxyState.row).getIndex() != ((ProxyRow) aTrackHomeJunction2.proxyState.row).getIndex()) return false;

    return true;
  }
}
