/*
 * Reports page changes of the artist pager to ArtistDetailFragment, which records the newly
 * selected tab; scroll progress and scroll-state changes are ignored.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

class ArtistPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ArtistDetailFragment fragment;

    ArtistPageChangeListener(ArtistDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.logTabSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
