/*
 * Drives the full player screen: an album-cover pager, song and singer titles, single-line and
 * full-screen lyric views, a progress bar, transport buttons and a sliding-up play queue.
 * onCreateView binds the views and registers listeners with PlayerHelper, the favourite folder and
 * the lyric loader, and onDestroyView removes them again. The album pager's list depends on
 * playMode: in mode 105 it is a three-item list built by setupShuffleList, otherwise it is a copy
 * of the player's songs, and handlePageChanged turns page changes back into playback calls.
 * Colours come from the palette cache or an image-load callback into applyBackgroundColor, which
 * retints the screen's views, menu icons, queue and progress bars. updateSongInfoUi and
 * updateBlurBackground both hold lock while they read the current song, playingList and the pager
 * position.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.music.common.AlbumSingerImageUrls;
import com.tencent.music.common.ScreenMetrics;
import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BasePlayerActivity;
import com.tencent.qqmusiclocalplayer.app.adapter.AlbumPagerAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.ItemClickListener2;
import com.tencent.qqmusiclocalplayer.app.adapter.SongListAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadRequestBuilder;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.folder.FolderChangeListener;
import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.MyFavFolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.player.PlaylistChangeListener;
import com.tencent.qqmusiclocalplayer.business.soundeffect.SuperSoundManager2;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.animation2.ProgressHolder;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.CurrentLyricLoadManager;
import com.tencent.qqmusiclocalplayer.ui.lyric.segment.LyricListener;
import com.tencent.qqmusiclocalplayer.ui.lyric.view.LyricScrollView;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.view.GestureScrollListener;
import com.tencent.qqmusiclocalplayer.ui.view.LoopRecyclerViewPager;
import com.tencent.qqmusiclocalplayer.ui.view.MyCustomLayoutManager;
import com.tencent.qqmusiclocalplayer.ui.view.PageChangeListener;
import com.tencent.qqmusiclocalplayer.ui.view.SquareFrameLayout;
import com.tencent.qqmusiclocalplayer.ui.view.divider.DividerBuilder;
import com.tencent.qqmusiclocalplayer.ui.view.divider.ListDividerDecoration;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MusicPlaySimpleFragment extends ThemedFragment {
    /**
     * Log tag for every LogUtil call in this class. It is public and not final, so other code can
     * reassign it.
     */
    public static String TAG = "MusicPlaySimpleFragment";
    /**
     * Fields without an access modifier are package-private, so the listener, handler and task
     * classes of this package that take this fragment in their constructors can read and write
     * them.
     */
    TextView seekTimeText;
    TextView durationTimeText;
    private TextView titleSongName;
    private TextView titleSingerName;
    FrameLayout playContainer;
    RelativeLayout playListLayout;
    RelativeLayout seekTimeLayout;
    private RelativeLayout mainLayout;
    private RelativeLayout preciousContainer;
    private RelativeLayout nextContainer;
    private RelativeLayout likeLayout;
    /**
     * Looping horizontal pager of album covers. Its current position can exceed the list size, so
     * readers reduce it modulo playingList.size() or the queue size.
     */
    LoopRecyclerViewPager albumPager;
    private AlbumPagerAdapter albumAdapter;
    /**
     * Callback set and cleared by setPanelListener and clearPanelListener. checkPanelExpanded
     * calls it only when it is not null.
     */
    PlaybackStateCallback panelListener;
    LyricScrollView singleLyricView;
    LyricScrollView fullLyricView;
    /**
     * Set in setupListeners and used without a null check by updateFavoriteIcon,
     * applyBackgroundColor, setAutoScroll and onDestroyView, so those must run after
     * setupListeners.
     */
    MyFavFolderManager favoriteManager;
    LinearLayout songInfoLayout;
    LinearLayout singleLyricLayout;
    LinearLayout bottomControllerLayout;
    LinearLayout fullLyricLayout;
    LinearLayout songSingerLayout;
    private View seekTouchView;
    View seekTimeMask;
    View lineView;
    private ImageView playPauseBg;
    private ImageView preloadImageView;
    Toolbar toolbar;
    SlidingUpPanelLayout slidingLayout;
    /**
     * Current song from PlayerHelper, refreshed by initScreenMetrics and updateSongInfoUi. It
     * stays null when the player has no song or the call throws.
     */
    SongInfo songInfo;
    RecyclerView playListRecycler;
    private SongListAdapter playListAdapter;
    /**
     * Copy of the queue handed to playListAdapter and sometimes to albumAdapter. It is rebuilt
     * with new ArrayList rather than shared with PlayerHelper's list.
     */
    private ArrayList<SongInfo> songList;
    private ImageView playPauseButton;
    ImageView playNowBg;
    ImageView playNextBg;
    ImageView playBlurBgNow;
    ImageView likeAnimation;
    private ImageView downloadIcon;
    private TextView songNameView;
    private TextView singerNameView;
    Timer autoHideTimer;
    SquareFrameLayout albumFrame;
    float progressFraction;
    int lastPosition;
    long seekTarget;
    FrameLayout albumMask;
    /**
     * Play mode cached from PlayerHelper. 105 gives the album pager its three-page list and limits
     * forward paging. 103 is the only mode reloadAlbumPager rebuilds from the queue. bindViews
     * also maps 101 to a queue icon and header text.
     */
    int playMode;
    /**
     * Contrast colour set by applyBackgroundColor. It is 0 until the first palette arrives, and
     * updateFavoriteIcon and onResume tint with whatever it holds.
     */
    int primaryTextColor;
    boolean seeking;
    TextView queueSubHeader;
    ImageView shuffleButton;
    private ImageView deleteButton;
    /**
     * List behind albumAdapter. In mode 105 the same list object is cleared and refilled with
     * three songs; in other modes it is replaced by each getSongsCopy result.
     */
    List<SongInfo> playingList;
    /**
     * Left margin for queue dividers: twice the item padding plus the image size. For example, 16
     * px padding and a 48 px image start dividers 80 px in.
     */
    private int itemDecorationWidth;
    private int dividerSize;
    /**
     * Most recent decoration from createItemDecoration, kept so applyBackgroundColor can remove it
     * before adding a recoloured one.
     */
    private ListDividerDecoration itemDecoration;
    /**
     * Last palette colour applied. isDarkPalette treats 0 as no palette yet.
     */
    private int backgroundColor;
    /**
     * Starts at 0, so applyBackgroundColor(0) never retints anything; any other colour is applied
     * once and then skipped while it repeats.
     */
    private int lastBackgroundColor;
    private int secondaryTextColor;
    int screenWidth;
    /**
     * Seventy percent of the screen width. For example, a 1080 px screen gives 756.0.
     */
    double pageWidth;
    ProgressBar progressBar;
    ProgressBar seekProgressBar;
    ImageView likeButton;
    private ImageView preciousButton;
    private ImageView nextButton;
    private ImageView playListButton;
    /**
     * Holds 500 ms; updateSongInfoUi writes the same delay as a literal.
     */
    private final int delayMillis = 500;
    /**
     * Drawable shown on the play/pause button. It is multiplied by the palette colour, and
     * onResume sets its paused or playing state from the player.
     */
    ProgressHolder albumCoverDrawable = new ProgressHolder();
    /**
     * Boxed Boolean set through setAutoScroll, which assigns a primitive, so it is never null
     * here. When true and panelTouched is false, song changes scroll the pager with a delay or
     * smoothly instead of jumping.
     */
    Boolean autoScrollEnabled = false;
    /**
     * Set to true by checkPanelExpanded when the queue panel is found expanded. While true,
     * updateSongInfoUi and refreshAlbumPager jump the pager instead of animating it.
     */
    boolean panelTouched = false;
    int scrollState = 0;
    /**
     * Set by PlaylistScrollListener: true while a drag heads for the next song.
     */
    boolean reverseDirection;
    /**
     * Returned by isFullLyricShown. The listeners that open and close the full-screen lyric keep
     * it current.
     */
    boolean fullLyricShown = false;
    boolean pausedFlag = false;
    /**
     * One-shot flag: refreshAlbumPager jumps rather than smooth-scrolls once while it is set, then
     * clears it.
     */
    boolean suppressScroll = false;
    /**
     * Monitor shared by updateSongInfoUi and updateBlurBackground.
     */
    private final Object lock = new Object();
    /**
     * Every listener here is built once per fragment so the same instance given to an add call can
     * later be given to the matching remove call in onDestroyView or setAutoScroll.
     */
    PlaylistChangeListener songChangeListener = new PlayerPanelCallback(this);
    private LyricListener lyricListener = new LyricViewListener(this);
    /**
     * Receives message 2, which updateSongInfoUi posts with a 500 ms delay when a song change
     * should scroll the pager later.
     */
    Handler handler = new PlaybackHandler(this, this);
    PlayStateListener playerListener = new PlayerEventListener(this);
    private FolderListener favoriteListener = new PlaybackDelayListener(this);
    private FolderChangeListener likeStateListener = new LikeStatusListener(this);
    private FolderChangeListener favoriteChangeListener = new PlaylistRefreshListener(this);
    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingPanelListener(this);
    private View.OnClickListener lyricClickListener = new ExpandLyricClickListener(this);
    private View.OnClickListener fullLyricClickListener = new CollapseClickListener(this);
    private View.OnClickListener shuffleClickListener = new PlayModeClickListener(this);
    private View.OnClickListener likeClickListener = new FavoriteClickListener(this);
    private GestureScrollListener gestureScrollListener = new PlaylistChangeListener2(this);
    private PageChangeListener pageChangeListener = new PlayIndexChangeListener(this);
    private RecyclerView.OnScrollListener pagerScrollListener = new PlaylistScrollListener(this);
    private View.OnTouchListener seekTouchListener = new ProgressTouchListener(this);
    private ItemClickListener2 albumAdapterListener = new ItemClickListener(this);
    private Toolbar.OnMenuItemClickListener menuItemListener = new MenuItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.layout_music_play_nomal, viewGroup, false);
        // bindViews must run first, since every later step uses the views it binds. initPlayList
        // must come before setupListeners, which attaches a listener to playListAdapter.
        // initToolbar must come before initScreenMetrics, whose updateMenuVisibility reads the
        // inflated menu. initScreenMetrics sets songInfo before setupLyric asks for the lyric,
        // whose lines LyricViewListener drops while no song is set.
        bindViews(view);
        initToolbar();
        initPlayList();
        setupListeners();
        initScreenMetrics();
        initAlbumPager();
        setupLyric();
        return view;
    }

    /**
     * Looks up every view from the inflated layout, then sets the progress bar, play button
     * drawable and queue header from the player's current state.
     */
    private void bindViews(View view) {
        albumPager = (LoopRecyclerViewPager) view.findViewById(R.id.album_image_viewpager);
        likeButton = (ImageView) view.findViewById(R.id.music_play_like);
        preciousButton = (ImageView) view.findViewById(R.id.music_play_precious);
        preciousContainer = (RelativeLayout) view.findViewById(R.id.music_play_precious_container);
        nextButton = (ImageView) view.findViewById(R.id.music_play_next);
        nextContainer = (RelativeLayout) view.findViewById(R.id.music_play_next_container);
        playListButton = (ImageView) view.findViewById(R.id.music_play_list);
        progressBar = (ProgressBar) view.findViewById(R.id.music_play_progress_bar);
        toolbar = (Toolbar) view.findViewById(R.id.player_toolbar);
        playListRecycler = (RecyclerView) view.findViewById(R.id.play_list_recyclerview);
        slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout_play);
        singerNameView = (TextView) view.findViewById(R.id.singer_name);
        songNameView = (TextView) view.findViewById(R.id.song_name);
        songInfoLayout = (LinearLayout) view.findViewById(R.id.songinfo_layout);
        fullLyricLayout = (LinearLayout) view.findViewById(R.id.full_screen_lyric_layout);
        albumFrame = (SquareFrameLayout) view.findViewById(R.id.imageView_album);
        singleLyricLayout = (LinearLayout) view.findViewById(R.id.single_lyric_layout);
        bottomControllerLayout = (LinearLayout) view.findViewById(R.id.botom_controler);
        titleSingerName = (TextView) view.findViewById(R.id.title_singer_name);
        titleSongName = (TextView) view.findViewById(R.id.title_song_name);
        playListLayout = (RelativeLayout) view.findViewById(R.id.play_list);
        playContainer = (FrameLayout) view.findViewById(R.id.btn_miniplayer_play_container);
        mainLayout = (RelativeLayout) view.findViewById(R.id.music_play_main_layout);
        singleLyricView = (LyricScrollView) view.findViewById(R.id.single_lyric);
        fullLyricView = (LyricScrollView) view.findViewById(R.id.full_screen_lyric);
        seekTouchView = view.findViewById(R.id.seek_song_touch);
        seekTimeLayout = (RelativeLayout) view.findViewById(R.id.layout_seek_time);
        seekTimeText = (TextView) view.findViewById(R.id.seek_time_text);
        durationTimeText = (TextView) view.findViewById(R.id.duration_time_text);
        seekProgressBar = (ProgressBar) view.findViewById(R.id.music_play_seek_progress_bar);
        albumMask = (FrameLayout) view.findViewById(R.id.album_image_mask);
        playNowBg = (ImageView) view.findViewById(R.id.play_now_bg);
        playNextBg = (ImageView) view.findViewById(R.id.play_next_bg);
        queueSubHeader = (TextView) view.findViewById(R.id.player_queue_sub_header);
        shuffleButton = (ImageView) view.findViewById(R.id.shuffle_button);
        deleteButton = (ImageView) view.findViewById(R.id.delete_button);
        playPauseBg = (ImageView) view.findViewById(R.id.play_pause_bg);
        playBlurBgNow = (ImageView) view.findViewById(R.id.play_blur_bg_now);
        preloadImageView = (ImageView) view.findViewById(R.id.image_view_preload);
        likeAnimation = (ImageView) view.findViewById(R.id.like_animation);
        seekTimeMask = view.findViewById(R.id.seek_time_mask);
        lineView = view.findViewById(R.id.view_line);
        downloadIcon = (ImageView) view.findViewById(R.id.play_download_icon);
        songSingerLayout = (LinearLayout) view.findViewById(R.id.song_singer_name);
        likeLayout = (RelativeLayout) view.findViewById(R.id.like_layout);
        // Needs progressBar, which is assigned just above.
        updateProgress();
        this.playPauseButton = (ImageView) view.findViewById(R.id.play_pause);
        // The play button may be absent from the layout, so its drawable is set only when found.
        if (this.playPauseButton != null) {
            // Until a palette arrives, the cover drawable is multiplied by the light default
            // palette colour.
            this.albumCoverDrawable.setColorFilter(getResources().getColor(R.color.album_default_palette_color_light), PorterDuff.Mode.MULTIPLY);
            this.playPauseButton.setImageDrawable(this.albumCoverDrawable);
        }
        // If PlayerHelper throws, playMode keeps its old value (0 on first use). No branch below
        // matches 0, so the shuffle button then keeps its layout icon.
        try {
            this.playMode = PlayerHelper.getInstance().getPlayMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each known mode gets a matching icon and header text. For example, mode 105 shows
        // ic_list_shuffle with the player_toast_shuffle string.
        if (this.playMode == 103) {
            this.shuffleButton.setImageResource(R.drawable.ic_list_repeat);
            this.queueSubHeader.setText(getResources().getString(R.string.player_toast_repeat_all));
        } else if (this.playMode == 105) {
            this.shuffleButton.setImageResource(R.drawable.ic_list_shuffle);
            this.queueSubHeader.setText(getResources().getString(R.string.player_toast_shuffle));
        } else if (this.playMode == 101) {
            this.shuffleButton.setImageResource(R.drawable.ic_one_shot);
            this.queueSubHeader.setText(getResources().getString(R.string.player_toast_repeat_one));
        }
    }

    public void setupListeners() {
        // favoriteManager must be assigned here before any listener that uses it is registered or
        // fired.
        this.favoriteManager = (MyFavFolderManager) FolderManager.getFolder(268435459);
        this.likeButton.setOnClickListener(this.likeClickListener);
        this.singleLyricLayout.setOnClickListener(this.lyricClickListener);
        this.singleLyricView.setOnClickListener(this.lyricClickListener);
        this.fullLyricView.setOnClickListener(this.fullLyricClickListener);
        this.slidingLayout.addPanelSlideListener(this.panelSlideListener);
        this.seekTouchView.setOnTouchListener(this.seekTouchListener);
        this.albumPager.setOnScrollListener(this.pagerScrollListener);
        this.shuffleButton.setOnClickListener(this.shuffleClickListener);
        this.favoriteManager.addListener(this.favoriteChangeListener);
        // Both registrations share one try, so if addListener throws, addPlayerCallback is skipped
        // as well.
        try {
            PlayerHelper.getInstance().addListener(this.playerListener);
            PlayerHelper.getInstance().addPlayerCallback(this.songChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These click listeners are created inline and not kept in fields, so onDestroyView does
        // not unregister them; they stay attached to views of this fragment.
        this.preciousButton.setOnClickListener(new PanelClickListener(this));
        this.nextButton.setOnClickListener(new PlayerClickListener(this));
        this.playListButton.setOnClickListener(new ExpandPanelClickListener(this));
        this.playContainer.setOnClickListener(new PlayModeClickListener2(this));
        this.albumMask.setOnClickListener(new CollapsePanelClickListener(this));
        this.deleteButton.setOnClickListener(new ClearPlaylistClickListener(this));
        this.playListAdapter.setOnItemRemovedListener(new PlayPositionListener(this));
        this.downloadIcon.setOnClickListener(new ShowSongDetailClickListener(this));
        // Registered on a second folder id; onDestroyView removes the same listener from that id.
        FolderManager.getFolder(268435456).addListener(this.favoriteListener);
    }

    /**
     * Registers for lyric loads. If both views already hold word-by-word lyrics, it restarts their
     * refresh at the player position; otherwise it asks the loader for lyric id 1 when a song
     * exists.
     */
    private void setupLyric() {
        CurrentLyricLoadManager.getInstance().addListener(this.lyricListener);
        if (this.singleLyricView.hasWordLyricLoaded() && this.fullLyricView.hasWordLyricLoaded()) {
            this.singleLyricView.startRefresh();
            this.fullLyricView.startRefresh();
            try {
                // Both views are synced to the same playback position so they show the same line
                // right away.
                this.singleLyricView.updateTime(PlayerHelper.getInstance().getCurrentPosition());
                this.fullLyricView.updateTime(PlayerHelper.getInstance().getCurrentPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (PlayerHelper.getInstance().getCurrentSong() != null) {
                    // Lyric id 1 is the same id onDestroyView removes from the loader.
                    CurrentLyricLoadManager.getInstance().addSongId(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the full-screen lyric view gets this setting; the single-line view keeps its
        // defaults.
        this.fullLyricView.setTopBottomVisible(true, false);
    }

    /**
     * Builds the cover pager and fills it: mode 105 goes through setupShuffleList, other modes use
     * a copy of the player's queue.
     */
    public void initAlbumPager() {
        try {
            // Re-reads the mode because initAlbumPager is public and may run again after
            // bindViews.
            this.playMode = PlayerHelper.getInstance().getPlayMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyCustomLayoutManager customLayoutManager = new MyCustomLayoutManager(getActivity(), 0, false);
        this.albumPager.setLayoutManager(customLayoutManager);
        this.albumAdapter = new AlbumPagerAdapter();
        this.albumAdapter.setItemClickListener(this.albumAdapterListener);
        this.albumAdapter.setContext(getContext());
        this.albumPager.setAdapter(this.albumAdapter);
        this.albumPager.setHasFixedSize(false);
        // Each fling moves at most one page, so one swipe changes at most one song.
        this.albumPager.setSinglePageFling(true);
        this.albumPager.addOnPageChangedListener(this.pageChangeListener);
        this.albumPager.setOnGestureScrollListener(this.gestureScrollListener);
        if (this.playMode == 105) {
            setupShuffleList();
        } else {
            try {
                this.playingList = PlayerHelper.getInstance().getSongsCopy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty or missing queue leaves the adapter empty and the pager position unchanged.
            if (this.playingList != null && this.playingList.size() > 0) {
                this.albumAdapter.setSongs(this.playingList);
                this.albumAdapter.notifyDataSetChanged();
                this.albumPager.resetPosition();
            }
        }
    }

    /**
     * Caches screen and page widths, then reads the current song and sets the menu for it.
     */
    private void initScreenMetrics() {
        this.screenWidth = ScreenMetrics.getScreenWidth();
        // ScreenMetrics can report 0, for example before it has been initialised; the display
        // width is then read from the WindowManager.
        if (this.screenWidth == 0) {
            // "window" is the value of Context.WINDOW_SERVICE.
            WindowManager wm = (WindowManager) getContext().getSystemService("window");
            this.screenWidth = wm.getDefaultDisplay().getWidth();
        }
        this.pageWidth = ((double) this.screenWidth) * 0.7d;
        try {
            this.songInfo = PlayerHelper.getInstance().getCurrentSong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after songInfo is set, because updateMenuVisibility reads it; a null song leaves
        // the menu as inflated.
        updateMenuVisibility();
    }

    /**
     * Sets up the queue list with a vertical LinearLayoutManager and black dividers, then fills it
     * from the player.
     */
    private void initPlayList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        this.playListRecycler.setLayoutManager(mLayoutManager);
        this.itemDecorationWidth = (getResources().getDimensionPixelOffset(R.dimen.linear_layout_list_item_padding) * 2) + getResources().getDimensionPixelSize(R.dimen.linear_layout_list_item_image_size);
        this.dividerSize = getResources().getDimensionPixelSize(R.dimen.linear_layout_list_divider_size);
        this.playListRecycler.addItemDecoration(createItemDecoration(getResources().getColor(R.color.colorDividerBlack)));
        // The adapter starts with no songs; updatePlayListSongs gives it the queue copy if
        // PlayerHelper returns one.
        this.playListAdapter = new SongListAdapter(getContext(), null);
        this.playListRecycler.setAdapter(this.playListAdapter);
        updatePlayListSongs();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the song text, back-key handling and panel state, then tints the first menu icon
     * and sets the cover drawable's play state before calling super.
     */
    @Override
    public void onResume() {
        updateSongInfoUi();
        setupBackKey();
        checkPanelExpanded();
        if (this.toolbar.getMenu() != null && this.toolbar.getMenu().getItem(0).getIcon() != null) {
            // A non-zero sound-effect type marks the first menu icon as active: palette text
            // colour at full alpha. Otherwise it uses the icon colour for the background at alpha
            // 180 of 255.
            if (SuperSoundManager2.getInstance().getSoundEffectType() != 0) {
                this.toolbar.getMenu().getItem(0).getIcon().setColorFilter(this.primaryTextColor, PorterDuff.Mode.SRC_ATOP);
                this.toolbar.getMenu().getItem(0).getIcon().setAlpha(255);
            } else {
                this.toolbar.getMenu().getItem(0).getIcon().setColorFilter(AppUtil.getIconColor(this.backgroundColor), PorterDuff.Mode.SRC_ATOP);
                this.toolbar.getMenu().getItem(0).getIcon().setAlpha(180);
            }
        }
        // Makes sure the cover frame is visible even if hideControls left it invisible.
        this.albumFrame.setVisibility(View.VISIBLE);
        try {
            // A playing player clears the drawable's paused state; otherwise its playing state is
            // cleared.
            if (PlayerHelper.getInstance().isPlaying()) {
                this.albumCoverDrawable.setPaused(false);
            } else {
                this.albumCoverDrawable.setPlaying(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Undoes what onCreateView registered: player callbacks, favourite and lyric listeners, the
     * lyric id, the timer and the pager listener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            PlayerHelper.getInstance().removePlayerCallback(this.songChangeListener);
            PlayerHelper.getInstance().removeListener(this.playerListener);
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
        this.favoriteManager.removeListener(this.favoriteChangeListener);
        CurrentLyricLoadManager.getInstance().removeListener(this.lyricListener);
        CurrentLyricLoadManager.getInstance().removeSongId(1);
        // The lyric views are set to null after stopping, so applyBackgroundColor, which checks
        // them for null, skips them from then on.
        if (this.singleLyricView != null) {
            this.singleLyricView.stopRefresh();
            this.fullLyricView.stopRefresh();
            this.singleLyricView = null;
            this.fullLyricView = null;
        }
        // Cancels a pending auto-hide so ProgressTimerTask does not fire after the view is gone.
        cancelAutoHideTimer();
        if (this.albumPager != null) {
            this.albumPager.removeOnPageChangedListener(this.pageChangeListener);
            this.albumPager.release();
        }
        FolderManager.getFolder(268435456).removeListener(this.favoriteListener);
    }

    /**
     * Inflates the player menu, sets the back icon and wires navigation and menu clicks.
     */
    private void initToolbar() {
        this.toolbar.inflateMenu(R.menu.menu_player_fragment);
        this.toolbar.setNavigationIcon(R.drawable.ic_panel_back);
        RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) this.toolbar.getLayoutParams();
        // On API 19 and above the toolbar gets the top margin from music_play_toolbar_margin; on
        // older versions it has none.
        if (Build.VERSION.SDK_INT >= 19) {
            toolbarParams.setMargins(0, (int) getResources().getDimension(R.dimen.music_play_toolbar_margin), 0, 0);
        } else {
            toolbarParams.setMargins(0, 0, 0, 0);
        }
        this.toolbar.setLayoutParams(toolbarParams);
        this.toolbar.setNavigationOnClickListener(new CollapseFragmentClickListener(this));
        this.toolbar.setOnMenuItemClickListener(this.menuItemListener);
    }

    /**
     * An OnKeyListener gets key events only while its view has focus, so the root view is made
     * focusable in touch mode and takes focus before the listener is set.
     */
    private void setupBackKey() {
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new PanelKeyListener(this));
        }
    }

    /**
     * If the queue panel is already expanded on resume, records that it was touched and tells
     * panelListener, which must be set for this to happen.
     */
    private void checkPanelExpanded() {
        if (this.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED && this.panelListener != null) {
            this.panelTouched = true;
            this.panelListener.onPlayingChanged(true);
        }
    }

    /**
     * Wraps past the end of the list. For example, with 5 songs, pager position 4 gives index 0
     * and position 12 gives 13 % 5 = 3.
     */
    final SongInfo getNextSong() {
        if (this.playingList == null || this.playingList.size() == 0) {
            return null;
        }
        return this.playingList.get((this.albumPager.getCurrentPosition() + 1) % this.playingList.size());
    }

    /**
     * Only position 0 makes previous negative, and it maps to the last song. For example, with 5
     * songs, position 0 gives 4 and position 7 gives 6 % 5 = 1.
     */
    final SongInfo getPrevSong() {
        if (this.playingList == null || this.playingList.size() == 0) {
            return null;
        }
        int previous = this.albumPager.getCurrentPosition() - 1;
        if (previous < 0) {
            previous = this.playingList.size() - 1;
        }
        return this.playingList.get(previous % this.playingList.size());
    }

    /**
     * Plays the like effect as two stages: the heart rises 70 px from the button, then grows to
     * 1.5x, rises 20 px more and fades out.
     */
    final void playLikeAnimation() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this.likeAnimation, "scaleX", new float[]{1.0f, 1.5f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this.likeAnimation, "scaleY", new float[]{1.0f, 1.5f});
        ObjectAnimator animatorTY = ObjectAnimator.ofFloat(this.likeAnimation, "translationY", new float[]{this.likeButton.getTranslationY() - 70.0f, this.likeButton.getTranslationY() - 90.0f});
        ObjectAnimator animatorTYr = ObjectAnimator.ofFloat(this.likeAnimation, "translationY", new float[]{this.likeButton.getTranslationY(), this.likeButton.getTranslationY() - 70.0f});
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(this.likeAnimation, "Alpha", new float[]{1.0f, 0.0f});
        AnimatorSet set = new AnimatorSet();
        this.likeAnimation.setVisibility(View.VISIBLE);
        // The rise to 70 px runs first; scale, the further rise and the fade run together after
        // it.
        set.play(animatorX).with(animatorY).with(animatorTY).with(animatorA).after(animatorTYr);
        // AnimatorSet.setDuration applies to each child animation, so each stage takes 500 ms and
        // the effect lasts about 1000 ms.
        set.setDuration(500);
        set.start();
        // Added after start, which is still in time because the set runs asynchronously and
        // reports its end later.
        set.addListener(new PanelAnimatorListener(this));
    }

    /**
     * Reloads the current song under lock and updates the titles, favourite icon, cover pager
     * position and queue scroll.
     */
    final void updateSongInfoUi() {
        int position = 0;
        synchronized (this.lock) {
            try {
                this.songInfo = PlayerHelper.getInstance().getCurrentSong();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateMenuVisibility();
            LogUtil.debug(TAG, "mSongInfo:" + this.songInfo);
            if (this.songInfo != null) {
                LogUtil.debug(TAG, "mSongInfo name:" + this.songInfo.getName());
                this.songNameView.setText(this.songInfo.getName());
                this.singerNameView.setText(this.songInfo.getSinger());
                this.titleSongName.setText(this.songInfo.getName());
                this.titleSingerName.setText(this.songInfo.getSinger());
                // Restores the single-line lyric if setContentAlpha had faded it to 0.
                if (this.singleLyricView.getAlpha() == 0.0f) {
                    this.singleLyricView.setAlpha(1.0f);
                }
                updateFavoriteIcon();
                // Mode 105 skips pager positioning, since setupShuffleList keeps that pager on its
                // middle page.
                if (this.playMode != 105) {
                    int currentPosition;
                    int size;
                    try {
                        int playState = PlayerHelper.getInstance().getPlayState();
                        // The value from getPlayState is treated here as the playing index in the
                        // queue, next to the queue size.
                        int i = PlayerHelper.getInstance().getSongsCopy().size();
                        currentPosition = playState;
                        size = i;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        currentPosition = 0;
                        size = 0;
                    }
                    // An empty or unreadable queue returns at once, which also skips the queue
                    // refresh below.
                    if (size == 0) {
                        return;
                    }
                    LogUtil.debug(TAG, "updateSonginfoUI----> position:" + currentPosition);
                    // Nothing moves when the index is negative or the pager already shows that
                    // song modulo size, except index 0, which snaps to page 0. For example, with 4
                    // songs and pager position 9, index 1 matches 9 % 4 = 1 and the pager stays.
                    if (currentPosition < 0 || currentPosition == this.albumPager.getCurrentPosition() % size) {
                        if (currentPosition == 0) {
                            this.albumPager.scrollToPosition(0);
                        }
                    } else if (this.autoScrollEnabled && !this.panelTouched) {
                        this.handler.sendEmptyMessageDelayed(2, 500);
                    } else {
                        RecyclerView recyclerView = this.albumPager;
                        // The index is non-negative in this branch, so the pager jumps straight to
                        // it.
                        if (currentPosition >= 0) {
                            position = currentPosition;
                        }
                        recyclerView.scrollToPosition(position);
                    }
                }
                if (this.playListAdapter != null) {
                    this.playListAdapter.notifyDataSetChanged();
                }
                // The queue scrolls the playing row to the top only while the panel is not
                // expanded; an open queue keeps its scroll position.
                if (this.slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
                    RecyclerView.LayoutManager layoutManager = this.playListRecycler.getLayoutManager();
                    if (layoutManager != null && (layoutManager instanceof LinearLayoutManager)) {
                        try {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int playState2 = PlayerHelper.getInstance().getPlayState();
                            linearLayoutManager.scrollToPositionWithOffset(playState2, 0);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the like control and the five song menu actions for a playable local song, and the
     * download icon with those actions hidden for a playable non-local song. A null or unplayable
     * song changes nothing.
     */
    private void updateMenuVisibility() {
        if (this.songInfo != null && this.songInfo.canPlay()) {
            Menu menu = this.toolbar.getMenu();
            if (this.songInfo.isLocalMusic()) {
                this.likeLayout.setVisibility(View.VISIBLE);
                this.downloadIcon.setVisibility(View.GONE);
                // The add-to-playlist item stands in for all five, so they are toggled only when
                // it is in the wrong state.
                if (!menu.findItem(R.id.action_add_to_playlist).isVisible()) {
                    menu.findItem(R.id.action_add_to_playlist).setVisible(true);
                    menu.findItem(R.id.action_view_singer_detail).setVisible(true);
                    menu.findItem(R.id.action_view_album_detail).setVisible(true);
                    menu.findItem(R.id.action_set_as_ringtone).setVisible(true);
                    menu.findItem(R.id.action_remove_from_device).setVisible(true);
                    return;
                }
                return;
            }
            this.likeLayout.setVisibility(View.GONE);
            this.downloadIcon.setVisibility(View.VISIBLE);
            if (menu.findItem(R.id.action_add_to_playlist).isVisible()) {
                menu.findItem(R.id.action_add_to_playlist).setVisible(false);
                menu.findItem(R.id.action_view_singer_detail).setVisible(false);
                menu.findItem(R.id.action_view_album_detail).setVisible(false);
                menu.findItem(R.id.action_set_as_ringtone).setVisible(false);
                menu.findItem(R.id.action_remove_from_device).setVisible(false);
            }
        }
    }

    final void scrollToNextPage() {
        // In mode 105 forward paging is allowed only from a page congruent to 1 mod 3, the middle
        // of the three-item list, for example positions 1, 4 or 7.
        if (this.playMode != 105 || this.albumPager.getCurrentPosition() % 3 == 1) {
            this.albumPager.smoothScrollToPage(this.albumPager.getCurrentPosition() + 1);
            new ClickStatistics(30372);
        }
    }

    /**
     * Moves back one page, or from page 0 jumps to the adapter's last item and stops the player.
     */
    final void scrollToPrevPage() {
        LogUtil.debug(TAG, "scrollToPrevPager----> mRecyclerViewPager.getCurrentPosition():" + this.albumPager.getCurrentPosition());
        if (this.albumPager.getCurrentPosition() != 0) {
            this.albumPager.smoothScrollToPage(this.albumPager.getCurrentPosition() - 1);
        } else {
            this.albumPager.scrollToPosition(this.albumAdapter.getItemCount() - 1);
            try {
                PlayerHelper.getInstance().stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new ClickStatistics(30371);
    }

    /**
     * Only modes 105 and 103 rebuild the pager here; any other mode leaves it unchanged.
     */
    final void reloadAlbumPager() {
        if (this.playMode == 105) {
            setupShuffleList();
        } else if (this.playMode == 103) {
            try {
                this.playingList = PlayerHelper.getInstance().getSongsCopy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.playingList != null && this.playingList.size() != 0) {
                // The adapter gets its own copy, so later edits to playingList do not change the
                // pager's data.
                this.songList = new ArrayList<>(this.playingList);
                this.albumAdapter.setSongs(this.songList);
                this.albumAdapter.notifyDataSetChanged();
                try {
                    // Jumps without animation to the index from getPlayState.
                    this.albumPager.scrollToPosition(PlayerHelper.getInstance().getPlayState());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills the reused playingList with three songs, gives it to the pager and parks the pager on
     * the middle one. It does nothing outside mode 105.
     */
    final void setupShuffleList() {
        if (this.playMode == 105) {
            if (this.playingList == null) {
                this.playingList = new ArrayList<>();
            }
            if (this.playingList.size() > 0) {
                this.playingList.clear();
            }
            // In shuffle mode the pager shows [next, current, next] and rests on the middle page.
            try {
                // If this call throws, no song is added and the pager gets an empty list.
                SongInfo nextSong = PlayerHelper.getInstance().getCurrentSongInfo();
                this.playingList.add(nextSong);
                this.playingList.add(this.songInfo);
                this.playingList.add(nextSong);
            } catch (Exception e) {
                LogUtil.error("playerdev", "getNextSong exception:" + e.getMessage());
            }
            this.albumAdapter.setSongs(this.playingList);
            this.albumAdapter.notifyDataSetChanged();
            // Page 1 is the centre of the three-item list.
            this.albumPager.scrollToPosition(1);
        }
    }

    /**
     * Replaces the queue list's data with a fresh copy of the player's songs; if the player
     * returns null or throws, the list keeps its old data.
     */
    public void updatePlayListSongs() {
        List<SongInfo> songs = null;
        try {
            songs = PlayerHelper.getInstance().getSongsCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (songs != null) {
            this.songList = new ArrayList<>(songs);
            this.playListAdapter.updateSongs(this.songList);
            this.playListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Like reloadAlbumPager, but every mode other than 105 rebuilds from the queue, a negative
     * index is clamped to 0, and the move can animate.
     */
    public void refreshAlbumPager() {
        if (this.playMode == 105) {
            setupShuffleList();
            return;
        }
        try {
            this.playingList = PlayerHelper.getInstance().getSongsCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.playingList != null && this.playingList.size() != 0) {
            this.songList = new ArrayList<>(this.playingList);
            this.albumAdapter.setSongs(this.songList);
            this.albumAdapter.notifyDataSetChanged();
            int position = 0;
            try {
                position = PlayerHelper.getInstance().getPlayState();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (position < 0) {
                position = 0;
            }
            // Jumps when auto-scroll is off, the panel was touched or suppressScroll is set;
            // smooth scrolling happens only with auto-scroll on and neither of the others.
            if (!this.autoScrollEnabled || this.panelTouched || this.suppressScroll) {
                this.albumPager.scrollToPosition(position);
                if (this.suppressScroll) {
                    // suppressScroll lasts for one refresh only.
                    this.suppressScroll = false;
                    return;
                }
                return;
            }
            this.albumPager.smoothScrollToPosition(position);
        }
    }

    /**
     * Favourites show the filled icon untinted. Other songs show the outline icon tinted with
     * primaryTextColor, which is 0 until the first palette is applied.
     */
    final void updateFavoriteIcon() {
        if (this.favoriteManager.isFavorite(this.songInfo)) {
            this.likeButton.clearColorFilter();
            this.likeButton.setImageResource(R.drawable.ic_favorite_white_already);
            return;
        }
        this.likeButton.setImageResource(R.drawable.ic_favorite_white);
        this.likeButton.setColorFilter(primaryTextColor, PorterDuff.Mode.SRC_ATOP);
    }

    final void updateProgress() {
        long position = 0;
        long duration = 0;
        try {
            position = PlayerHelper.getInstance().getCurrentPosition();
            duration = PlayerHelper.getInstance().getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // progress is shown on a 0..500 scale
        if (duration != 0) {
            // 500 * position is computed as long, so long songs do not overflow. For example,
            // position 90000 and duration 180000 give 250. A zero duration leaves the bar
            // unchanged.
            this.progressBar.setProgress((int) ((500 * position) / duration));
        }
    }

    /**
     * Starts or stops both lyric views together; both must still be set, that is, onDestroyView
     * must not have run yet.
     */
    public void setLyricRefreshing(boolean shouldRefresh) {
        if (shouldRefresh) {
            this.singleLyricView.startRefresh();
            this.fullLyricView.startRefresh();
            return;
        }
        this.singleLyricView.stopRefresh();
        this.fullLyricView.stopRefresh();
    }

    /**
     * Turning auto-scroll on registers likeStateListener and, inside a BasePlayerActivity, makes
     * the full lyric the sliding panel's scrollable view. Turning it off only unregisters the
     * listener.
     */
    public void setAutoScroll(boolean enable) {
        this.autoScrollEnabled = enable;
        if (this.autoScrollEnabled) {
            this.favoriteManager.addListener(this.likeStateListener);
            if (getActivity() instanceof BasePlayerActivity) {
                ((BasePlayerActivity) getActivity()).getSlidingPanel().setScrollableView(this.fullLyricView);
                return;
            }
            return;
        }
        this.favoriteManager.removeListener(this.likeStateListener);
    }

    /**
     * Outside mode 105, rebuilds the pager and queue when the queue's song count differs from the
     * pager's item count; a change that keeps the count leaves both as they are.
     */
    final void checkListChanged() {
        if (this.playMode != 105) {
            try {
                this.playingList = PlayerHelper.getInstance().getSongsCopy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.playingList != null && this.albumAdapter.getItemCount() != this.playingList.size()) {
                reloadAlbumPager();
                updatePlayListSongs();
            }
        }
    }

    /**
     * Warms the palette cache for the song from getCurrentSongInfo by loading its cover into the
     * hidden preload view, but only when that cover's palette is not cached yet.
     */
    final void loadNextAlbumImage() {
        SongInfo songInfo = null;
        try {
            // An empty or missing playlist ends the preload before any song is read.
            if (PlayerHelper.getInstance().getPlayListCopy() == null
                    || PlayerHelper.getInstance().getPlayListCopy().getCount() == 0) {
                return;
            }
            songInfo = PlayerHelper.getInstance().getCurrentSongInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (songInfo != null) {
            // Type 0 songs use local album keys and the album loader; other types use online keys
            // and the large cover URL built from the album mid.
            if (songInfo.getType() == 0) {
                if (PaletteCache.getInstance().getPalette(PaletteHelper.albumKey(songInfo.getAlbumId())) == null) {
                    Album album = new Album(songInfo.getAlbumId(), songInfo.getAlbum(), songInfo.getSingerName(), songInfo.getSingerId(), 1, 1);
                    album.setMid(songInfo.getAlbumMid());
                    ImageLoadUtils.loadAlbumWithCallback(getContext(), album, this.preloadImageView, new AlbumPaletteListener(this, album));
                }
            } else if (PaletteCache.getInstance().getPalette(PaletteHelper.onlineAlbumKey(songInfo.getAlbumId())) == null) {
                String url = AlbumSingerImageUrls.getT002Large(songInfo.getAlbumMid());
                new ImageLoadRequestBuilder().setContext(getActivity()).setUrl(url).setImageView(this.preloadImageView).setCallback(new SongPaletteListener(this, songInfo)).setPlaceholder(AppUtil.getAlbumIconRes()).build().load();
            }
        }
    }

    /**
     * A missing sliding layout counts as collapsed.
     */
    public boolean isPanelCollapsed() {
        if (this.slidingLayout == null || this.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            return true;
        }
        return false;
    }

    public SlidingUpPanelLayout getSlidingLayout() {
        return this.slidingLayout;
    }

    /**
     * Under lock, picks the song on the pager's current page, wrapped by the list size, and loads
     * its background by song type.
     */
    final void updateBlurBackground() {
        synchronized (this.lock) {
            SongInfo songInfo = null;
            if (!(this.playingList == null || this.playingList.size() == 0)) {
                songInfo = this.playingList.get(this.albumPager.getCurrentPosition() % this.playingList.size());
            }
            if (songInfo != null) {
                if (songInfo.getType() == 0) {
                    setBlurBgFromAlbum(songInfo);
                } else {
                    setBlurBgFromOnline(songInfo);
                }
            }
        }
    }

    /**
     * Loads the album cover into the background view. It applies the cached palette colour if
     * there is one; otherwise it reloads the cover into a visible pager page and lets the callback
     * find the colour.
     */
    private void setBlurBgFromAlbum(SongInfo songInfo) {
        Album album = new Album(songInfo.getAlbumId(), songInfo.getAlbum(), songInfo.getSingerName(), songInfo.getSingerId(), 1, 1);
        album.setMid(songInfo.getAlbumMid());
        ImageLoadUtils.loadAlbum(getContext(), album, this.playBlurBgNow);
        SimplePaletteColor paletteColor = PaletteCache.getInstance().getPalette(PaletteHelper.albumKey(album.getId()));
        if (paletteColor != null) {
            applyBackgroundColor(paletteColor.getRgb());
            return;
        }
        int src;
        // With three pager children laid out, the middle one (index 1) is the centred page;
        // otherwise the first child is used.
        if (this.albumPager.getChildCount() != 3) {
            src = 0;
        } else {
            src = 1;
        }
        RelativeLayout target = (RelativeLayout) this.albumPager.getChildAt(src);
        // No child at that index means nothing is laid out yet, so no palette load starts.
        if (target != null) {
            ImageLoadUtils.loadAlbumWithCallback(getActivity(), album, (ImageView) target.getChildAt(0), new SongPaletteBackgroundListener(this, songInfo, album, target));
        }
    }

    /**
     * Same flow as setBlurBgFromAlbum for non-local songs: the background comes from the large
     * cover URL with an effect option, and the palette comes from the online-album cache key.
     */
    private void setBlurBgFromOnline(SongInfo songInfo) {
        int src = 1;
        String url = AlbumSingerImageUrls.getT002Large(songInfo.getAlbumMid());
        new ImageLoadRequestBuilder().setContext(getActivity()).setUrl(url).setImageView(this.playBlurBgNow).setPlaceholder(AppUtil.getAlbumIconRes()).setEffectOption(1).setSkipNetwork(false).build().load();
        SimplePaletteColor paletteColor = PaletteCache.getInstance().getPalette(PaletteHelper.onlineAlbumKey(songInfo.getAlbumId()));
        if (paletteColor != null) {
            applyBackgroundColor(paletteColor.getRgb());
            return;
        }
        if (this.albumPager.getChildCount() != 3) {
            src = 0;
        }
        // Index 1 is used only when exactly three pages are laid out; otherwise index 0.
        RelativeLayout target = (RelativeLayout) this.albumPager.getChildAt(src);
        if (target != null) {
            new ImageLoadRequestBuilder().setContext(getActivity()).setUrl(url).setImageView((ImageView) target.getChildAt(0)).setCallback(new SongPaletteRefreshListener(this, songInfo, target)).setPlaceholder(AppUtil.getAlbumIconRes()).build().load();
        }
    }

    /**
     * Records rgb as the background, then, only when it differs from the last applied colour,
     * derives contrast colours from it and retints the layouts, text, buttons, menu icons, queue,
     * dividers and progress bars.
     */
    void applyBackgroundColor(int rgb) {
        this.backgroundColor = rgb;
        if (this.lastBackgroundColor != rgb) {
            // Four contrast colours are derived from rgb: dividerColor for dividers and the line,
            // toolbarColor for singer and title text, titleColor for non-current lyric lines, and
            // bodyColor for the main text and icons.
            int dividerColor = AppUtil.getContrastPressedColor(rgb);
            int toolbarColor = AppUtil.getContrastAltShadowColor(rgb);
            int titleColor = AppUtil.getContrastShadowColor(rgb);
            int bodyColor = AppUtil.getContrastOverlayColor(rgb);
            this.primaryTextColor = bodyColor;
            this.secondaryTextColor = bodyColor;
            this.mainLayout.setBackgroundColor(rgb);
            this.playNextBg.setBackgroundColor(rgb);
            this.playNowBg.setBackgroundColor(rgb);
            this.titleSingerName.setTextColor(toolbarColor);
            this.titleSongName.setTextColor(toolbarColor);
            // The lyric views are null after onDestroyView, so both are checked before use.
            if (this.singleLyricView != null) {
                this.singleLyricView.setLyricPadding(bodyColor, 0);
                this.singleLyricView.setOtherColor(titleColor);
            }
            if (this.fullLyricView != null) {
                this.fullLyricView.setLyricPadding(bodyColor, 0);
                this.fullLyricView.setOtherColor(titleColor);
            }
            this.singerNameView.setTextColor(toolbarColor);
            this.songNameView.setTextColor(bodyColor);
            // The like button keeps the palette tint only when the song is not a favourite. Otherwise
            // the already-favourite drawable is left untinted.
            if (!this.favoriteManager.isFavorite(this.songInfo)) {
                this.likeButton.setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
            }
            this.nextButton.setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
            this.preciousButton.setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
            this.playListButton.setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
            this.downloadIcon.setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
            this.albumCoverDrawable.setColorFilter(rgb, PorterDuff.Mode.MULTIPLY);
            this.playPauseBg.setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
            this.playListLayout.setBackgroundColor(rgb);
            this.seekTimeText.setTextColor(bodyColor);
            this.durationTimeText.setTextColor(bodyColor);
            this.lineView.setBackgroundColor(dividerColor);
            // Same rule as onResume for the first menu icon, except that the inactive case uses
            // alpha 150 instead of 180.
            if (this.toolbar.getMenu() != null && this.toolbar.getMenu().getItem(0).getIcon() != null) {
                if (SuperSoundManager2.getInstance().getSoundEffectType() != 0) {
                    this.toolbar.getMenu().getItem(0).getIcon().setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
                    this.toolbar.getMenu().getItem(0).getIcon().setAlpha(255);
                } else {
                    this.toolbar.getMenu().getItem(0).getIcon().setColorFilter(AppUtil.getIconColor(rgb), PorterDuff.Mode.SRC_ATOP);
                    this.toolbar.getMenu().getItem(0).getIcon().setAlpha(150);
                }
            }
            if (!(this.toolbar == null || this.toolbar.getOverflowIcon() == null)) {
                this.toolbar.getOverflowIcon().setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
            }
            if (!(this.toolbar == null || this.toolbar.getNavigationIcon() == null)) {
                this.toolbar.getNavigationIcon().setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
            }
            this.queueSubHeader.setTextColor(bodyColor);
            this.shuffleButton.setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
            this.deleteButton.setColorFilter(bodyColor, PorterDuff.Mode.SRC_ATOP);
            this.playListAdapter.setThemeColors(rgb);
            this.playListAdapter.notifyDataSetChanged();
            // The old divider is removed before the recoloured one is added, so the queue never
            // draws two dividers.
            this.playListRecycler.removeItemDecoration(this.itemDecoration);
            this.playListRecycler.addItemDecoration(createItemDecoration(dividerColor));
            // 3 is Gravity.LEFT and 1 is ClipDrawable.HORIZONTAL, so each bar fills from the left
            // in bodyColor as its level rises.
            ClipDrawable mSeekProgress = new ClipDrawable(new ColorDrawable(bodyColor), 3, 1);
            ClipDrawable mPlayProgress = new ClipDrawable(new ColorDrawable(bodyColor), 3, 1);
            this.seekProgressBar.setProgressDrawable(mSeekProgress);
            this.progressBar.setProgressDrawable(mPlayProgress);
            // Stored last, so the comparison above skips repeat calls with the same colour.
            this.lastBackgroundColor = rgb;
        }
    }

    /**
     * Fades the like, previous and queue buttons with v. The single-line lyric appears only over
     * the last tenth: v = 0.95 gives alpha 0.5, v = 1 gives 1, and v of 0.9 or less gives 0.
     */
    public void setContentAlpha(float v) {
        this.likeButton.setAlpha(v);
        this.preciousButton.setAlpha(v);
        if (v > 0.9) {
            this.singleLyricView.setAlpha((10.0f * v) - 9.0f);
        } else {
            this.singleLyricView.setAlpha(0.0f);
        }
        this.playListButton.setAlpha(v);
    }

    /**
     * Returns a new two-element array, background then secondary text colour; both are 0 before
     * any palette is applied.
     */
    public int[] getColors() {
        int[] colors = new int[]{this.backgroundColor, this.secondaryTextColor};
        return colors;
    }

    /**
     * Returns the play container's x and the bottom controller's y, each taken relative to its own
     * parent.
     */
    public int[] getPlayButtonLocation() {
        int[] location = new int[]{(int) this.playContainer.getX(), (int) this.bottomControllerLayout.getY()};
        return location;
    }

    public int[] getNextButtonLocation() {
        // Shifts both coordinates by 3 dp, for example 9 px at density 3.
        int[] location = new int[]{(int) (this.nextContainer.getX() + (3.0f * ScreenMetrics.getDensity())), (int) (this.bottomControllerLayout.getY() + (3.0f * ScreenMetrics.getDensity()))};
        return location;
    }

    public int[] getTitleSongLocation() {
        // The y value adds the name's offset in its layout, that layout's offset and the cover
        // frame height, measured below the cover frame's top.
        int[] location = new int[]{(int) this.songNameView.getX(), (int) (this.songNameView.getY() + this.songSingerLayout.getY() + this.albumFrame.getHeight())};
        return location;
    }

    public int[] getTitleSingerLocation() {
        int[] location = new int[]{(int) this.singerNameView.getX(), (int) (this.singerNameView.getY() + this.songSingerLayout.getY() + this.albumFrame.getHeight())};
        return location;
    }

    public boolean isFullLyricShown() {
        return this.fullLyricShown;
    }

    /**
     * Shows the cover and controls, and slides the toolbar down over 300 ms from 30 px above its
     * own height.
     */
    public void showControls() {
        this.albumFrame.setVisibility(View.VISIBLE);
        this.bottomControllerLayout.setVisibility(View.VISIBLE);
        ObjectAnimator y = ObjectAnimator.ofFloat(this.toolbar, "translationY", new float[]{(float) (-this.toolbar.getHeight() - 30), 0.0f});
        AnimatorSet set = new AnimatorSet();
        set.play(y);
        set.setDuration(300);
        set.start();
        this.toolbar.setVisibility(View.VISIBLE);
    }

    public void hideLyric() {
        setLyricRefreshing(false);
    }

    /**
     * Restarts lyric refresh only while the player is playing; a PlayerHelper failure is printed
     * and the lyric stays stopped.
     */
    public void showLyricIfPlaying() {
        try {
            if (PlayerHelper.getInstance().isPlaying()) {
                setLyricRefreshing(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE keeps the hidden views' space in the layout, so showing them again does not shift
     * other views.
     */
    public void hideControls() {
        this.albumFrame.setVisibility(View.INVISIBLE);
        this.bottomControllerLayout.setVisibility(View.INVISIBLE);
        this.toolbar.setVisibility(View.INVISIBLE);
    }

    public void hideSongSinger() {
        this.songSingerLayout.setVisibility(View.INVISIBLE);
    }

    public void showSongSinger() {
        this.songSingerLayout.setVisibility(View.VISIBLE);
    }

    public void setPanelListener(PlaybackStateCallback listener) {
        this.panelListener = listener;
    }

    public void clearPanelListener() {
        this.panelListener = null;
    }

    /**
     * Schedules a single ProgressTimerTask after 3000 ms unless one is already pending. The task
     * runs on the Timer's own thread.
     */
    final void startAutoHideTimer() {
        if (this.autoHideTimer == null) {
            this.autoHideTimer = new Timer();
            this.autoHideTimer.schedule(new ProgressTimerTask(this), 3000L);
        }
    }

    /**
     * Cancels and clears the timer so startAutoHideTimer can schedule a new one.
     */
    final void cancelAutoHideTimer() {
        if (this.autoHideTimer != null) {
            this.autoHideTimer.cancel();
            this.autoHideTimer = null;
        }
    }

    /**
     * Adding and removing favourites run as tasks on TaskExecutor instead of on the calling
     * thread.
     */
    void addFavoritesAsync(ArrayList<SongInfo> songsToAdd) {
        TaskExecutor.getInstance().execute(new AddFavoriteTask(this, songsToAdd));
    }

    void removeFavoritesAsync(ArrayList<SongInfo> songsToRemove) {
        TaskExecutor.getInstance().execute(new RemoveFavoriteTask(this, songsToRemove));
    }

    /**
     * Turns a pager page change into a player call, then refreshes the background for the new
     * page.
     */
    void handlePageChanged(int currentPage, int lastPage) {
        try {
            // A negative or unchanged page, a missing playlist or no pager list ends here without
            // touching the background.
            if (currentPage < 0 || PlayerHelper.getInstance().getPlayListCopy() == null || currentPage == lastPage || this.playingList == null) {
                return;
            }
            int size = this.playingList.size();
            if (size == 0) {
                return;
            }
            // The page just left is wrapped by the list size. For example, with 4 songs, lastPage
            // 6 gives 2, and if the player's index is 0, playAt(2) is called.
            int lastStart = lastPage % size;
            int positionDifference = PlayerHelper.getInstance().getPlayState();
            // Shuffle and single-song lists only resume. For longer lists, playAt is called
            // only when the player's index is valid and differs from the page just left.
            if (this.playMode == 105) {
                PlayerHelper.getInstance().resume();
            } else if (size == 1) {
                PlayerHelper.getInstance().resume();
            } else if (positionDifference >= 0 && positionDifference != lastStart) {
                PlayerHelper.getInstance().playAt(lastStart);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Also reached after a caught exception. A return inside the try above ends the method
        // before this point.
        if (lastPage >= 0) {
            updateBlurBackground();
        }
    }

    /**
     * Builds a divider of dividerSize in the given colour, starting after itemDecorationWidth, and
     * stores it in itemDecoration so it can be removed later.
     */
    private ListDividerDecoration createItemDecoration(int mDividerColor) {
        this.itemDecoration = new DividerBuilder(getActivity()).size(this.dividerSize).color(mDividerColor).margin(this.itemDecorationWidth, 0).build();
        return this.itemDecoration;
    }

    /** The lyric views' tip when the song has no lyric. */
    final void showNoLyricTips() {
        String tips = getString(R.string.player_lyric_none);
        this.singleLyricView.setDefaultTips(tips);
        this.fullLyricView.setDefaultTips(tips);
    }

    /** A palette dark enough for the mini player to take its colours while sliding. */
    public boolean isDarkPalette() {
        // 0 means no palette yet and counts as not dark. Opaque black is non-zero with luminance
        // 0, so it counts as dark.
        return this.backgroundColor != 0 && ColorUtils.calculateLuminance(this.backgroundColor) < 0.5;
    }

    public boolean dismissPopupMenus() {
        if (this.toolbar != null) {
            // Returns true whenever the toolbar exists, whether or not a popup was open.
            this.toolbar.dismissPopupMenus();
            return true;
        }
        return false;
    }
}
