// Stand-in for io.realm.RealmMigration: the schema migration a RealmConfiguration carries.
package io.realm;

/** Moves stored data from one schema version to the next. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
