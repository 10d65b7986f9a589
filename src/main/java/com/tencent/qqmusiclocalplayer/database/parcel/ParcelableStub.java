/*
 * Parcelable with no state: it writes nothing to a parcel and reports no special contents.
 */
package com.tencent.qqmusiclocalplayer.database.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableStub implements Parcelable {
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {}
}
