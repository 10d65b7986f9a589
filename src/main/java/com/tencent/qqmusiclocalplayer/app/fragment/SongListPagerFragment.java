/*
 * Artist detail pager whose two pages are the song and album list fragments defined here. Because
 * the create methods return those concrete types, the casts below hold. getPageFragment configures
 * each page with artistId, artistName and listeners before returning it; the other methods forward
 * touch callbacks and header offset to both pages.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.support.v4.app.Fragment;

import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback2;

public class SongListPagerFragment extends ArtistDetailFragment {
    @Override
    protected SongListFragment3 createSongFragment() {
        return new SongListFragment();
    }

    @Override
    protected AlbumListFragment2 createAlbumFragment() {
        return new AlbumListFragment();
    }

    @Override
    protected Fragment getPageFragment(int pos) {
        // Positions other than 0 and 1 return null.
        BaseListFragment fragment = null;
        switch(pos) {
            // artistId is unboxed with longValue(), so it must not be null; the song page gets the
            // header listener and artistId as its playlist id.
            case 0:
                ((SongListFragment) songFragment).setSongListCallback(headerListener);
                ((SongListFragment) songFragment).setPlaylistId(artistId.longValue());
                songFragment.setItemListener(tabScrollListener);
                fragment = songFragment;
                break;
            // The album page gets artistName as its keyword and artistId as its albumId.
            case 1:
                ((AlbumListFragment) albumFragment).setSearchParams(artistName, artistId.longValue());
                albumFragment.setItemListener(tabScrollListener);
                fragment = albumFragment;
                break;                
        }
        return fragment;          
    }

    public void setItemListener(ScrollCallback2 listener) {
        ((SongListFragment) songFragment).setTouchCallback(listener);
        ((AlbumListFragment) albumFragment).setTouchCallback(listener);
    }

    @Override
    public void setHeaderOffset(int offset) {
        ((SongListFragment) songFragment).setSelectionMode(offset);
        ((AlbumListFragment) albumFragment).setSelectionMode(offset);
    }
}
