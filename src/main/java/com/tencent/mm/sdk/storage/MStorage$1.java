package com.tencent.mm.sdk.storage;

class MStorage$1 extends MStorageEvent
{
  final MStorage storage;

  MStorage$1(MStorage paramMStorage)
  {
    this.storage = paramMStorage;
  }

  @Override
  protected void processEvent(Object paramObject1, Object paramObject2)
  {
    // The casts assume the watcher is always an IOnStorageChange and the event argument a String;
    // otherwise ClassCastException.
    MStorage.IOnStorageChange localIOnStorageChange = (MStorage.IOnStorageChange)paramObject1;
    String str = (String)paramObject2;
    MStorage.fireEvent(localIOnStorageChange, str);
  }
}
