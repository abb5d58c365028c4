// Stand-in for io.realm.Sort: the order of a sorted RealmQuery.
package io.realm;

/** Sort order of a query. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
