/*
 * Manager for the whole local library. Songs, albums and artists are each read in full from
 * UserDBAdapter, rather than albums and artists being derived from the song list as the base class
 * loaders do. It has no special folder.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

public class LocalFolderManager extends BaseFolderManager
{
  public LocalFolderManager(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }

  public ArrayList<Album> loadAlbums()
  {
    return getDataManager().getAllAlbums();
  }

  public ArrayList<Artist> loadArtists()
  {
    return getDataManager().getAllArtists();
  }

  protected ArrayList<SongInfo> loadSongs()
  {
    return getDataManager().getAllSongs();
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
