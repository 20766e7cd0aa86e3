/*
 * Stand-in for Realm's io.realm.RealmConfiguration: where the store file lives, its schema version
 * and whether a file of another version is deleted rather than refused.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    final File file;
    final long schemaVersion;
    final boolean deleteIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        file = builder.file;
        schemaVersion = builder.schemaVersion;
        deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
    }

    public static class Builder {
        private final File file;
        private long schemaVersion;
        private boolean deleteIfMigrationNeeded;

        /** The store is "default.realm" in the app's files directory. */
        public Builder(Context context) {
            file = new File(context.getFilesDir(), "default.realm");
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
