/*
 * Parcelable.Creator for UserFolder: createFromParcel builds an empty UserFolder and lets
 * readFromParcel fill it, and newArray returns a UserFolder array of the requested size with null
 * slots.
 */
package com.tencent.qqmusiclocalplayer.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class UserFolderCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel source) {
    return readSong(source);
  };

  @Override
  public Object[] newArray(int size) {
    return newSongArray(size);
  };

  public UserFolder readSong(Parcel source) {
    UserFolder song = new UserFolder();
    song.readFromParcel(source);
    return song;
  }

  public UserFolder[] newSongArray(int size) {
    return new UserFolder[size];
  }
}
