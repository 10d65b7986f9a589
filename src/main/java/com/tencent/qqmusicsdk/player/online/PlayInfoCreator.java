/*
 * Rebuilds PlayInfo objects from a Parcel. The untyped Creator methods just forward to the typed
 * fromParcel and createArray.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayInfoCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return fromParcel(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return createArray(paramInt);
  }
  
  public PlayInfo fromParcel(Parcel paramParcel)
  {
    return new PlayInfo(paramParcel);
  }
  
  public PlayInfo[] createArray(int paramInt)
  {
    // Array slots start null.
    return new PlayInfo[paramInt];
  }
}
