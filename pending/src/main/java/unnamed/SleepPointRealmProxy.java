/*
 * Maps a SleepPoint onto a Realm table row with five columns: integer timestamp, confidence, light
 * and motion, plus a float awakeConfidence. e() binds each proxy to a realm, a row and column info
 * taken from a thread-local context; after that, its getters and setters work on that row.
 * copyOrUpdate turns a SleepPoint into a proxy, either by overwriting the row with the same
 * timestamp or by creating a new row. createDetachedCopy copies a proxy's values back into a plain
 * SleepPoint. Both methods share results through a cache supplied by the caller and keyed by the
 * source object.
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

public final class SleepPointRealmProxy extends SleepPoint implements ut4 {

    /**
     * Built once in the static block. timestamp is the only property given true as its third flag,
     * matching its use as the key that copyOrUpdate searches by and that setTimestamp refuses to
     * change.
     */
    public static final OsObjectSchemaInfo schemaInfo;
    /**
     * Column indexes for this proxy's table, set by e() from the thread-local context and used by
     * every accessor.
     */
    public SleepPointColumnInfo columnInfo;
    /**
     * Stays null until e() runs, and e() uses that null to tell whether binding has happened. It
     * holds the realm in d, the row in c and two flags, a and b, that the setters consult.
     */
    public ao4 proxyState;

    static {
        kq3 builder = new kq3("SleepPoint", 5);
        builder.b("timestamp", RealmFieldType.INTEGER, true, false, true);
        builder.b("confidence", RealmFieldType.INTEGER, false, false, true);
        builder.b("light", RealmFieldType.INTEGER, false, false, true);
        builder.b("motion", RealmFieldType.INTEGER, false, false, true);
        builder.b("awakeConfidence", RealmFieldType.FLOAT, false, false, true);
        schemaInfo = builder.c();
    }

    public SleepPointRealmProxy() {
        proxyState.g();
    }

    /**
     * A proxy that already belongs to a realm with the same path is returned unchanged, and a
     * source found in the cache returns its earlier proxy. Otherwise, when update is true and a
     * row with the same timestamp exists, that row is overwritten with all five values. In every
     * remaining case a new row is created.
     */
    public static SleepPoint copyOrUpdate(js4 realm, SleepPointColumnInfo columnInfo, SleepPoint object,
                                          boolean update, HashMap cache, Set flags) {
        hh2 schema = realm.H;
        boolean isProxy = object instanceof ut4;
        SleepPointRealmProxy existingRealmObject = null;
        if (isProxy && !rt4.n(object)) {
            ut4 proxy = (ut4) object;
            if ((iv) proxy.i().d != null) {
                iv otherRealm = (iv) proxy.i().d;
                if (otherRealm.e != realm.e) {
                    ThrowHelper.fail("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    return null;
                }
                // Already managed by this Realm.
                if (otherRealm.i.c.equals(realm.i.c)) {
                    return object;
                }
            }
        }

        ThreadLocal localContext = iv.G;
        gv objectContext = (gv) localContext.get();
        ut4 cachedProxy = (ut4) cache.get(object);
        if (cachedProxy != null) {
            return (SleepPoint) cachedProxy;
        }

        boolean canUpdate = update;
        if (canUpdate) {
            Table table = schema.f(SleepPoint.class);
            long pkColumnIndex = columnInfo.timestampIndex;
            long primaryKeyValue = object.getTimestamp();
            // Finds the row whose timestamp equals the object's timestamp. A result of -1 means no
            // such row exists, and the call falls through to inserting a new one.
            long rowIndex = Table.nativeFindFirstInt(table.d, pkColumnIndex, primaryKeyValue);
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context must hold the realm, row and column info before the proxy is
                    // constructed, because e() reads them from this thread-local. The finally
                    // block releases the context even if binding throws.
                    objectContext.b(realm, table.p(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    existingRealmObject = new SleepPointRealmProxy();
                    cache.put(object, existingRealmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        if (canUpdate) {
            Table table = schema.f(SleepPoint.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            builder.l(columnInfo.timestampIndex, object.getTimestamp());
            builder.l(columnInfo.confidenceIndex, object.getConfidence());
            builder.l(columnInfo.lightIndex, object.getLight());
            builder.l(columnInfo.motionIndex, object.getMotion());
            builder.j(columnInfo.awakeConfidenceIndex, object.getAwakeConfidence());

            // I() writes all five values into the matched row. The proxy returned is the one bound
            // and cached just above.
            builder.I();

            return existingRealmObject;
        } else {
            ut4 existing = (ut4) cache.get(object);
            if (existing != null) {
                return (SleepPoint) existing;
            }

            Table table = schema.f(SleepPoint.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            builder.l(columnInfo.timestampIndex, object.getTimestamp());
            builder.l(columnInfo.confidenceIndex, object.getConfidence());
            builder.l(columnInfo.lightIndex, object.getLight());
            builder.l(columnInfo.motionIndex, object.getMotion());
            builder.j(columnInfo.awakeConfidenceIndex, object.getAwakeConfidence());

            // H() creates the new row. The proxy is then bound to that row through the same
            // thread-local context before a() releases it.
            UncheckedRow row = builder.H();
            gv newObjectContext = (gv) localContext.get();
            newObjectContext.b(realm, row, schema.c(SleepPoint.class), false, Collections.<String>emptyList());

            SleepPointRealmProxy realmObject = new SleepPointRealmProxy();
            newObjectContext.a();

            cache.put(object, realmObject);
            return realmObject;
        }
    }

    /**
     * Copies a proxy's five values into an unmanaged SleepPoint. The cache records, for each
     * source, the shallowest depth it was copied at. A source met again at the same or a greater
     * depth returns its copy as it is, while one met at a smaller depth is refilled and its
     * recorded depth lowered. For example, an entry stored at depth 2 is reused unchanged at depth
     * 3, but refilled and set to 1 at depth 1.
     */
    public static SleepPoint createDetachedCopy(SleepPoint realmObject, int currentDepth, HashMap cache) {
        SleepPoint copy;

        if (currentDepth > Integer.MAX_VALUE || realmObject == null) {
            return null;
        }
        tt4 cachedObject = (tt4) cache.get(realmObject);
        if (cachedObject == null) {
            copy = new SleepPoint();
            cache.put(realmObject, new tt4(currentDepth, copy));
        } else {
            int minDepth = cachedObject.a;
            rt4 cachedCopy = cachedObject.b;
            if (currentDepth >= minDepth) {
                return (SleepPoint) cachedCopy;
            }
            copy = (SleepPoint) cachedCopy;
            cachedObject.a = currentDepth;
        }

        js4 realm = (js4) ((ut4) realmObject).i().d;

        copy.setTimestamp((realmObject.getTimestamp()));
        copy.setConfidence((realmObject.getConfidence()));
        copy.setLight((realmObject.getLight()));
        copy.setMotion((realmObject.getMotion()));
        copy.setAwakeConfidence((realmObject.getAwakeConfidence()));
        return copy;
    }

    // Binds this proxy to the object context prepared for the current thread.
    @Override
    public final void e() {
        // A second call does nothing, so a proxy stays bound to the first row it received.
        if (proxyState != null) return;
        gv context = (gv) iv.G.get();
        columnInfo = (SleepPointColumnInfo) context.c;
        ao4 state = new ao4();
        proxyState = state;
        state.d = context.a;
        state.c = context.b;
        state.b = context.d;
        state.e = context.e;
    }

    @Override
    @SuppressWarnings("cast")
    public final long getTimestamp() {
        ((iv) proxyState.d).j();
        // Reads the long in the timestamp column of the bound row. Like every accessor here, it
        // first calls j() on the owning realm.
        return ((v35) proxyState.c).j(columnInfo.timestampIndex);
    }

    @Override
    public final void setTimestamp(long value) {
        ao4 state = this.proxyState;
        if (state.a) return; // default value is always just right for primary key
        ((iv) state.d).j();
        // Outside the state.a case, any call, whatever the value, ends in this error, because the
        // key is fixed once the row exists.
        ErrorHelper.raise("Primary key field 'timestamp' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public final long getConfidence() {
        ((iv) proxyState.d).j();
        return ((v35) proxyState.c).j(columnInfo.confidenceIndex);
    }

    @Override
    public final void setConfidence(long value) {
        ao4 state = this.proxyState;
        // With state.a set, the value goes straight into the table at this row's key, and it is
        // dropped unless state.b is also set. Otherwise it is written through the row after the
        // realm's j() call. The light and motion setters follow the same pattern.
        if (state.a) {
            if (!state.b) return;
            v35 row = (v35) state.c;
            row.d().y(columnInfo.confidenceIndex, row.E(), value);
            return;
        }
        ((iv) state.d).j();
        ((v35) this.proxyState.c).m(columnInfo.confidenceIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public final long getLight() {
        ((iv) proxyState.d).j();
        return ((v35) proxyState.c).j(columnInfo.lightIndex);
    }

    @Override
    public final void setLight(long value) {
        ao4 state = this.proxyState;
        if (state.a) {
            if (!state.b) return;
            v35 row = (v35) state.c;
            row.d().y(columnInfo.lightIndex, row.E(), value);
            return;
        }
        ((iv) state.d).j();
        ((v35) this.proxyState.c).m(columnInfo.lightIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public final long getMotion() {
        ((iv) proxyState.d).j();
        return ((v35) proxyState.c).j(columnInfo.motionIndex);
    }

    @Override
    public final void setMotion(long value) {
        ao4 state = this.proxyState;
        if (state.a) {
            if (!state.b) return;
            v35 row = (v35) state.c;
            row.d().y(columnInfo.motionIndex, row.E(), value);
            return;
        }
        ((iv) state.d).j();
        ((v35) this.proxyState.c).m(columnInfo.motionIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public final float getAwakeConfidence() {
        ((iv) proxyState.d).j();
        return ((v35) proxyState.c).z(columnInfo.awakeConfidenceIndex);
    }

    @Override
    public final void setAwakeConfidence(float value) {
        ao4 state = this.proxyState;
        if (state.a) {
            if (!state.b) return;
            v35 row = (v35) state.c;
            Table table = row.d();
            long columnIndex = this.columnInfo.awakeConfidenceIndex;
            long rowKey = row.E();
            // Same pattern as the long setters, done here as table.d() followed by a native float
            // write at this row's key.
            table.d();
            Table.nativeSetFloat(table.d, columnIndex, rowKey, value, true);
            return;
        }
        ((iv) state.d).j();
        ((v35) this.proxyState.c).c(this.columnInfo.awakeConfidenceIndex, value);
    }

    @Override
    @SuppressWarnings({"ArrayToString", "cast"})
    public final String toString() {
        // Returns a placeholder when rt4.o rejects this proxy, before any getter touches the row.
        if (!rt4.o(this)) {
            return "Invalid object";
        }
        // Output looks like SleepPoint =
        // proxy[{timestamp:100},{confidence:2},{light:0},{motion:5},{awakeConfidence:0.5}].
        StringBuilder stringBuilder = new StringBuilder("SleepPoint = proxy[");
        {
            stringBuilder.append("{timestamp:");
            stringBuilder.append(getTimestamp());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{confidence:");
            stringBuilder.append(getConfidence());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{light:");
            stringBuilder.append(getLight());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{motion:");
            stringBuilder.append(getMotion());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{awakeConfidence:");
            stringBuilder.append(getAwakeConfidence());
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final ao4 i() {
        return proxyState;
    }

    @Override
    public final int hashCode() {
        // The hash uses only the realm path, the table name and the row key, so it does not change
        // when column values change. The long key is folded into an int by XORing its high and low
        // halves; for example, key 5 gives 5.
        ao4 state = this.proxyState;
        String realmName = ((iv) state.d).i.c;
        String tableName = ((v35) state.c).d().n();
        long rowIndex = ((v35) this.proxyState.c).E();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share class, realm path, A() value, version id, table
     * name and row key; column values are never compared. Every input to hashCode is among these,
     * so equal proxies hash alike.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        SleepPointRealmProxy aSleepPoint = (SleepPointRealmProxy) o;

        iv realm = (iv) proxyState.d;
        iv otherRealm = (iv) aSleepPoint.proxyState.d;
        String path = realm.i.c;
        String otherPath = otherRealm.i.c;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.A() != otherRealm.A()) return false;
        if (realm.w.getVersionID().equals(otherRealm.w.getVersionID()) == false) return false;

        String tableName = ((v35) proxyState.c).d().n();
        String otherTableName = ((v35) aSleepPoint.proxyState.c).d().n();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (((v35) proxyState.c).E() != ((v35) aSleepPoint.proxyState.c).E()) return false;

        return true;
    }
}
