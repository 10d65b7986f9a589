/*
 * Locks the artist pager while a page is in selection mode. It stops swiping and makes every tab
 * unclickable, restores both when selection mode ends, and then forwards the change to the
 * fragment's scrollStateListener.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.widget.LinearLayout;

import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener2;

class ArtistTabScrollListener implements SelectionListener2 {
    final ArtistDetailFragment artistFragment;

    ArtistTabScrollListener(ArtistDetailFragment artistFragment) {
        this.artistFragment = artistFragment;
    }

    @Override
    public void onSelectionChanged(boolean selectionMode) {
        if (selectionMode) {
            artistFragment.viewPager.setCanScroll(false);
            // Relies on the TabLayout's first child being the LinearLayout that holds the tab
            // views, one child per tab.
            LinearLayout tabStrip = (LinearLayout) artistFragment.tabLayout.getChildAt(0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setClickable(false);
            }
        } else {
            artistFragment.viewPager.setCanScroll(true);
            LinearLayout tabStrip = (LinearLayout) artistFragment.tabLayout.getChildAt(0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setClickable(true);
            }
        }
        // Forwarded in both modes after the lock has changed; with no listener set, nothing is
        // forwarded.
        if (artistFragment.scrollStateListener != null) {
            artistFragment.scrollStateListener.onSelectionChanged(selectionMode);
        }
    }
}
