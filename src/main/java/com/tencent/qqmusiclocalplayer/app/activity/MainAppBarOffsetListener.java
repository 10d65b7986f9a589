/*
 * Keeps the main content's bottom padding in step with the app bar's vertical offset as the bar
 * collapses or expands.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.support.design.widget.AppBarLayout;

class MainAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener{
    final MainActivity activity;
    MainAppBarOffsetListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int percent) {
        // Padding is only reset when the offset changes, which avoids repeated layout passes for
        // the same value.
        if(activity.resetOffset != percent){
            activity.resetOffset = percent;
            // Bottom padding is the offset, plus the total scroll range when the toolbar scrolls.
            // For example, offset -120 with range 200 gives 80; without toolbar scrolling it stays
            // -120.
            activity.contentContainer.setPadding(activity.contentContainer.getPaddingLeft(), activity.contentContainer.getPaddingTop(),
                    activity.contentContainer.getPaddingRight(), activity.resetOffset + (activity.toolbarScrollable ? appBarLayout.getTotalScrollRange() : 0 ));
        }
    }
}
