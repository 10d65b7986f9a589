/*
 * Folder manager whose three hooks all return null, so its songs and derived albums and artists
 * are null and getAlbum gives an empty Album, while playlists still come from the database through
 * the base class.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

final class DefaultFolderManager extends BaseFolderManager
{
  DefaultFolderManager(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }

  protected ArrayList<SongInfo> loadSongs()
  {
    return null;
  }

  protected UserFolder newSpecialFolder()
  {
    return null;
  }

  protected UserFolder querySpecialFolder()
  {
    return null;
  }
}
