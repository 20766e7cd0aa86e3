/*
 * Stand-in for Realm's io.realm.RealmQuery: a filter over the stored objects of one class.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<E> objects;

    RealmQuery(List<E> objects) {
        // Results are a snapshot copy, not live like Realm's.
        this.objects = new ArrayList<E>(objects);
    }

    /** Keeps the objects whose String field contains value. */
    public RealmQuery<E> contains(String fieldName, String value) {
        List<E> kept = new ArrayList<E>();
        for (E object : objects) {
            Object fieldValue = Realm.fieldValue(object, fieldName);
            if (fieldValue instanceof String && ((String) fieldValue).contains(value)) {
                kept.add(object);
            }
        }
        objects.retainAll(kept);
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<E>();
        results.addAll(objects);
        return results;
    }
}
