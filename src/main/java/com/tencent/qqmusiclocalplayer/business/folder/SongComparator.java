/*
 * Orders songs for BaseFolderManager.getSongs by titleSortKey, which is read on every comparison.
 * The order is by name through compareTitles in either direction, or by creation date with the
 * largest first. Null songs sort first, and unknown keys and exceptions give 0.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.Comparator;

class SongComparator implements Comparator<SongInfo>
{
  final BaseFolderManager bfm;

  SongComparator(BaseFolderManager paramBaseFolderManager)
  {
      this.bfm = paramBaseFolderManager;
  }

  public int compare(SongInfo lhs, SongInfo rhs) {
      return compareSongs(lhs, rhs);
  }

  public int compareSongs(SongInfo paramSongInfo1, SongInfo paramSongInfo2)
  {
    if ((paramSongInfo1 == null) || (paramSongInfo2 == null))
    {
      LogUtil.w("BaseFolderManager", "mSongComparator lhs =  " + paramSongInfo1 + "  rhs = " + paramSongInfo2);
      // compare(null, null) is 0, compare(null, song) is -1 and compare(song, null) is 1.
      return paramSongInfo1 == null ? (paramSongInfo2 == null ? 0 : -1) : 1;
    }
    try
    {
        String str1 = paramSongInfo1.getName();
        String str2 = paramSongInfo2.getName();
      if (this.bfm.titleSortKey.equals("title_key"))
        return this.bfm.compareTitles(str1, str2);
      if (this.bfm.titleSortKey.equals("title_key DESC"))
        return this.bfm.compareTitles(str2, str1);
      if (this.bfm.titleSortKey.equals("date_added DESC"))
      {
          // The operands are swapped for descending order: dates 100 and 200 give
          // 200.compareTo(100) = 1, so the song with date 200 comes first.
          Long localLong1 = Long.valueOf(paramSongInfo2.getCreateDate());
          Long localLong2 = Long.valueOf(paramSongInfo1.getCreateDate());
          return localLong1.compareTo(localLong2);
      }
    }
    catch (Exception localException)
    {
      LogUtil.log("BaseFolderManager", localException);
    }
    return 0;
  }
}
