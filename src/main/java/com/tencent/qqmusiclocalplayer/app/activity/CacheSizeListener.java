package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

import com.tencent.encoding.StringUtils;
import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerListener;

/**
 * Shows the sleep timer's time left on its row, or hides it.
 */
class CacheSizeListener implements CloseTimerListener {

    final SettingActivity activity;

    CacheSizeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long cacheSize) {
        // Each tick shows the time left as mm:ss.
        activity.cacheSizeItem.accentTitleView.setText(StringUtils.formatSize(cacheSize));
    }

    @Override
    public void onFinish() {
        // INVISIBLE rather than GONE, so the item keeps its layout space.
        activity.cacheSizeItem.accentTitleView.setVisibility(View.INVISIBLE);
    }
}
