/*
 * Comparator that orders songs by ascending track number; AlbumSongListFragment uses it to sort
 * its song list. A null on either side is logged and gives -1, and an exception while comparing is
 * logged and treated as equal.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.Comparator;

class TrackComparator implements Comparator {
    final AlbumSongListFragment fragment;

    TrackComparator(AlbumSongListFragment albumsonglistfragment) {
        fragment = albumsonglistfragment;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareTracks((SongInfo) obj, (SongInfo) obj1);
    }

    public int compareTracks(SongInfo lhs, SongInfo rhs) {
        int ret = 0;
        // Either side null gives -1 whatever the order of the arguments.
        if (lhs == null || rhs == null) {
            LogUtil.d("AlbumSongListFragment", (new StringBuilder()).append("mSongComparator lhs =  ").append(lhs).append("  rhs = ").append
                    (rhs).toString());
            ret = -1;
        } else {
            try {
                // Example: tracks 2 and 7 give a negative result, so track 2 sorts first; equal
                // tracks give 0.
                ret = Integer.valueOf(lhs.getTrack()).compareTo(Integer.valueOf(rhs.getTrack()));
            } catch (Exception e) {
                // On an exception ret keeps its initial 0, so the pair is treated as equal.
                LogUtil.printException("AlbumSongListFragment", e);
            }
        }
        return ret;
    }
}
