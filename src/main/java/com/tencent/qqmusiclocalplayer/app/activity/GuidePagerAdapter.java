package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.app.fragment.GuideItemFragment;

import java.util.ArrayList;

class GuidePagerAdapter extends android.support.v4.b.bf {

    final NewGuideActivity activity;
    ArrayList<GuideItemFragment> items = new ArrayList<GuideItemFragment>();
    public GuidePagerAdapter(NewGuideActivity activity, android.support.v4.b.aq fm) {
        super(fm);
        this.activity = activity;

        // Exactly three pages are built, so guideImages and guideTextImages need at least three
        // entries. The count comes from guideImages.length, and any index above 2 fails the list
        // lookup.
        for (int i = 0; i < 3; i++) {
            GuideItemFragment temp = GuideItemFragment.newInstance(i, NewGuideActivity.guideImages[i], NewGuideActivity.guideTextImages[i]);
            items.add(temp);
        }
    }

    /**
     * Valid indexes are 0 to 2 only.
     */
    public GuideItemFragment getGuidePage(int i) {
        return items.get(i);
    }

    @Override
    public android.support.v4.b.ae a(int index) {
        return items.get(index);
    }

    @Override
    public int b() {
        return NewGuideActivity.guideImages.length;
    }
}
