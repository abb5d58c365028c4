package unnamed

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * The Realm migration of the content database (kind 0, the one RealmContentSync passes). The steps
 * from older schema versions are not in the first commit: a store opened here is always created at
 * the current version, so there is nothing to move.
 */
class DataLoader(@JvmField val kind: Int) : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {}
}
