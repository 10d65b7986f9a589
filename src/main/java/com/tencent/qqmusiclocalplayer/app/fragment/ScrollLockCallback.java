/*
 * While any library list is in selection mode, pager swiping and tab clicks are turned off; both
 * come back when selection ends. The change is then forwarded to tabListener if one is set.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.widget.LinearLayout;

import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener2;

class ScrollLockCallback implements SelectionListener2{
    final MusicLibraryFragment owner;

    ScrollLockCallback(MusicLibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        int i;
        LinearLayout tab;
        if (selected) {
            owner.viewPager.setCanScroll(false);
            // Casting child 0 to LinearLayout assumes the TabLayout's first child holds one view
            // per tab.
            tab= (LinearLayout) owner.tabLayout.getChildAt(0);
            for (i = 0; i < tab.getChildCount(); i++) {
                tab.getChildAt(i).setClickable(false);
            }
        } else {
            owner.viewPager.setCanScroll(true);
            tab= (LinearLayout) owner.tabLayout.getChildAt(0);
            for (i = 0; i < tab.getChildCount(); i++) {
                tab.getChildAt(i).setClickable(true);
            }
        }

        if (owner.tabListener != null) {
            owner.tabListener.onSelectionChanged(selected);
        }
    }
}
