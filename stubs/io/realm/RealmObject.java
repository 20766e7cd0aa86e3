/*
 * Stand-in for Realm's io.realm.RealmObject (the embedded database, not served by any registry
 * here): the base class of stored objects. Fields are plain Java fields, kept in the store by name.
 */
package io.realm;

public abstract class RealmObject {
}
