/*
 * Base for detail screens that show a large cover header above a song list. As the list scrolls,
 * the header slides up, the toolbar fades in, and a play-all button hides or shows at a threshold;
 * the menu adds the screen's songs to the play queue or to a playlist. initContent sets the order
 * of setup, calling the subclass hooks readIntentExtras, setupAdapter, initContentList and
 * initDetailContent between view binding, transitions and dimension setup. Helper listeners built
 * in the constructor call back into protected fields: scroll events reach updateScrollOffset, list
 * selection toggles the sliding player panel, and folder changes set finishOnBack, which changes
 * what Back does.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.transition.Transition;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.appthemeengine.util.TintHelper;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener2;
import com.tencent.qqmusiclocalplayer.app.dialog.PlaylistPickerDialog;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback2;
import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.qqmusiclocalplayer.ui.animation2.ProgressHolder;
import com.tencent.qqmusiclocalplayer.ui.drawable.DrawableUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailActivity
        extends BasePlayerActivity {

    /**
     * Drawable for the play button; setupListeners puts it in the not-playing state and tints it
     * white.
     */
    private ProgressHolder playButtonDrawable = new ProgressHolder();
    public ImageView coverImage;
    public List<SongInfo> songs;
    public TextView infoText;
    public TextView subInfoText;
    public TextView subInfoText2;
    protected int imageHeight;
    protected boolean resumed = false;
    /**
     * Furthest the header can move up, in pixels: image height minus action bar height and status
     * bar padding.
     */
    protected float scrollRange;
    /**
     * DetailScrollListener adds this to each reported scroll value before calling
     * updateScrollOffset.
     */
    protected int scrollBase;
    protected int midThreshold;
    /**
     * Last header translation, compared with the new one so that threshold crossings can be
     * detected.
     */
    protected float currentTranslation;
    protected Toolbar toolbar;
    protected int detailOffset;
    protected int pendingFlag;
    protected boolean pendingFlagSet = false;
    protected View subtitleDivider;
    protected ImageView playButton;
    protected ImageView playButtonBg;
    protected int actionBarHeight;
    protected int statusBarPadding;
    protected View statusBar;
    protected boolean selectionActive = false;
    protected ViewGroup imageLayout;
    protected ViewGroup infoContainer;
    protected View imageMaskTop;
    protected View toolbarBg;
    protected ScrollCallback2 scrollListener;
    Slide transitionSlide;
    /**
     * Set to true by PlaybackStateListener; after that, Back calls finish() instead of the default
     * handling.
     */
    boolean finishOnBack;
    protected SelectionListener2 panelListener;
    protected FrameLayout listContainer;
    private Transition.TransitionListener transitionListener;
    /**
     * Time of the last menu item that onExtraMenuItem handled; handleMenuItem uses it for a 50 ms
     * guard.
     */
    private long lastMenuClickTime;
    private FolderListener playbackListener2;

    /**
     * The listeners can be built before any view exists because they only keep this activity and
     * read its fields when they are called.
     */
    public BaseDetailActivity() {
        lastMenuClickTime = 0L;
        finishOnBack = false;
        scrollListener = new DetailScrollListener(this);
        panelListener = new PanelStateListener(this);
        playbackListener2 = new PlaybackStateListener(this);
    }

    @Override
    protected void initContent(Bundle bundle) {
        // Views must be bound first, because hideHeaderViews reads toolbarBg and statusBar and
        // setupTransitions reads infoContainer.
        setContentView(R.layout.activity_base_detail_compat);
        bindViews();
        readIntentExtras();
        hideHeaderViews();
        setupAdapter();
        setupTransitions();
        initDetailDimens();
        initContentList();
        initDetailContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateSlidingEnabled();
    }

    protected void initDetailDimens() {
        imageHeight = getResources().getDimensionPixelOffset(R.dimen.detail_activity_image_height);

        TypedValue tv = new TypedValue();

        // actionBarHeight stays 0 when the theme does not resolve the attribute.
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        statusBarPadding = getResources().getDimensionPixelOffset(R.dimen.status_bar_padding);

        // Example: image height 600, action bar 112, padding 48, info container 100 give
        // scrollRange = 440, detailOffset = 440 - 200 = 240 and midThreshold = 440 - 50 = 390.
        scrollRange = imageHeight - actionBarHeight - statusBarPadding;
        scrollBase = imageHeight;

        detailOffset = imageHeight - actionBarHeight - statusBarPadding
                - getResources().getDimensionPixelOffset(R.dimen.detail_activity_info_container_height) * 2;
        midThreshold = imageHeight - actionBarHeight - statusBarPadding
                - getResources().getDimensionPixelOffset(R.dimen.detail_activity_info_container_height) / 2;
    }

    // 随列表滚动平移头图，并在越过阈值时切换播放按钮和标题
    protected void updateScrollOffset(int i, boolean flag, boolean flag1, RecyclerView recyclerview) {
        // The header moves up by the offset, held between -scrollRange and 0; with scrollRange
        // 440, i = 300 gives -300, i = 500 gives -440 and i = -50 gives 0.
        int j = -i;
        float f2 = ScrollUtils.getFloat(j, -scrollRange, 0.0F);
        imageLayout.setTranslationY(f2);
        coverImage.setTranslationY(f2);
        // The button animates only when the translation crosses -detailOffset, not on every event;
        // with detailOffset 240, going from -200 to -300 hides it and going back shows it.
        if (currentTranslation <= (float) (-detailOffset) && f2 > (float) (-detailOffset)) {
            animatePlayButton(true);
        } else if (currentTranslation >= (float) (-detailOffset) && f2 < (float) (-detailOffset)) {
            animatePlayButton(false);
        }

        // Above the mid threshold the title is cleared. Below it, the title shows
        // getToolbarTitle(), which is "" unless a subclass overrides it.
        if (currentTranslation <= -midThreshold && f2 > -midThreshold) {
            updateToolbarTitle(true);
        } else if (currentTranslation >= -midThreshold && f2 < -midThreshold) {
            updateToolbarTitle(false);
        }
        // Stored after both checks so that the next call compares against this position.
        currentTranslation = f2;

        // Toolbar background and status bar fade in with the scroll: i = 220 with a scrollRange of
        // 440 gives alpha 0.5, anything past 440 stays fully opaque, and a negative i gives 0.
        float f3 = (float) i / scrollRange;
        float alpha = ScrollUtils.getFloat(f3, 0.0F, 1.0F);
        statusBar.setAlpha(alpha);
        toolbarBg.setAlpha(alpha);
    }

    protected abstract void initDetailContent();

    protected abstract void initContentList();

    @Override
    protected void onResume() {
        if (!resumed) {
            resumed = true;
        }

        super.onResume();
        // Made transparent on every resume; the visible toolbar color comes from toolbarBg, whose
        // alpha follows the scroll.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    protected void bindViews() {
        initViews();
        infoContainer = (ViewGroup) findViewById(R.id.container_detail_info);
        infoText = (TextView) findViewById(R.id.text_info);
        subInfoText = (TextView) findViewById(R.id.text_sub_info);
        subInfoText2 = (TextView) findViewById(R.id.text_sub_info_2);
        subtitleDivider = findViewById(R.id.divider_subtitle);
        coverImage = (ImageView) findViewById(R.id.image);
        toolbar = (Toolbar) findViewById(R.id.toolbar_detail);
        playButtonBg = (ImageView) findViewById(R.id.detail_play_button_bg);
        playButton = (ImageView) findViewById(R.id.detail_play_button);
        listContainer = (FrameLayout) findViewById(R.id.list_container);
        imageMaskTop = findViewById(R.id.image_mask_top);

        // The toolbar becomes the action bar with an up arrow; both titles start empty and
        // updateToolbarTitle sets them later.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");
        getSupportActionBar().setTitle("");

        imageLayout = (ViewGroup) findViewById(R.id.layout_image);
        toolbarBg = findViewById(R.id.toolbar_bg);
        statusBar = findViewById(R.id.status_bar);
    }

    /**
     * Title shown once the header scrolls past midThreshold; empty here, and subclasses override
     * it.
     */
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        if (playButton != null) {
            playButton.setImageDrawable(playButtonDrawable);
            playButtonDrawable.setPlaying(false);
            playButtonDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        }

        playButton.setOnClickListener(new PlayAllClickListener(this));// play all
        // Paired with the removeListener call in onDestroy on the same folder.
        FolderManager.getFolder(0x10000000).addListener(playbackListener2);
    }

    protected abstract void setupAdapter();

    /**
     * Both start fully transparent; updateScrollOffset raises their alpha as the list scrolls.
     */
    private void hideHeaderViews() {
        toolbarBg.setAlpha(0.0F);
        statusBar.setAlpha(0.0F);
    }

    protected abstract void readIntentExtras();

    public void applyPaletteColor(SimplePaletteColor simplepalettecolor) {

        // A null color leaves every view unchanged.
        if (simplepalettecolor != null) {
            infoContainer.setBackgroundDrawable(new ColorDrawable(simplepalettecolor.getRgb()));
            infoText.setTextColor(AppUtil.getContrastOverlayColor(simplepalettecolor.getRgb()));

            subInfoText.setTextColor(AppUtil.getContrastAltShadowColor(simplepalettecolor.getRgb()));
            subInfoText2.setTextColor(AppUtil.getContrastAltShadowColor(simplepalettecolor.getRgb()));
            subtitleDivider.setBackgroundDrawable(new ColorDrawable(AppUtil.getContrastPressedColor(simplepalettecolor.getRgb())));

            // 深色theme / 浅色theme
            if (AppUtil.isDarkColor(simplepalettecolor.getRgb())) {
                getSupportActionBar().getThemedContext().getTheme().applyStyle(R.style.AppTheme_PopupOverlay_Dark, true);
            } else {
                getSupportActionBar().getThemedContext().getTheme().applyStyle(R.style.AppTheme_PopupOverlay, true);
            }

            // Only an existing navigation icon is tinted; the tinted copy replaces it.
            if (toolbar.getNavigationIcon() != null)
                toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(),
                        AppUtil.getContrastAltShadowColor(simplepalettecolor.getRgb())));

            toolbar.setTitleTextColor(AppUtil.getContrastOverlayColor(simplepalettecolor.getRgb()));

            GradientDrawable gradientdrawable = DrawableUtil.createGradientDrawable(
                    AppUtil.getMaskColor(simplepalettecolor.getRgb()),
                    getResources().getColor(R.color.transparent));
            imageMaskTop.setBackgroundDrawable(gradientdrawable);
        }
    }

    protected void setupTransitions() {
        // Below API 21 there is no slide, so the info container is shown at once and the panel is
        // set up here; on 21 and later, DelayedTransitionCallback reveals the container with the
        // slide.
        if (Build.VERSION.SDK_INT < 21) {
            infoContainer.setVisibility(View.VISIBLE);
            setupPanel();
        }

        if (Build.VERSION.SDK_INT >= 21) {
            transitionSlide = new Slide();
            // 在一个Scene的布局移动中定义slide in/out的动画
            transitionSlide.setSlideEdge(Gravity.BOTTOM);
            // 设置动画执行时间
            transitionSlide.setDuration(800L);
            transitionSlide.setInterpolator(new DecelerateInterpolator());
            transitionListener = new SlideTransitionListener(this);
            // 在transition生命周期添加一个回调
            transitionSlide.addListener(transitionListener);
        }
        // Set on every API level; the callback itself acts only on 21 and later.
        setEnterSharedElementCallback(new DelayedTransitionCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= 21 && transitionSlide != null) {
            // 移除一个transition事件监听.
            transitionSlide.removeListener(transitionListener);
        }
        FolderManager.getFolder(0x10000000).removeListener(playbackListener2);
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyevent) {
        boolean flag;
        // 82 is the Android menu key code. The options menu opens unless the player panel is
        // expanded and the player fragment closes a popup menu; either way the key is reported as
        // handled.
        if (i == 82) {
            // 菜单键：播放面板未处理时弹出菜单
            if (slidingPanel.getPanelState() != PanelState.EXPANDED || playerFragment == null || !playerFragment.dismissPopupMenus()) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().openOptionsMenu();
                }
            }
            flag = true;
        } else {
            flag = super.onKeyUp(i, keyevent);
        }
        return flag;
    }

    @Override
    protected void onPanelCollapsed() {
    }

    @Override
    public void onBackPressed() {
        // While the player panel is expanded or anchored, Back collapses it only when the
        // fragment's isPanelCollapsed returns true; otherwise it does nothing.
        if (slidingPanel != null && (slidingPanel.getPanelState() == PanelState.EXPANDED || slidingPanel.getPanelState() == PanelState.ANCHORED)) {
            if (playerFragment != null && playerFragment.isPanelCollapsed()) {
                slidingPanel.setPanelState(PanelState.COLLAPSED);
                new ClickStatistics(30367);
            }
        } else {
            if (finishOnBack) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        int i = menuitem.getItemId();
        // Copy of the songs handed to the player or the dialog; an empty list is passed when songs
        // is null.
        ArrayList<SongInfo> arraylist = new ArrayList<>();
        if (songs != null) {
            arraylist.addAll(songs);
        }
        // Runs for every item, home included, before the cases below.
        handleMenuItem(menuitem);
        switch (i) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_add_to_playqueue:
                try {
                    PlayerHelper.getInstance().addSongs(arraylist);
                    ToastUtil.show(this, 0, R.string.toast_success_add_to_playqueue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.action_add_to_playlist:
                PlaylistPickerDialog.showForSongs(this, arraylist, getSupportFragmentManager(), getResources().getString(R.string.action_add_to_playlist));
                break;

            default:
                break;
        }

        // Handled items still fall through to the superclass, except home, which returns true
        // early.
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    protected void onPlayerViewHidden() {
        // With the panel collapsed and no current song, sliding is turned off; an exception from
        // the player helper is printed and the panel is left as it is.
        if (slidingPanel.getPanelState() == PanelState.COLLAPSED) {
            try {
                if (PlayerHelper.getInstance().getCurrentSong() == null) {
                    slidingPanel.setEnabled(false);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    protected void onPanelExpanded() {
    }

    @Override
    protected void onPlaybackError() {
    }

    @Override
    protected void onSongChanged() {
    }

    @Override
    protected void onPlaybackStopped() {
    }

    public void setSongs(List<SongInfo> songs) {
        this.songs = songs;
    }

    /**
     * Two sets are inflated because each AnimatorSet gets a single target; clickability follows
     * visibility so that the hidden button ignores taps.
     */
    protected void animatePlayButton(boolean flag) {
        // 动画解析器 资源文件
        if (flag) {
            AnimatorSet animatorset = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.float_button_in);
            AnimatorSet animatorset1 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.float_button_in);
            animatorset.setTarget(playButton);
            animatorset.start();

            animatorset1.setTarget(playButtonBg);
            animatorset1.start();
            playButton.setClickable(true);
        } else {
            AnimatorSet animatorset2 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.float_button_out);
            AnimatorSet animatorset3 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.float_button_out);
            animatorset2.setTarget(playButton);
            animatorset2.start();
            animatorset3.setTarget(playButtonBg);
            animatorset3.start();
            playButton.setClickable(false);
        }
    }

    protected void updateToolbarTitle(boolean flag) {
        if (flag) {
            getSupportActionBar().setTitle("");
        } else {
            getSupportActionBar().setTitle(getToolbarTitle());
        }
    }

    @Override
    protected String getATEKey() {
        return AppUtil.getThemeName();
    }

    /**
     * onExtraMenuItem is skipped within 50 ms of the last handled item, and only a true return
     * restarts that window; an item handled at t blocks one at t+30 ms but not one at t+60 ms.
     */
    protected final void handleMenuItem(MenuItem menuitem) {
        if (System.currentTimeMillis() - lastMenuClickTime > 50L && onExtraMenuItem(menuitem)) {
            lastMenuClickTime = System.currentTimeMillis();
        }
    }

    protected boolean onExtraMenuItem(MenuItem menuitem) {
        return false;
    }

    /**
     * Hook called by PlayAllClickListener after play all starts; its return value is not used
     * there.
     */
    protected boolean onAddedToQueue() {
        return false;
    }

    protected void onCoverChanged() {
    }

    /**
     * Passes BaseArtworkActivity's cover callback on to the onCoverChanged hook.
     */
    @Override
    protected void onCoverUpdated() {
        super.onCoverUpdated();
        onCoverChanged();
    }
}
