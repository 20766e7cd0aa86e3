/*
 * Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException: a store file was
 * written with another schema version and the configuration does not allow deleting it.
 */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String path, String message) {
        super(message + ": " + path);
    }
}
