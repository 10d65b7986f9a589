package com.tencent.qqmusiclocalplayer.app.fragment;

class PageChangeListener implements android.support.v4.view.dx {
    final MusicLibraryFragment owner;

    PageChangeListener(MusicLibraryFragment owner) {
        this.owner = owner;
    }


    @Override
    public void a(int state) {

    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records position as pageIndex, which refreshCurrentTab reads, then reports it.
     */
    @Override
    public void b(int position) {
        owner.pageIndex=position;
        owner.reportTabClick(position);
    }
}
