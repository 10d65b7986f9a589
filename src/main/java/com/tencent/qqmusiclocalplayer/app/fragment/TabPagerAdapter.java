/*
 * Pager adapter for MusicLibraryFragment's three tabs; it hands out the owner's list fragments
 * instead of building its own. getCount and getPageTitle both come from titles, so the tab count
 * follows that array.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MusicLibraryFragment owner;

    /**
     * Titles are in page order. The same position indexes this array and the switch in getItem(), so the
     * two must stay in the same order.
     */
    private final String[] titles = { "歌曲", "歌手", "专辑" };

    public TabPagerAdapter(MusicLibraryFragment musicLibraryFragment,android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        owner = musicLibraryFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * Positions 0, 1 and 2 return the song, ArtistListFragment and album lists. A list whose field
     * is null is recreated through the owner's factory and given scrollListener, as initViews does
     * for the first ones, so a rebuilt list still locks the tabs during selection. Any other
     * position returns null, and getCount keeps the pager within 0 to 2.
     */
    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        android.support.v4.app.Fragment fragment = null;
        switch (position) {
            case 0:
                if(owner.songFragment==null){
                    owner.songFragment=owner.createSongFragment();
                    owner.songFragment.setItemListener(owner.scrollListener);
                }
                fragment = owner.songFragment;
                break;
            case 1:
                if(owner.playlistFragment==null){
                    owner.playlistFragment=owner.createPlaylistFragment();
                    owner.playlistFragment.setItemListener(owner.scrollListener);
                }
                fragment = owner.playlistFragment;
                break;
            case 2:
                if(owner.albumFragment==null){
                    owner.albumFragment=owner.createAlbumFragment();
                    owner.albumFragment.setItemListener(owner.scrollListener);
                }
                fragment = owner.albumFragment;
                break;

            default:
                break;
        }
        return fragment;
    }


}
