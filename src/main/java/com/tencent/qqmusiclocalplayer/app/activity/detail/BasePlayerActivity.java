/*
 * Pairs a collapsible mini player with a full player fragment inside a sliding-up panel, and keeps
 * that panel in step with playback. onCreate runs stage-one startup, queues playback of a song
 * shared from another app, lets the subclass build its content, then registers listeners. Helper
 * classes in this package read and write this activity's fields: PlayerHandler runs the delayed
 * steps posted here, PanelSlideCallback animates the mini player as the panel moves, and
 * PlayerEventListener turns player status codes into the abstract hooks. The panel stays disabled
 * until the play list has songs or an expansion is requested.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.app.fragment.MusicPlaySimpleFragment;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.view.MiniPlayerView;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public abstract class BasePlayerActivity extends BaseThemedActivity {
    private static String TAG = "BasePlayerActivity";

    /**
     * Created with the activity, but attached to fragment_container only on the first setupPanel
     * call.
     */
    protected MusicPlaySimpleFragment playerFragment = new MusicPlaySimpleFragment();

    /**
     * Guards setupPanel so the fragment is added and the panel listeners are registered only once.
     * expandPanelIfRequested does nothing until this is true.
     */
    protected boolean fragmentAttached = false;
    /**
     * Set on touch release by MiniPlayerTouchListener. PanelSlideCallback clears it when the panel
     * reaches collapsed and records a click statistic there.
     */
    protected boolean panelTouched = false;
    /**
     * 用来判断创建activity时是否直接跳转至播放界面
     */
    protected boolean gotoPlayerView = false;

    protected FrameLayout playViewMain;

    protected MiniPlayerView miniPlayerView;
    public SlidingUpPanelLayout slidingPanel;
    protected FrameLayout fragmentContainer;

    /**
     * Message 0 plays a shared song, 1 expands the panel if requested, and 2 rebuilds the playback
     * notification.
     */
    PlayerHandler handler = new PlayerHandler(this);
    /**
     * Registered with PlayerHelper in setupListeners and removed again in onDestroy.
     */
    private PlayStateListener playbackListener = new PlayerEventListener(this);
    PanelSlideListener panelSlideListener = new PanelSlideCallback(this);


    protected abstract void onPlaybackError();

    /**
     * 播放变化时
     */
    protected abstract void onSongChanged();

    protected abstract void onPlaybackStopped();

    protected abstract void initContent(Bundle savedInstanceState);

    /**
     * The shared-song check only posts a delayed message, so it can run before initContent.
     * setupListeners comes last because it reads slidingPanel, which must be assigned by then, as
     * initViews does.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicApplication.startProgramStageOne();
        // 分享歌曲功能
        handleThirdPartyIntent();
        initContent(savedInstanceState);

        setupListeners();
    }

    /**
     * The panel starts disabled so it cannot be dragged open before a play list exists.
     */
    protected void initViews() {
        playViewMain = (FrameLayout) findViewById(R.id.play_view_main);
        miniPlayerView = (MiniPlayerView) findViewById(R.id.view_miniplayer);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        slidingPanel.setEnabled(false);
    }

    /**
     * The flag is read from the new intent's extras. If the fragment is already attached, the
     * panel expands at once; otherwise the flag waits for setupPanel.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        gotoPlayerView = intent.getBooleanExtra("goto_player_view", false);
        expandPanelIfRequested();
    }

    /**
     * A failed registration is printed and ignored, and the screen then gets no playback
     * callbacks.
     */
    protected void setupListeners() {
        try {
            PlayerHelper.getInstance().addListener(playbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        playerFragment.setPanelListener(new PanelEnableListener(this));

        slidingPanel.setOnTouchListener(new MiniPlayerTouchListener(this));
    }

    /**
     * When the screen returns with the panel already expanded, no slide event will report it, so
     * onPlayerViewShown is fired here.
     */
    @Override
    protected void onResume() {
        if (slidingPanel != null && slidingPanel.getPanelState() == PanelState.EXPANDED) {
            onPlayerViewShown();
        }
        super.onResume();
    }

    /**
     * Undoes setupListeners and the fragment's panel listener, so neither keeps a reference to
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (miniPlayerView != null) {
            miniPlayerView.release();
        }

        if (playerFragment != null) {
            playerFragment.clearPanelListener();
        }

        try {
            PlayerHelper.getInstance().removeListener(playbackListener);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    /**
     * Can be called more than once. The fragment transaction and listener registration run only
     * the first time. The empty mini player state, the enabled flag, a pending expansion and the
     * drag view are refreshed on every call.
     */
    protected void setupPanel() {
        if (!fragmentAttached) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, playerFragment).commit();
            slidingPanel.addPanelSlideListener(panelSlideListener);

            slidingPanel.setFadeOnClickListener(new PanelCollapseClickListener(this));

            fragmentAttached = true;
        }

        try {
            if (miniPlayerView != null && PlayerHelper.getInstance().getCurrentSong() == null) {
                miniPlayerView.showEmpty();
            }
            updateSlidingEnabled();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }

        // A pending request expands the panel once and is then cleared, so a later call does not
        // expand it again.
        if (gotoPlayerView) {
            slidingPanel.setPanelState(PanelState.EXPANDED);
            gotoPlayerView = false;
        }

        // When expanded, the mini player is hidden and the full player area becomes the drag view.
        if (slidingPanel.getPanelState() == PanelState.EXPANDED) {
            miniPlayerView.setVisibility(View.INVISIBLE);
            slidingPanel.setDragView(playViewMain);// 更改slidingPanel的拖动View为playViewMain
        } else {
            // Collapsed, the mini player is the drag view, so a tap on it expands the panel.
            slidingPanel.setDragView(R.id.view_miniplayer);
        }
    }

    /**
     * Called from onNewIntent and by message 1 after playSharedSong. The panel is enabled first
     * because it may still be disabled while the play list is empty.
     */
    protected void expandPanelIfRequested() {
        if (fragmentAttached) {
            if (slidingPanel != null && gotoPlayerView) {
                slidingPanel.setEnabled(true);
                slidingPanel.setPanelState(PanelState.EXPANDED);
                gotoPlayerView = false;
            }
        }
    }

    /**
     * app之外的app分享歌曲过来
     */
    public void handleThirdPartyIntent() {
        // The intent, the bundle and the song are each checked for null. Playback is queued only
        // when no scan is running, and it starts one second later through message 0.
        Intent intent = getIntent();
        LogUtil.debug(TAG, "playSongForThird intent:" + intent);
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("open_app_song_bundle");
            LogUtil.debug(TAG, "playSongForThird bundle:" + bundle);
            if (bundle != null) {
                SongInfo songInfo = bundle.getParcelable("open_app_song_info");
                if (songInfo != null) {
                    if (!LocalMediaScanManager.getInstance().getScanning()) {// 没有正在扫描才开始播放
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }
        }
    }

    /**
     * Reads the bundle without a null check, relying on handleThirdPartyIntent having found it
     * before posting message 0. The shared song becomes a one-song play list started at index 0.
     * Message 1 follows 500 ms later, so the bundle's expansion request is applied after the
     * switch.
     */
    void playSharedSong() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("open_app_song_bundle");
        gotoPlayerView = bundle.getBoolean("goto_player_view", false);

        PlayList list = new PlayList(0, 0L);
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        SongInfo song = bundle.getParcelable("open_app_song_info");
        songs.add(song);
        list.replaceSongs(songs);
        try {
            PlayerHelper.getInstance().switchPlayList(list, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 判断slidingPanel是否要展开
        handler.sendEmptyMessageDelayed(1, 500);
    }

    protected void enablePanelIfNeeded() {
        if (!slidingPanel.isEnabled()) {
            slidingPanel.setEnabled(true);
        }
    }

    /**
     * Enabled only for a non-null play list with at least one song. If PlayerHelper throws, the
     * previous enabled state is kept.
     */
    public void updateSlidingEnabled() {
        try {
            if (PlayerHelper.getInstance().getPlayListCopy() != null &&
                    PlayerHelper.getInstance().getPlayListCopy().getCount() != 0) {
                slidingPanel.setEnabled(true);
            } else {
                slidingPanel.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SlidingUpPanelLayout getSlidingPanel() {
        return slidingPanel;
    }

    /**
     * Empty hooks for subclasses. PanelSlideCallback calls the panel and player-view hooks at full
     * expansion and at full collapse.
     */
    protected void onPanelExpanded() {}
    protected void onPanelCollapsed() {}
    protected void onPlayerViewShown() {}
    protected void onPlayerViewHidden() {}

    @Override
    protected void onCoverUpdated() {
        // The notification rebuild is deferred by 500 ms through message 2.
        handler.sendEmptyMessageDelayed(2, 500L);
        super.onCoverUpdated();
    }
}
