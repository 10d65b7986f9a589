/*
 * Opens PrivatePolicyActivity from the AboutFragment and replaces the default transition with a
 * fade-in over a held screen.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.content.Intent;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.activity.PrivatePolicyActivity;
import com.tencent.rzdtqqmusiclocalplayer.R;

// 隐私条款
class PrivacyPolicyClickListener implements View.OnClickListener {
    final AboutFragment owner;

    PrivacyPolicyClickListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), PrivatePolicyActivity.class);
        owner.startActivity(intent);
        // Called right after startActivity, so the override applies to that launch.
        owner.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }
}
