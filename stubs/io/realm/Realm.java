/*
 * Stand-in for Realm's io.realm.Realm (the embedded database, not served by any registry here):
 * a small working store. Objects are kept by class in memory, one store per file, and written to
 * the file as JSON when a transaction commits; a transaction holds the store's lock.
 */
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Objects are kept in memory per file path and written to that file as JSON on each commit, where
 * real Realm keeps its own binary file format. A transaction here is just the store's lock held by
 * the calling thread. close does nothing, unlike real Realm, which counts open instances and
 * releases the file when the last one is closed.
 */
public class Realm {
    private static final Map<String, Store> STORES = new HashMap<String, Store>();
    private static final Gson GSON = new Gson();

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Opens the store of the configuration's file. A file of another schema version is deleted
     * if the configuration allows it, else refused.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            String path = configuration.file.getAbsolutePath();
            Store store = STORES.get(path);
            if (store == null) {
                store = Store.load(configuration);
                STORES.put(path, store);
            }
            return new Realm(store);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (store) {
            return new RealmQuery<E>(store.objects(clazz));
        }
    }

    public void beginTransaction() {
        store.lock.lock();
    }

    /** Adds a new, empty object of the class; only inside a transaction. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (!store.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("createObject outside a transaction");
        }
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            synchronized (store) {
                store.objects(clazz).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " has no public no-argument constructor", e);
        }
    }

    /** Writes the store to its file and ends the transaction. */
    public void commitTransaction() {
        try {
            // Unlike real Realm, committing here notifies no change listeners.
            store.save();
        } finally {
            store.lock.unlock();
        }
    }

    /** Ends the use of this instance; the store stays open for the next getInstance. */
    public void close() {
    }

    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + fieldName + " in " + object.getClass());
    }

    /** The objects of one file, by class name, and the schema version they were written with. */
    private static class Store {
        final File file;
        final long schemaVersion;
        final Map<String, List<RealmObject>> byClass = new LinkedHashMap<String, List<RealmObject>>();
        final ReentrantLock lock = new ReentrantLock();

        Store(File file, long schemaVersion) {
            this.file = file;
            this.schemaVersion = schemaVersion;
        }

        @SuppressWarnings("unchecked")
        <E extends RealmObject> List<E> objects(Class<E> clazz) {
            List<RealmObject> list = byClass.get(clazz.getName());
            if (list == null) {
                list = new ArrayList<RealmObject>();
                byClass.put(clazz.getName(), list);
            }
            return (List<E>) list;
        }

        static Store load(RealmConfiguration configuration) {
            Store store = new Store(configuration.file, configuration.schemaVersion);
            if (!configuration.file.exists()) {
                return store;
            }
            try {
                JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(configuration.file.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                // Only the stored version number is compared here, while real Realm also checks
                // the model classes' fields against the file's schema.
                if (root.get("schemaVersion").getAsLong() != configuration.schemaVersion) {
                    if (!configuration.deleteIfMigrationNeeded) {
                        throw new RealmMigrationNeededException(configuration.file.getPath(), "schema version changed");
                    }
                    configuration.file.delete();
                    return store;
                }
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("objects").entrySet()) {
                    Class<? extends RealmObject> clazz = Class.forName(entry.getKey()).asSubclass(RealmObject.class);
                    List<RealmObject> list = new ArrayList<RealmObject>();
                    for (JsonElement element : entry.getValue().getAsJsonArray()) {
                        list.add(GSON.fromJson(element, clazz));
                    }
                    store.byClass.put(entry.getKey(), list);
                }
                return store;
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("cannot read " + configuration.file, e);
            }
        }

        synchronized void save() {
            JsonObject objects = new JsonObject();
            for (Map.Entry<String, List<RealmObject>> entry : byClass.entrySet()) {
                JsonArray array = new JsonArray();
                for (RealmObject object : entry.getValue()) {
                    array.add(GSON.toJsonTree(object));
                }
                objects.add(entry.getKey(), array);
            }
            JsonObject root = new JsonObject();
            root.addProperty("schemaVersion", schemaVersion);
            root.add("objects", objects);
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot write " + file, e);
            }
        }
    }
}
