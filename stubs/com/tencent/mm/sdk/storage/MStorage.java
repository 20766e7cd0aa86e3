/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.storage.MStorage): just what MStorage$1 uses, the
 * change watcher and the call that tells one watcher of an event.
 */
package com.tencent.mm.sdk.storage;

public abstract class MStorage {

    public interface IOnStorageChange {
        void onNotifyChange(String event);
    }

    static void fireEvent(IOnStorageChange watcher, String event) {
        watcher.onNotifyChange(event);
    }
}
