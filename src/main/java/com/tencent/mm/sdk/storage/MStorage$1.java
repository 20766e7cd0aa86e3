/*
 * Bridges the generic event dispatcher to storage listeners by passing each watcher and event to
 * MStorage.fireEvent.
 */
package com.tencent.mm.sdk.storage;

class MStorage$1 extends MStorageEvent
{
  final MStorage storage;

  MStorage$1(MStorage storage)
  {
    this.storage = storage;
  }

  @Override
  protected void processEvent(Object watcher, Object event)
  {
    // Both casts throw ClassCastException if any other watcher or event type reaches this
    // dispatcher.
    MStorage.fireEvent((MStorage.IOnStorageChange)watcher, (String)event);
  }
}
