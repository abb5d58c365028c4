// Stand-in for io.realm.internal.RealmObjectProxy: the interface of generated proxies; the in-memory Realm stores plain objects, so nothing implements it.
package io.realm.internal;

/** Implemented by generated proxy classes, which the in-memory Realm does not use. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
