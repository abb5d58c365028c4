/*
 * Maps a SleepSession record onto a Realm row. A static block builds its twelve-property schema,
 * and injectObjectContext fills proxyState and columnInfo from the realm's object context. Getters
 * check that the realm is valid and read the row by column key. Each setter branches on
 * proxyState.managed, which the no-argument ObjectProxyState sets and the constructor's reset
 * clears. While it is true, writes go through the Table and are skipped when notifyEnabled is
 * false, and list setters also honour the excluded-field list in handler. Otherwise writes check
 * validity and go through the row. The three SleepPoint lists are cached on first read.
 */
package unnamed;

import io.realm.RealmFieldType;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.Table;

import java.util.Iterator;
import java.util.List;

public final class SleepSessionRealmProxy extends RealmItem implements RealmObjectProxy2 {
    /**
     * Built once in the static block below and shared by all instances.
     */
    public static final OsObjectSchemaInfo schemaInfo;
    public ObjectProxyState proxyState;
    /**
     * Column keys for this table, taken from the object context in injectObjectContext; every
     * getter and setter reads its key from here.
     */
    public SleepSessionColumnInfo columnInfo;
    /**
     * Caches for the three link lists, each built on its getter's first call and then returned as
     * is.
     */
    public ManagedList sleepPointsList;
    public ManagedList wakeupPointsList;
    public ManagedList stirringPointsList;

    static {
        // The 12 matches the twelve properties added below. Only id passes true as the first flag,
        // and setId treats id as the primary key.
        SchemaInfoBuilder infoBuilder = new SchemaInfoBuilder("SleepSession", 12);
        // One INTEGER type object serves id, rating, timeToSleepMinutes and trackId; the FLOAT one
        // below serves sleepQuality and both user-set times.
        RealmFieldType fieldType = RealmFieldType.INTEGER;
        infoBuilder.addProperty("id", fieldType, true, false, true);
        infoBuilder.addProperty("rating", fieldType, false, false, true);
        RealmFieldType fieldType2 = RealmFieldType.STRING;
        infoBuilder.addProperty("note", fieldType2, false, false, true);
        RealmFieldType fieldType3 = RealmFieldType.LIST;
        // All three lists link to the same SleepPoint class, so they hold objects of one type and
        // differ only by column.
        infoBuilder.addLinkProperty("sleepPoints", fieldType3, "SleepPoint");
        infoBuilder.addLinkProperty("wakeupPoints", fieldType3, "SleepPoint");
        infoBuilder.addLinkProperty("stirringPoints", fieldType3, "SleepPoint");
        RealmFieldType fieldType4 = RealmFieldType.FLOAT;
        infoBuilder.addProperty("sleepQuality", fieldType4, false, false, true);
        infoBuilder.addProperty("timeToSleepMinutes", fieldType, false, false, true);
        RealmFieldType fieldType5 = RealmFieldType.BOOLEAN;
        infoBuilder.addProperty("isFinalized", fieldType5, false, false, true);
        infoBuilder.addProperty("trackId", fieldType, false, false, true);
        infoBuilder.addProperty("userSetBedTime", fieldType4, false, false, true);
        infoBuilder.addProperty("userSetWakeTime", fieldType4, false, false, true);
        schemaInfo = infoBuilder.build();
    }

    public SleepSessionRealmProxy() {
        // reset dereferences proxyState, so it must already be set when this body runs;
        // injectObjectContext is the only shown method that assigns it. Clearing managed here
        // moves later setter calls onto the validity-checked row path.
        this.proxyState.reset();
    }

