// Stand-in for io.realm.DynamicRealm: the untyped view a RealmMigration receives (the in-memory store never needs one).
package io.realm;

/** Untyped view of a Realm, handed to a {@link RealmMigration}. */
public final class DynamicRealm {
    private DynamicRealm() {
    }
}
