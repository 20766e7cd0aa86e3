/*
 * Stand-in for Realm's io.realm.RealmResults: the objects a query found.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    /** The first object found; throws IndexOutOfBoundsException when there is none. */
    public E first() {
        return get(0);
    }
}