    @Override
    public final long getTrackId() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        // Each field getter runs checkIfValid on the line above before reading the row by its
        // column key.
        return ((RowProvider) this.proxyState.row).getLong(this.columnInfo.trackIdKey);
    }

    @Override
    public final float getUserSetBedTime() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        return ((RowProvider) this.proxyState.row).getFloat(this.columnInfo.userSetBedTimeKey);
    }

    @Override
    public final float getUserSetWakeTime() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        return ((RowProvider) this.proxyState.row).getFloat(this.columnInfo.userSetWakeTimeKey);
    }

    @Override
    public final ManagedList getWakeupPoints() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        // The validity check runs even on a cache hit; the same ManagedList, backed by the row's
        // OsList for this column, is returned on every later call.
        ManagedList realmResults = this.wakeupPointsList;
        if (realmResults != null) {
            return realmResults;
        }
        OsList list = ((RowProvider) this.proxyState.row).getList(this.columnInfo.wakeupPointsKey);
        ManagedList realmResults2 = new ManagedList(list, (RealmBase) this.proxyState.realm);
        this.wakeupPointsList = realmResults2;
        return realmResults2;
    }

    @Override
    public final void setId(long j) {
        ObjectProxyState proxyState = this.proxyState;
        // While managed, the call does nothing; otherwise, after the validity check, it always
        // reports the primary key error. The value j is written in neither case, so id cannot be
        // changed through this setter.
        if (!proxyState.managed) {
            ((RealmBase) proxyState.realm).checkIfValid();
            RealmExceptions.throwPrimaryKeyChangeError("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public final void setFinalized(boolean z) {
        ObjectProxyState proxyState = this.proxyState;
        // In the managed branch, nativeSetBoolean writes through the table handle instead of the
        // row; outside it, the realm is checked and the row's setBoolean is used.
        if (proxyState.managed) {
            // notifyEnabled comes from the context's acceptDefaultValue; when it is false, the
            // value is dropped without any write.
            if (!proxyState.notifyEnabled) {
                return;
            }
            RowProvider row = (RowProvider) this.proxyState.row;
            Table table = row.getTable();
            long j = this.columnInfo.isFinalizedKey;
            long objectKey = row.getObjectKey();
            table.d();
            Table.nativeSetBoolean(table.d, j, objectKey, z, true);
            return;
        }
        ((RealmBase) proxyState.realm).checkIfValid();
        ((RowProvider) this.proxyState.row).setBoolean(this.columnInfo.isFinalizedKey, z);
    }

    @Override
    public final void setNote(String str) {
        ObjectProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            RowProvider row = (RowProvider) this.proxyState.row;
            // note is required in the schema, so null is refused in both branches with the same
            // message before anything is written.
            if (str != null) {
                row.getTable().A(this.columnInfo.noteKey, row.getObjectKey(), str);
                return;
            } else {
                ErrorUtils.fail("Trying to set non-nullable field 'note' to null.");
                return;
            }
        }
        ((RealmBase) proxyState.realm).checkIfValid();
        RowProvider row2 = (RowProvider) this.proxyState.row;
        if (str != null) {
            row2.setString(this.columnInfo.noteKey, str);
        } else {
            ErrorUtils.fail("Trying to set non-nullable field 'note' to null.");
        }
    }

    @Override
    public final void setRating(long j) {
        ObjectProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            RowProvider row = (RowProvider) this.proxyState.row;
            // Long fields use the table's y call in the managed branch and setLong on the row
            // otherwise; setTimeToSleepMinutes and setTrackId follow the same pattern.
            row.getTable().y(this.columnInfo.ratingKey, row.getObjectKey(), j);
            return;
        }
        ((RealmBase) proxyState.realm).checkIfValid();
        ((RowProvider) this.proxyState.row).setLong(this.columnInfo.ratingKey, j);
    }

    @Override
    public final void setSleepPoints(ManagedList realmResults) {
        ObjectProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            // Skips the write when notifyEnabled is false or when handler, the excluded-field
            // list, names sleepPoints.
            if (!proxyState.notifyEnabled || ((List) this.proxyState.handler).contains("sleepPoints")) {
                return;
            }
            // A list that is not yet managed is rebuilt: nulls and existing proxies are kept as
            // they are, and any other SleepPoint is replaced by realm.copyOrUpdate, so the
            // caller's list itself is left unchanged.
            if (realmResults != null && !realmResults.isManaged()) {
                RealmDatabase realm = (RealmDatabase) this.proxyState.realm;
                ManagedList realmResults2 = new ManagedList();
                Iterator it = realmResults.iterator();
                while (it.hasNext()) {
                    SleepPoint sleepPoint = (SleepPoint) it.next();
                    if (sleepPoint == null || (sleepPoint instanceof RealmObjectProxy2)) {
                        realmResults2.add(sleepPoint);
                    } else {
                        realmResults2.add((SleepPoint) realm.copyOrUpdate(sleepPoint));
                    }
                }
                realmResults = realmResults2;
            }
        }
        ((RealmBase) this.proxyState.realm).checkIfValid();
        OsList list = ((RowProvider) this.proxyState.row).getList(this.columnInfo.sleepPointsKey);
        if (realmResults != null && realmResults.size() == list.W()) {
            int size = realmResults.size();
            for (int i = 0; i < size; i++) {
                SleepPoint sleepPoint2 = (SleepPoint) realmResults.get(i);
                // checkManagedValue must accept each element before its row's object key is read,
                // so every element must be a managed proxy of this realm.
                this.proxyState.checkManagedValue(sleepPoint2);
                list.T(i, ((RowProvider) ((RealmObjectProxy2) sleepPoint2).getProxyState().row).getObjectKey());
            }
            return;
        }
        list.I();
        if (realmResults == null) {
            return;
        }
        int size2 = realmResults.size();
        for (int i2 = 0; i2 < size2; i2++) {
            SleepPoint sleepPoint3 = (SleepPoint) realmResults.get(i2);
            this.proxyState.checkManagedValue(sleepPoint3);
            list.k(((RowProvider) ((RealmObjectProxy2) sleepPoint3).getProxyState().row).getObjectKey());
        }
    }

    @Override
    public final void setSleepQuality(float f) {
        ObjectProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            RowProvider row = (RowProvider) this.proxyState.row;
            Table table = row.getTable();
            long j = this.columnInfo.sleepQualityKey;
            long objectKey = row.getObjectKey();
            table.d();
            // Float fields are written with nativeSetFloat on the table handle in the managed
            // branch and with setFloat on the row otherwise; both user-set time setters do the
            // same.
            Table.nativeSetFloat(table.d, j, objectKey, f, true);
            return;
        }
        ((RealmBase) proxyState.realm).checkIfValid();
        ((RowProvider) this.proxyState.row).setFloat(this.columnInfo.sleepQualityKey, f);
    }

    @Override
    public final void setStirringPoints(ManagedList realmResults) {
        // Same steps as setSleepPoints, for the stirringPoints column and exclusion name.
        ObjectProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled || ((List) this.proxyState.handler).contains("stirringPoints")) {
                return;
            }
            if (realmResults != null && !realmResults.isManaged()) {
                RealmDatabase realm = (RealmDatabase) this.proxyState.realm;
                ManagedList realmResults2 = new ManagedList();
                Iterator it = realmResults.iterator();
                while (it.hasNext()) {
                    SleepPoint sleepPoint = (SleepPoint) it.next();
                    if (sleepPoint == null || (sleepPoint instanceof RealmObjectProxy2)) {
                        realmResults2.add(sleepPoint);
                    } else {
                        realmResults2.add((SleepPoint) realm.copyOrUpdate(sleepPoint));
                    }
                }
                realmResults = realmResults2;
            }
        }
        ((RealmBase) this.proxyState.realm).checkIfValid();
        OsList list = ((RowProvider) this.proxyState.row).getList(this.columnInfo.stirringPointsKey);
        if (realmResults != null && realmResults.size() == list.W()) {
            int size = realmResults.size();
            for (int i = 0; i < size; i++) {
                SleepPoint sleepPoint2 = (SleepPoint) realmResults.get(i);
                this.proxyState.checkManagedValue(sleepPoint2);
                list.T(i, ((RowProvider) ((RealmObjectProxy2) sleepPoint2).getProxyState().row).getObjectKey());
            }
            return;
        }
        list.I();
        if (realmResults == null) {
            return;
        }
        int size2 = realmResults.size();
        for (int i2 = 0; i2 < size2; i2++) {
            SleepPoint sleepPoint3 = (SleepPoint) realmResults.get(i2);
            this.proxyState.checkManagedValue(sleepPoint3);
            list.k(((RowProvider) ((RealmObjectProxy2) sleepPoint3).getProxyState().row).getObjectKey());
        }
    }

    @Override
    public final void setTimeToSleepMinutes(long j) {
        ObjectProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            RowProvider row = (RowProvider) this.proxyState.row;
            row.getTable().y(this.columnInfo.timeToSleepMinutesKey, row.getObjectKey(), j);
            return;
        }
        ((RealmBase) proxyState.realm).checkIfValid();
        ((RowProvider) this.proxyState.row).setLong(this.columnInfo.timeToSleepMinutesKey, j);
    }

    @Override
    public final void setTrackId(long j) {
        ObjectProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            RowProvider row = (RowProvider) this.proxyState.row;
            row.getTable().y(this.columnInfo.trackIdKey, row.getObjectKey(), j);
            return;
        }
        ((RealmBase) proxyState.realm).checkIfValid();
        ((RowProvider) this.proxyState.row).setLong(this.columnInfo.trackIdKey, j);
    }

    @Override
    public final void setUserSetBedTime(float f) {
        ObjectProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            RowProvider row = (RowProvider) this.proxyState.row;
            Table table = row.getTable();
            long j = this.columnInfo.userSetBedTimeKey;
            long objectKey = row.getObjectKey();
            table.d();
            Table.nativeSetFloat(table.d, j, objectKey, f, true);
            return;
        }
        ((RealmBase) proxyState.realm).checkIfValid();
        ((RowProvider) this.proxyState.row).setFloat(this.columnInfo.userSetBedTimeKey, f);
    }

    @Override
    public final void setUserSetWakeTime(float f) {
        ObjectProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled) {
                return;
            }
            RowProvider row = (RowProvider) this.proxyState.row;
            Table table = row.getTable();
            long j = this.columnInfo.userSetWakeTimeKey;
            long objectKey = row.getObjectKey();
            table.d();
            Table.nativeSetFloat(table.d, j, objectKey, f, true);
            return;
        }
        ((RealmBase) proxyState.realm).checkIfValid();
        ((RowProvider) this.proxyState.row).setFloat(this.columnInfo.userSetWakeTimeKey, f);
    }

    @Override
    public final void setWakeupPoints(ManagedList realmResults) {
        // Same steps as setSleepPoints, for the wakeupPoints column and exclusion name.
        ObjectProxyState proxyState = this.proxyState;
        if (proxyState.managed) {
            if (!proxyState.notifyEnabled || ((List) this.proxyState.handler).contains("wakeupPoints")) {
                return;
            }
            if (realmResults != null && !realmResults.isManaged()) {
                RealmDatabase realm = (RealmDatabase) this.proxyState.realm;
                ManagedList realmResults2 = new ManagedList();
                Iterator it = realmResults.iterator();
                while (it.hasNext()) {
                    SleepPoint sleepPoint = (SleepPoint) it.next();
                    if (sleepPoint == null || (sleepPoint instanceof RealmObjectProxy2)) {
                        realmResults2.add(sleepPoint);
                    } else {
                        realmResults2.add((SleepPoint) realm.copyOrUpdate(sleepPoint));
                    }
                }
                realmResults = realmResults2;
            }
        }
        ((RealmBase) this.proxyState.realm).checkIfValid();
        OsList list = ((RowProvider) this.proxyState.row).getList(this.columnInfo.wakeupPointsKey);
        if (realmResults != null && realmResults.size() == list.W()) {
            int size = realmResults.size();
            for (int i = 0; i < size; i++) {
                SleepPoint sleepPoint2 = (SleepPoint) realmResults.get(i);
                this.proxyState.checkManagedValue(sleepPoint2);
                list.T(i, ((RowProvider) ((RealmObjectProxy2) sleepPoint2).getProxyState().row).getObjectKey());
            }
            return;
        }
        list.I();
        if (realmResults == null) {
            return;
        }
        int size2 = realmResults.size();
        for (int i2 = 0; i2 < size2; i2++) {
            SleepPoint sleepPoint3 = (SleepPoint) realmResults.get(i2);
            this.proxyState.checkManagedValue(sleepPoint3);
            list.k(((RowProvider) ((RealmObjectProxy2) sleepPoint3).getProxyState().row).getObjectKey());
        }
    }

    @Override
    public final void injectObjectContext() {
        // Runs only once per object: a second call returns early and keeps the existing state.
        if (this.proxyState != null) {
            return;
        }
        // The context must carry this class's column info, realm and row; the cast to
        // SleepSessionColumnInfo fails for any other column info.
        ObjectContext objectContext = (ObjectContext) RealmBase.LOCAL_CONTEXT.get();
        this.columnInfo = (SleepSessionColumnInfo) objectContext.columnInfo;
        // The new state starts with managed true, so setters take the table path until the
        // constructor's reset.
        ObjectProxyState proxyState = new ObjectProxyState();
        this.proxyState = proxyState;
        proxyState.realm = objectContext.realm;
        proxyState.row = objectContext.row;
        proxyState.notifyEnabled = objectContext.acceptDefaultValue;
        // excludeFields becomes handler, which the list setters search by field name.
        proxyState.handler = objectContext.excludeFields;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // getClass equality means only this exact class matches. Two proxies are equal when
            // their realms share path, version and version ID and their rows share table name and
            // object key.
            if (obj != null && SleepSessionRealmProxy.class == obj.getClass()) {
                SleepSessionRealmProxy realmObjectProxy2 = (SleepSessionRealmProxy) obj;
                RealmBase baseRealm = (RealmBase) this.proxyState.realm;
                RealmBase baseRealm2 = (RealmBase) realmObjectProxy2.proxyState.realm;
                String str = baseRealm.configuration.path;
                String str2 = baseRealm2.configuration.path;
                if ((str == null ? str2 == null : str.equals(str2)) && baseRealm.getVersion() == baseRealm2.getVersion()
                        && baseRealm.sharedRealm.getVersionID().equals(baseRealm2.sharedRealm.getVersionID())) {
                    String n = ((RowProvider) this.proxyState.row).getTable().n();
                    String n2 = ((RowProvider) realmObjectProxy2.proxyState.row).getTable().n();
                    if (n == null ? n2 == null : n.equals(n2)) {
                        if (((RowProvider) this.proxyState.row).getObjectKey() == ((RowProvider) realmObjectProxy2.proxyState.row).getObjectKey()) {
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
    public final int hashCode() {
        ObjectProxyState proxyState = this.proxyState;
        String str = ((RealmBase) proxyState.realm).configuration.path;
        String n = ((RowProvider) proxyState.row).getTable().n();
        long objectKey = ((RowProvider) this.proxyState.row).getObjectKey();
        // Hashes path, table name and object key, the key folded from 64 to 32 bits. Version is
        // left out, which keeps equal objects hashing alike. With null path and name and key 5:
        // ((527 + 0) * 31 + 0) * 31 + 5 = 506452.
        return ((527 + (str != null ? str.hashCode() : 0)) * 31 + (n != null ? n.hashCode() : 0)) * 31
                + (int) (objectKey ^ (objectKey >>> 32));
    }

    @Override
    public final ObjectProxyState getProxyState() {
        // Returns the state with no validity check; checkManagedValue in ObjectProxyState reads
        // other proxies' state through this.
        return this.proxyState;
    }

    @Override
    public final long getId() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        return ((RowProvider) this.proxyState.row).getLong(this.columnInfo.idKey);
    }

    @Override
    public final boolean isFinalized() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        return ((RowProvider) this.proxyState.row).getBoolean(this.columnInfo.isFinalizedKey);
    }

    @Override
    public final String getNote() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        return ((RowProvider) this.proxyState.row).getString(this.columnInfo.noteKey);
    }

    @Override
    public final long getRating() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        return ((RowProvider) this.proxyState.row).getLong(this.columnInfo.ratingKey);
    }

    @Override
    public final ManagedList getSleepPoints() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        ManagedList realmResults = this.sleepPointsList;
        // getWakeupPoints and getStirringPoints cache their lists the same way.
        if (realmResults != null) {
            return realmResults;
        }
        OsList list = ((RowProvider) this.proxyState.row).getList(this.columnInfo.sleepPointsKey);
        ManagedList realmResults2 = new ManagedList(list, (RealmBase) this.proxyState.realm);
        this.sleepPointsList = realmResults2;
        return realmResults2;
    }

    @Override
    public final float getSleepQuality() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        return ((RowProvider) this.proxyState.row).getFloat(this.columnInfo.sleepQualityKey);
    }

    @Override
    public final ManagedList getStirringPoints() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        ManagedList realmResults = this.stirringPointsList;
        if (realmResults != null) {
            return realmResults;
        }
        OsList list = ((RowProvider) this.proxyState.row).getList(this.columnInfo.stirringPointsKey);
        ManagedList realmResults2 = new ManagedList(list, (RealmBase) this.proxyState.realm);
        this.stirringPointsList = realmResults2;
        return realmResults2;
    }

    @Override
    public final long getTimeToSleepMinutes() {
        ((RealmBase) this.proxyState.realm).checkIfValid();
        return ((RowProvider) this.proxyState.row).getLong(this.columnInfo.timeToSleepMinutesKey);
    }

    /**
     * A proxy whose row is deleted or whose realm is closed prints "Invalid object". Lists print
     * only their size, for example {sleepPoints:RealmList<SleepPoint>[3]}.
     */
    @Override
    public final String toString() {
        if (!RealmObjectUtils.isValid(this)) {
            return "Invalid object";
        }
        // Fields are appended in schema order, each as {name:value} and separated by commas, all
        // inside SleepSession = proxy[...].
        StringBuilder sb = new StringBuilder("SleepSession = proxy[");
        sb.append("{id:");
        sb.append(getId());
        sb.append("}");
        sb.append(",");
        sb.append("{rating:");
        sb.append(getRating());
        sb.append("}");
        sb.append(",");
        sb.append("{note:");
        sb.append(getNote());
        sb.append("}");
        sb.append(",");
        sb.append("{sleepPoints:");
        sb.append("RealmList<SleepPoint>[");
        sb.append(getSleepPoints().size());
        sb.append("]");
        sb.append("}");
        sb.append(",");
        sb.append("{wakeupPoints:");
        sb.append("RealmList<SleepPoint>[");
        sb.append(getWakeupPoints().size());
        sb.append("]");
        sb.append("}");
        sb.append(",");
        sb.append("{stirringPoints:");
        sb.append("RealmList<SleepPoint>[");
        sb.append(getStirringPoints().size());
        sb.append("]");
        sb.append("}");
        sb.append(",");
        sb.append("{sleepQuality:");
        sb.append(getSleepQuality());
        sb.append("}");
        sb.append(",");
        sb.append("{timeToSleepMinutes:");
        sb.append(getTimeToSleepMinutes());
        sb.append("}");
        sb.append(",");
        sb.append("{isFinalized:");
        sb.append(isFinalized());
        sb.append("}");
        sb.append(",");
        sb.append("{trackId:");
        sb.append(getTrackId());
        sb.append("}");
        sb.append(",");
        sb.append("{userSetBedTime:");
        sb.append(getUserSetBedTime());
        sb.append("}");
        sb.append(",");
        sb.append("{userSetWakeTime:");
        sb.append(getUserSetWakeTime());
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }
}
