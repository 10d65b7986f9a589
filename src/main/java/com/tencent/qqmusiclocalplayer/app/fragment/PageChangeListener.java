/*
 * Pager listener for MusicLibraryFragment that ignores scrolling. On each page selection it stores
 * the position in pageIndex for refreshCurrentTab and passes it to reportTabClick.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final MusicLibraryFragment owner;

    PageChangeListener(MusicLibraryFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.pageIndex=position;
        owner.reportTabClick(position);
    }
}
