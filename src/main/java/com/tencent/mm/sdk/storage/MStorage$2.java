/*
 * MStorageEvent subclass tied to an MStorage whose processEvent passes only the IOnStorageLoaded
 * listener to MStorage.access$1900, dropping the string.
 */
package com.tencent.mm.sdk.storage;

class MStorage$2 extends MStorageEvent<MStorage.IOnStorageLoaded, String>
{
  final MStorage storage;

  MStorage$2(MStorage storage)
  {
    this.storage = storage;
  }

  @Override
  protected void processEvent(MStorage.IOnStorageLoaded paramIOnStorageLoaded, String paramString)
  {
    MStorage.access$1900(paramIOnStorageLoaded);
  }
}
