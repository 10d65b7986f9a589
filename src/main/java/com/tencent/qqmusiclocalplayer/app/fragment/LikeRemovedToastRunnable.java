/*
 * Shows the like-removed toast using the owning fragment's resources and context;
 * LikeStatusListener posts it to the UI thread when songs are removed.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

class LikeRemovedToastRunnable implements Runnable {
	final LikeStatusListener outer;
	
	LikeRemovedToastRunnable(LikeStatusListener o) {
		outer = o;
	}
	
	@Override
	public void run() {
		String toast = outer.player.getResources().getString(R.string.toast_success_delete_like_song);
		ToastUtil.show(outer.player.getContext(), 0, toast);
	}

}
