/*
 * MStorageEvent subclass tied to an MStorage whose processEvent passes the IOnStorageChange
 * listener and string straight to MStorage.access$1800.
 */
package com.tencent.mm.sdk.storage;

class MStorage$1 extends MStorageEvent<MStorage.IOnStorageChange, String>
{
  final MStorage storage;

  MStorage$1(MStorage storage)
  {
    this.storage = storage;
  }

  @Override
  protected void processEvent(MStorage.IOnStorageChange paramIOnStorageChange, String paramString)
  {
    MStorage.access$1800(paramIOnStorageChange, paramString);
  }
}
