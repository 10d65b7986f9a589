/*
 * Opens the guide activity from the about screen, tagging the intent with a
 * from_activity_index_key of 3 and replacing the default window transition with a fade-in while
 * the current screen holds.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.content.Intent;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.activity.NewGuideActivity;
import com.tencent.rzdtqqmusiclocalplayer.R;

class GuideClickListener implements View.OnClickListener{

	final AboutFragment host;
	GuideClickListener(AboutFragment aboutFragment) {
		host = aboutFragment;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(host.getActivity(), NewGuideActivity.class);
		
		intent.putExtra("from_activity_index_key",3);
		host.startActivity(intent);
		host.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.hold);
	}

}
