/*
 * Orders artists for BaseFolderManager.getArtists by the manager's artistSortKey, which is
 * consulted on each comparison. The order is by name through compareTitles in either direction, by
 * album count or by song count, with the largest counts first. Null artists come before non-null
 * ones. An unknown key gives 0, and so does an exception thrown while comparing, after it is
 * logged.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.model.Artist;

import java.util.Comparator;

class ArtistComparator implements Comparator<Artist>
{
  final BaseFolderManager bfm;

  ArtistComparator(BaseFolderManager paramBaseFolderManager)
  {
      this.bfm = paramBaseFolderManager;
  }

  public int compare(Artist lhs, Artist rhs) {
      return compareArtists(lhs, rhs);
  }

  public int compareArtists(Artist paramArtist1, Artist paramArtist2)
  {
      if ((paramArtist1 == null) || (paramArtist2 == null))
      {
          LogUtil.w("BaseFolderManager", "mArtistComparator lhs =  " + paramArtist1 + "  rhs = " + paramArtist2);
          // Two nulls compare equal, and a single null is treated as the smaller value.
          return paramArtist1 == null ? (paramArtist2 == null ? 0 : -1) : 1;
      }
      try
      {
          String str1 = paramArtist1.getName();
          String str2 = paramArtist2.getName();
          if (this.bfm.artistSortKey.equals("artist_key"))
              return this.bfm.compareTitles(str1, str2);
          // Descending name order swaps the arguments rather than negating.
          if (this.bfm.artistSortKey.equals("artist_key DESC"))
              return this.bfm.compareTitles(str2, str1);
          if (this.bfm.artistSortKey.equals("number_of_albums DESC"))
          {
              // The second artist's count is compared against the first's, so album counts 2 and 5
              // yield 5.compareTo(2) = 1 and the 5-album artist sorts ahead.
              Integer localInteger1 = Integer.valueOf(paramArtist2.getAlbumCount());
              Integer localInteger2 = Integer.valueOf(paramArtist1.getAlbumCount());
              return localInteger1.compareTo(localInteger2);
          }
          if (this.bfm.artistSortKey.equals("number_of_tracks DESC"))
          {
              Integer localInteger3 = Integer.valueOf(paramArtist2.getSongCount());
              Integer localInteger4 = Integer.valueOf(paramArtist1.getSongCount());
              return localInteger3.compareTo(localInteger4);
          }
      }
      catch (Exception localException)
      {
          LogUtil.log("BaseFolderManager", localException);
      }
      return 0;
  }
}
