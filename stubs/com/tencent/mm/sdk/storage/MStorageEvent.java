/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk.storage.MStorageEvent): just what MStorage$1
 * uses, the hook that delivers one event to one watcher.
 */
package com.tencent.mm.sdk.storage;

public abstract class MStorageEvent {
    protected abstract void processEvent(Object watcher, Object event);
}
