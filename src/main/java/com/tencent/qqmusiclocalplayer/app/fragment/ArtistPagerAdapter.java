/*
 * Feeds the artist pager its pages, taking titles from a fixed array and fragments from
 * ArtistDetailFragment.getPageFragment.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

public class ArtistPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final String[] tabTitles = {"歌曲", "专辑"};
    final ArtistDetailFragment fragment;

    public ArtistPagerAdapter(ArtistDetailFragment fragment, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        // The title array's length fixes the page count at two, matching the positions
        // getPageFragment handles.
        return tabTitles.length;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return fragment.getPageFragment(position);
    }

}
