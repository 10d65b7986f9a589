/*
 * Drives the change between mini player and full player as the sliding panel moves.
 * onPanelStateChanged captures the colours at each drag start, and the button and title positions
 * of both views on the first drag only. onPanelSlide then feeds the slide offset into the mini
 * player's animation and handles the two ends: it shows the full player at offset 1 and restores
 * the mini player at 0. Both callbacks read and write the activity's fields, including
 * panelTouched and the drag view.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.tencent.music.common.ScreenMetrics;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.business.statistics.ExposureStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

class PanelSlideCallback implements PanelSlideListener {
    final BasePlayerActivity activity;

    /**
     * Palette fields are refreshed from the player fragment each time a drag starts.
     */
    boolean isDarkPalette;
    float widthRatio;
    int[] paletteColor;
    /**
     * Eight coordinates each, filled on the first drag and reused after that.
     */
    int[] startPositions;
    int[] endPositions;
    int[] paletteStart;
    int[] paletteEnd;

    PanelSlideCallback(BasePlayerActivity activity) {
        this.activity = activity;
        isDarkPalette = false;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        int width = activity.fragmentContainer.getWidth();
        // The vertical range is the container height less 60 dp for the mini player bar. For a
        // 1920 px container at density 3 this is 1920 − 180 = 1740 px, so an offset of 0.5 moves
        // the mini player to y = 870.
        float slideRange = ((float) activity.fragmentContainer.getHeight()) - (60.0f * ScreenMetrics.getDensity());
        activity.miniPlayerView.setY(slideRange * slideOffset);
        if (activity.playerFragment != null) {
            activity.playerFragment.setContentAlpha(slideOffset);
        }
        // The mini player animation waits until a drag has captured the positions; before that,
        // only its position and the content alpha change.
        if (!(activity.miniPlayerView == null || startPositions == null)) {
            activity.miniPlayerView.updateSlide(slideOffset, width, widthRatio, slideRange, startPositions, endPositions, paletteStart, paletteEnd, isDarkPalette);
        }
        // Exactly 1.0 means full expansion. The full player shows its controls, the mini player is
        // removed from layout, and the method returns early.
        if (slideOffset == 1.0f) {
            activity.onPanelExpanded();
            activity.playerFragment.showControls();
            activity.playerFragment.showSongSinger();
            activity.playerFragment.showLyricIfPlaying();
            activity.miniPlayerView.setVisibility(View.GONE);
            activity.onPlayerViewShown();
            activity.playerFragment.setAutoScroll(true);
            new ExposureStatistics(30015);
            return;
        }
        // Any offset below 1 after an expansion brings the mini player back and hides the full
        // player details again.
        if (activity.miniPlayerView.getVisibility() == View.GONE) {
            activity.miniPlayerView.setVisibility(View.VISIBLE);
            activity.playerFragment.hideLyric();
            activity.playerFragment.hideControls();
            activity.playerFragment.hideSongSinger();
        }
        // Exactly 0.0 means full collapse, and the drag view returns to the mini player. An empty
        // or missing play list disables the panel until updateSlidingEnabled finds songs.
        if (slideOffset == 0.0f) {
            if (activity.panelTouched) {
                activity.panelTouched = false;
                new ClickStatistics(30368);
            }
            activity.onPlayerViewHidden();
            activity.slidingPanel.setDragView(R.id.view_miniplayer);
            activity.playerFragment.setAutoScroll(false);
            activity.onPanelCollapsed();

            try {
                // 在前台时播放列表为空时，隐藏播放界面，一令播放列表迅速更新
                if (PlayerHelper.getInstance().getPlayListCopy() == null
                        || PlayerHelper.getInstance().getPlayListCopy().getCount() == 0) {
                    activity.slidingPanel.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        if (previousState == PanelState.EXPANDED && newState == PanelState.DRAGGING) {
            activity.playerFragment.dismissPopupMenus();
        }
        // Anchored is not kept as a resting state: a drag that ends anchored is sent on to
        // collapsed.
        if (previousState == PanelState.DRAGGING && newState == PanelState.ANCHORED) {
            activity.slidingPanel.setPanelState(PanelState.COLLAPSED);
        }
        if (previousState == PanelState.COLLAPSED && newState == PanelState.DRAGGING) {
            // 设置slidingPanel此时的拖动View为playMainView
            activity.slidingPanel.setDragView(activity.playViewMain);
        }
        // Each drag start hides the full player details and refreshes the palette colours. A
        // palette that is not dark sets the mini player to its default colours.
        if (newState == PanelState.DRAGGING) {
            activity.miniPlayerView.setVisibility(View.VISIBLE);
            activity.playerFragment.hideLyric();
            activity.playerFragment.hideControls();
            activity.playerFragment.hideSongSinger();
            paletteColor = activity.playerFragment.getColors();
            activity.miniPlayerView.setPaletteColor(paletteColor);
            paletteStart = activity.playerFragment.getColors();
            paletteEnd = activity.playerFragment.getColors();
            isDarkPalette = activity.playerFragment.isDarkPalette();
            if (!isDarkPalette) {
                activity.miniPlayerView.applyDefaultColors();
            }
            if (startPositions == null) {
                // Container width over 56 dp, less one. A 1080 px container at density 3 gives
                // 1080 / 168 − 1 ≈ 5.43.
                widthRatio = (((float) activity.fragmentContainer.getWidth()) / (56.0f * ScreenMetrics.getDensity())) - 1.0f;
                startPositions = join(activity.miniPlayerView.getPlayButtonPosition(),
                        activity.miniPlayerView.getNextButtonPosition(),
                        activity.miniPlayerView.getSongNamePosition(),
                        activity.miniPlayerView.getSingerNamePosition());
                endPositions = join(activity.playerFragment.getPlayButtonLocation(),
                        activity.playerFragment.getNextButtonLocation(),
                        activity.playerFragment.getTitleSongLocation(),
                        activity.playerFragment.getTitleSingerLocation());
            }
        }
    }

    /** The x,y pairs of the play button, next button, song name and singer name, in that order. */
    private static int[] join(int[] play, int[] next, int[] song, int[] singer) {
        return new int[]{play[0], play[1], next[0], next[1], song[0], song[1], singer[0], singer[1]};
    }
}
