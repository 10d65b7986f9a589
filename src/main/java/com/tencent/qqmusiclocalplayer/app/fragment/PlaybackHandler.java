/*
 * Handles messages for the playing screen, dispatching on message.what. 0 fades seekTimeLayout
 * from opaque to transparent over 1000 ms, 1 adds the fragment's playerListener to PlayerHelper
 * again, 2 smooth-scrolls albumPager to the index from getPlayState and 3 calls checkListChanged.
 * ProgressTouchListener sends what 1, 500 ms after a seek gesture ends.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Message;

import com.tencent.qqmusiclocalplayer.app.handler.WeakContextHandler;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

class PlaybackHandler extends WeakContextHandler<MusicPlaySimpleFragment> {
    final MusicPlaySimpleFragment fragment;

    /**
     * The first argument is the fragment that every case uses; the second goes to
     * WeakContextHandler, and onMessage ignores the fragment passed back from it.
     */
    public PlaybackHandler(MusicPlaySimpleFragment fragment, MusicPlaySimpleFragment fragment2) {
        super(fragment2);
        this.fragment = fragment;
    }

    @Override
    protected void onMessage(MusicPlaySimpleFragment fragment, Message message) {
        ObjectAnimator ofFloat;
        int i = 0;
        switch (message.what) {
            case 0:
                if (this.fragment.seekTimeLayout != null) {
                    ofFloat = ObjectAnimator.ofFloat(this.fragment.seekTimeLayout, "alpha", new float[]{1.0f, 0.0f});
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(ofFloat);
                    animatorSet.setDuration(1000);
                    animatorSet.start();
                    return;
                }
                return;
            case 1:
                try {
                    PlayerHelper.getInstance().addListener(this.fragment.playerListener);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                try {
                    i = PlayerHelper.getInstance().getPlayState();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // A failing getPlayState leaves i at 0, and a negative value is clamped to 0, so
                // the scroll target is never below 0.
                this.fragment.albumPager.smoothScrollToPosition(i >= 0 ? i : 0);
                return;
            case 3:
                this.fragment.checkListChanged();
                return;
            default:
                return;
        }
    }
}
