/*
 * Supplies the guide pager with its pages. They are built once up front from the activity's static
 * image arrays and kept in a list that both the pager and the activity read.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tencent.qqmusiclocalplayer.app.fragment.GuideItemFragment;

import java.util.ArrayList;

class GuidePagerAdapter extends FragmentStatePagerAdapter {

    final NewGuideActivity activity;
    ArrayList<GuideItemFragment> items = new ArrayList<GuideItemFragment>();
    public GuidePagerAdapter(NewGuideActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;

        // Exactly three pages are created, so guideImages and guideTextImages need at least three
        // entries each.
        for (int i = 0; i < 3; i++) {
            GuideItemFragment temp = GuideItemFragment.newInstance(i, NewGuideActivity.guideImages[i], NewGuideActivity.guideTextImages[i]);
            items.add(temp);
        }
    }

    public GuideItemFragment getGuidePage(int i) {
        return items.get(i);
    }

    @Override
    public Fragment getItem(int index) {
        // Returns the prebuilt fragment rather than a new one, so the same instance backs a
        // position every time.
        return items.get(index);
    }

    @Override
    public int getCount() {
        // The count comes from guideImages.length while the list holds three items. If the array
        // grows past three, getItem indexes beyond the list.
        return NewGuideActivity.guideImages.length;
    }
}
