package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

/**
 * An album's folder: the type has bit 0x80000000 set, and the remaining bits are the album id.
 */
public class FavoriteFolderManager extends BaseFolderManager
{
  public FavoriteFolderManager(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }

  protected ArrayList<SongInfo> loadSongs()
  {
    // Subtracting Integer.MIN_VALUE strips the top bit, so 0x80000005 (int -2147483643) becomes 5.
    return getDataManager().getSongsByAlbumId(this.folderType - Integer.MIN_VALUE);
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
