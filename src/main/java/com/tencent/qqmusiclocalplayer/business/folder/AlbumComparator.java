/*
 * Orders albums for BaseFolderManager.getAlbums by the manager's albumSortKey, which is read on
 * every comparison. The order is by title through the manager's compareTitles, ascending or
 * descending, or by song count with the largest first. Nulls come before non-null albums. An
 * unrecognized key, or any exception, yields 0 and leaves that pair equal.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.model.Album;

import java.util.Comparator;

class AlbumComparator implements Comparator<Album>
{
  final BaseFolderManager bfm;

  AlbumComparator(BaseFolderManager paramBaseFolderManager)
  {
    this.bfm = paramBaseFolderManager;
  }

  public int compare(Album paramObject1, Album paramObject2)
  {
      return compareAlbums(paramObject1, paramObject2);
  }

  public int compareAlbums(Album paramAlbum1, Album paramAlbum2)
  {
      if ((paramAlbum1 == null) || (paramAlbum2 == null))
      {
          LogUtil.w("BaseFolderManager", "mAlbumComparator lhs =  " + paramAlbum1 + "  rhs = " + paramAlbum2);
          // Worked case: compare(null, album) returns -1 and compare(album, null) returns 1.
          return paramAlbum1 == null ? (paramAlbum2 == null ? 0 : -1) : 1;
      }
      try
      {
          String str1 = paramAlbum1.getTitle();
          String str2 = paramAlbum2.getTitle();
          if (this.bfm.albumSortKey.equals("album_key"))
              return this.bfm.compareTitles(str1, str2);
          if (this.bfm.albumSortKey.equals("album_key DESC"))
              return this.bfm.compareTitles(str2, str1);
          if (this.bfm.albumSortKey.equals("numsongs DESC"))
          {
              // The arguments are swapped for descending order: counts 3 and 7 give 7.compareTo(3)
              // = 1, so the 7-song album comes first.
              Integer localInteger1 = Integer.valueOf(paramAlbum2.getSongCount());
              Integer localInteger2 = Integer.valueOf(paramAlbum1.getSongCount());
              return localInteger1.compareTo(localInteger2);
          }
      }
      catch (Exception localException)
      {
          LogUtil.log("BaseFolderManager", localException);
      }
      return 0;
  }
}
