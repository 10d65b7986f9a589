/*
 * Locks the search tabs while a child list reports editing and unlocks them when editing ends. The
 * pager stops swiping and every tab view stops taking clicks. The change is then passed on to the
 * owner's optional scrollLock listener.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener2;

class TabScrollLockListener implements SelectionListener2{
	// #region package constructor
	TabScrollLockListener(SearchTabFragment owner){
		this.owner = owner;
	}
	// #endregion

	// ! -----------------------------------------------------------------------

	// #region package fields
	final SearchTabFragment owner;
	// #endregion
	
	//! ------------------------------------------------------------------------
	
	// #region overrides/implements SelectionListener2
	@Override
	public void onSelectionChanged(boolean editing) {
		if (editing) {
			owner.pager.setCanScroll(false);
			// The TabLayout's first child is cast to the strip holding one view per tab. Each view
			// is toggled so that taps cannot switch tabs either.
			LinearLayout tabStrip = (LinearLayout) owner.tabs
					.getChildAt(0);
			for(int i = 0; i < tabStrip.getChildCount(); i++) {
				View tab = tabStrip.getChildAt(i);
				tab.setClickable(false);
			}
		} else {
			owner.pager.setCanScroll(true);
			LinearLayout tabStrip = (LinearLayout) owner.tabs
					.getChildAt(0);
			for(int i = 0; i < tabStrip.getChildCount(); i++) {
				View tab = tabStrip.getChildAt(i);
				tab.setClickable(true);
			}
		}
		// Passed on after the lock is applied. A null scrollLock means there is no extra listener.
		if (null != owner.scrollLock) {
			owner.scrollLock.onSelectionChanged(editing);
		}
	}
	// #endregion
}
