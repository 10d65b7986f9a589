package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

import com.tencent.encoding.StringUtils;
import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerListener;

/**
 * Shows the cache size on the cache item, or hides it.
 */
class CacheSizeListener implements CloseTimerListener {

    final SettingActivity activity;

    CacheSizeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long cacheSize) {
        // Each tick shows the value as a formatted size.
        activity.cacheSizeItem.accentTitleView.setText(StringUtils.formatSize(cacheSize));
    }

    @Override
    public void onFinish() {
        // INVISIBLE rather than GONE, so the item keeps its layout space.
        activity.cacheSizeItem.accentTitleView.setVisibility(View.INVISIBLE);
    }
}
