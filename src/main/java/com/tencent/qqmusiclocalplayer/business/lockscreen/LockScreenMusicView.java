/*
 * Drives the music part of a lock screen activity. It finds views by id in the activity's layout,
 * shows the clock, date, current song, album cover, favorite state and a one-line lyric, and
 * recolors them from the cover's palette color. The constructor wires views first, then the
 * listeners that touch them, then song info, lyric and date. Player, favorites and lyric listeners
 * plus a handler push later changes in. registerComponent and unregisterComponent pair up for the
 * clock broadcasts and settings observer, and release detaches the rest.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.music.common.AlbumSingerImageUrls;
import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadRequestBuilder;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.folder.FolderChangeListener;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.MyFavFolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.animation2.ProgressHolder;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.CurrentLyricLoadManager;
import com.tencent.qqmusiclocalplayer.ui.lyric.segment.LyricListener;
import com.tencent.qqmusiclocalplayer.ui.lyric.view.LyricScrollView;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LockScreenMusicView {
    public static String TAG;
    private TextView dateView;
    private String dateFormat;
    private boolean visible;
    View playNowBg;
    private View playNextBg;
    Context context;
    private TextView timeView;
    private TextView singerView;
    private TextView titleView;
    ImageView albumImage;
    ImageView albumImageBg;
    ProgressHolder playPauseDrawable;
    LyricScrollView lyricView;
    private ImageView previousButton;
    private ImageView playPauseButton;
    private ImageView playPauseBg;
    ImageView likeButton;
    ImageView likeAnimation;
    private FrameLayout playContainer;
    private boolean lyricEnabled;
    private int themeColor;
    Handler handler;
    public ContentObserver contentObserver;
    public BroadcastReceiver screenReceiver;
    /**
     * Favorites folder set in registerListeners. updateSongInfo and release dereference it, so it
     * must be set before either runs.
     */
    MyFavFolderManager musicManager;
    SongInfo currentSong;
    Calendar calendar;
    private String timeFormat;
    private ImageView nextButton;
    private FolderChangeListener songListener;
    private PlayStateListener playbackListener;
    private LyricListener lyricListener;
    Activity activity;

    static {
        LockScreenMusicView.TAG = "LockScreenMusicView";
    }

    /**
     * Static bridges let other classes in the package reach private methods; PaletteCallback calls
     * this one to recolor the view.
     */
    static void access$5100(LockScreenMusicView musicView, int color) {
        musicView.updateUiColor(color);
    }

    static void access$5800(LockScreenMusicView musicView, ArrayList list) {
        musicView.loadPlaylistInBackground(list);
    }

    static View access$6000(LockScreenMusicView musicView, int id) {
        return musicView.findView(id);
    }

    static void access$6300(LockScreenMusicView musicView, ArrayList list) {
        musicView.loadSongsInBackground(list);
    }

    /**
     * Order matters here. registerListeners uses buttons found by initViews, updateSongInfo needs
     * musicManager from registerListeners, and initLyric needs lyricView. The listener and handler
     * fields are built first so they exist when registered.
     */
    public LockScreenMusicView(Activity activity, Context context) {
        super();
        this.playPauseDrawable = new ProgressHolder();
        this.lyricEnabled = true;
        this.songListener = new FavoriteResultCallback(this);
        this.playbackListener = new PlaybackStateListener(this);
        this.lyricListener = new LockScreenLyricListener(this);
        this.handler = new MusicRefreshHandler(this);
        LogUtil.info(TAG, "created");
        this.context = context;
        this.activity = activity;
        this.initViews();
        this.registerListeners();
        this.updateSongInfo();
        this.initLyric();
        this.refreshDate();
    }

    /**
     * Only playPauseButton is null-checked. playContainer and lyricView are used at once, so the
     * layout must contain those ids.
     */
    public void initViews() {
        this.dateView = (TextView)this.findView(R.id.date);
        // Month, day and short weekday; the fifth of March formats as 3月5日 followed by the
        // locale's weekday abbreviation.
        this.dateFormat = "M月d日 EEE";
        this.timeView = (TextView)this.findView(R.id.time);
        this.calendar = Calendar.getInstance();
        this.updateTimeFormat();
        // Fonts are best effort: if loading throws, the exception is swallowed and the default
        // typefaces stay. A failing asset also skips the system font, since both loads share one
        // try.
        try {
            Typeface thinTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Thin.ttf");
            Typeface regularTypeface = Typeface.createFromFile("system/fonts/Roboto-Regular.ttf");
            if(thinTypeface != null) {
                this.timeView.setTypeface(thinTypeface);
            }

            if(regularTypeface != null) {
                this.dateView.setTypeface(regularTypeface);
            }
        }
        catch(Exception e) {}

        this.singerView = (TextView)this.findView(R.id.singer_name);
        this.titleView = (TextView)this.findView(R.id.song_name);
        this.albumImage = (ImageView)this.findView(R.id.album_image);
        this.albumImageBg = (ImageView)this.findView(R.id.album_image_bg);
        this.likeAnimation = (ImageView)this.findView(R.id.like_animation);
        this.likeButton = (ImageView)this.findView(R.id.music_like);
        this.previousButton = (ImageView)this.findView(R.id.music_play_precious);
        this.nextButton = (ImageView)this.findView(R.id.music_play_next);
        this.playContainer = (FrameLayout)this.findView(R.id.btn_miniplayer_play_container);
        this.playContainer.setOnClickListener(new PlayButtonClickListener(this));
        this.playPauseBg = (ImageView)this.findView(R.id.play_pause_bg);
        this.playPauseButton = (ImageView)this.findView(R.id.play_pause);
        // The icon starts tinted with the light default palette color; updateUiColor later
        // multiplies it by the cover color instead.
        if(this.playPauseButton != null) {
            this.playPauseDrawable.setColorFilter(this.activity.getResources().getColor(R.color.album_default_palette_color_light), PorterDuff.Mode.MULTIPLY);
            this.playPauseButton.setImageDrawable(this.playPauseDrawable);
            try {
                if(PlayerHelper.getInstance().isPlaying()) {
                    this.playPauseDrawable.setPaused(false);
                }
                else {
                    this.playPauseDrawable.setPlaying(false);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        // Scrolling is disabled here; the view is advanced only through startRefresh and
        // updateTime.
        this.lyricView = ((LyricScrollView)this.findView(R.id.single_lyric));
        this.lyricView.setScrollEnable(false);
        this.playNowBg = this.findView(R.id.play_now_bg);
        this.playNextBg = this.findView(R.id.play_next_bg);
    }

    /**
     * Only the constructor calls this, so the date shown is the one at creation time. An
     * OutOfMemoryError while formatting is logged and swallowed, like other exceptions.
     */
    private void refreshDate() {
        if(this.dateView != null) {
            try {
                this.dateView.setText(DateFormat.format(this.dateFormat, new Date()));
            }
            catch(OutOfMemoryError e) {
                LogUtil.warn(TAG, "refreshDate oom");
            }
            catch(Exception e) {
                LogUtil.warn(TAG, "\u3010LockScreenMusicView->refreshDate\u3011->Something wrong: " + e);
            }
        }
    }

    private View findView(int id) {
        if(this.activity == null) {
            LogUtil.warn(TAG, "\u3010LockScreenMusicView->findViewById\u3011->Context is Null!");
            return null;
        }

        return this.activity.findViewById(id);
    }

    /**
     * With a 24-hour system setting, 13:05 shows as 13:05; otherwise it shows as 1:05 with no
     * AM/PM. A null context leaves the previous pattern unchanged.
     */
    final void updateTimeFormat() {
        if(this.context != null) {
            this.timeFormat = (DateFormat.is24HourFormat(this.context) ? "kk:mm" : "h:mm");
        }
    }

    /**
     * Player registration failures are only logged. The favorites cast, however, needs
     * FolderManager to return a MyFavFolderManager for this id, or a ClassCastException leaves the
     * click handlers unset.
     */
    public void registerListeners() {
        try {
            PlayerHelper.getInstance().addListener(this.playbackListener);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        this.musicManager = (MyFavFolderManager)FolderManager.getFolder(268435459);
        this.musicManager.addListener(this.songListener);
        this.likeButton.setOnClickListener(new FavoriteClickListener(this));
        this.previousButton.setOnClickListener(new PrevClickListener(this));
        this.nextButton.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Queues an AddFavoriteTask holding the list on the TaskExecutor singleton; the method below
     * does the same with a RemoveFavoriteTask.
     */
    private void loadPlaylistInBackground(ArrayList<SongInfo> playlist) {
        TaskExecutor.getInstance().execute(new AddFavoriteTask(this, playlist));
    }

    private void loadSongsInBackground(ArrayList<SongInfo> playlist) {
        TaskExecutor.getInstance().execute(new RemoveFavoriteTask(this, playlist));
    }

    /**
     * Shows title, singer, cover and like icon for the player's current song. With no song nothing
     * changes, and if the read throws, the previous song stays. Only type 0 songs show the like
     * button, pink when already a favorite and black otherwise; other types hide it as INVISIBLE,
     * which keeps its space.
     */
    final void updateSongInfo() {
        int likeResId;
        try {
            this.currentSong = PlayerHelper.getInstance().getCurrentSong();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        if(this.currentSong != null) {
            this.titleView.setText(this.currentSong.getName());
            this.singerView.setText(this.currentSong.getSinger());
            this.updateAlbumImage();
            if(this.currentSong.getType() != 0) {
                this.likeButton.setVisibility(4);
                return;
            }

            this.likeButton.setVisibility(0);
            try {
                if(!this.musicManager.isFavorite(PlayerHelper.getInstance().getCurrentSong())) {
                    likeResId = R.drawable.ic_favorite_black;
                }
                else {
                    likeResId = R.drawable.ic_favorite_pink;
                }

                this.likeButton.setImageResource(likeResId);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the cover first so the loaders can fade it in once a color is known; with no song, or
     * a failing player, it stays hidden. Type 0 songs go through loadDefaultAlbumImage, and any
     * other type through loadAlbumImage.
     */
    private void updateAlbumImage() {
        this.albumImage.setAlpha(0.0f);
        SongInfo song;
        try {
            song = PlayerHelper.getInstance().getCurrentSong();
        }
        catch(Exception e) {
            e.printStackTrace();
            song = null;
        }

        if(song != null) {
            if(song.getType() != 0) {
                this.loadAlbumImage(song);
            }
            else {
                this.loadDefaultAlbumImage(song);
            }
        }
    }

    /**
     * Starts loading the large cover URL right away. With a palette cached under the online album
     * key, it recolors and fades in at once. Otherwise a second request for the same URL carries a
     * PaletteColorListener that handles the color.
     */
    private void loadAlbumImage(SongInfo song) {
        String albumUrl;
        albumUrl = AlbumSingerImageUrls.getT002Large(song.getAlbumMid());
        new ImageLoadRequestBuilder().setContext(this.activity).setUrl(albumUrl).setImageView(this.albumImage).setPlaceholder(AppUtil.getAlbumIconRes()).setEffectOption(0).setSkipNetwork(false).build().load();
        SimplePaletteColor color = PaletteCache.getInstance().getPalette(PaletteHelper.onlineAlbumKey(song.getAlbumId()));
        if(color != null) {
            this.updateUiColor(color.getRgb());
            albumImage.animate().alpha(1.0f).setDuration(200).setListener(new CoverImageAnimatorListener(this));
        }
        else {
            new ImageLoadRequestBuilder().setContext(this.activity).setUrl(albumUrl).setImageView(this.albumImage).setCallback(new PaletteColorListener(this, song)).setPlaceholder(AppUtil.getAlbumIconRes()).build().load();
        }
    }

    /**
     * Builds an Album from the song's album and singer fields and loads it; PaletteCallback then
     * caches the palette, recolors the view and fades the cover in.
     */
    private void loadDefaultAlbumImage(SongInfo song) {
        Album album = new Album(song.getAlbumId(), song.getAlbum(), song.getSingerName(), song.getSingerId(), 1, 1);
        ImageLoadUtils.loadAlbumWithCallback(this.activity, album, this.albumImage, new PaletteCallback(this, album));
    }

    /**
     * If word lyrics are already loaded, it starts refreshing and seeks to the playback position.
     * Otherwise, when a song exists, it adds id 3 to the load manager, the same id that
     * resumeLyric adds and that pauseLyric and release remove.
     */
    private void initLyric() {
        CurrentLyricLoadManager.getInstance().addListener(this.lyricListener);
        if(this.lyricView.hasWordLyricLoaded()) {
            this.lyricView.startRefresh();
            try {
                this.lyricView.updateTime(PlayerHelper.getInstance().getCurrentPosition());
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                if(PlayerHelper.getInstance().getCurrentSong() != null) {
                    CurrentLyricLoadManager.getInstance().addSongId(3);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks the lyric view up again because pauseLyric clears it. Showing needs lyricEnabled; with
     * visible true but lyrics paused, control falls through to the stop branch.
     */
    public void setLyricVisible(boolean visible) {
        if(visible && this.isLyricEnabled()) {
            this.lyricView = ((LyricScrollView)this.findView(R.id.single_lyric));
            this.lyricView.startRefresh();
            return;
        }

        if(this.lyricView != null) {
            this.lyricView.stopRefresh();
        }
    }

    private boolean isLyricEnabled() {
        return this.lyricEnabled;
    }

    public synchronized void setVisibleFlag(boolean v) {
        this.visible = v;
    }

    /**
     * Each registration happens only while its field is null, so repeated calls do not register
     * twice. The time is shown at once because TIME_TICK arrives only at the next minute boundary.
     */
    public void registerComponent() {
        if(this.screenReceiver == null) {
            this.screenReceiver = new TimezoneChangeReceiver(this, this.context);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.TIME_TICK");
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            this.context.registerReceiver(this.screenReceiver, filter);
        }

        if(this.contentObserver == null) {
            this.contentObserver = new FormatChangeObserver(this, this.context);
            // The true flag also watches descendant URIs, so any system setting change notifies
            // the observer.
            this.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.contentObserver);
        }

        this.refreshTime();
    }

    /**
     * Fields are nulled after unregistering, so a second call does nothing rather than
     * unregistering the receiver again, which throws IllegalArgumentException. It also lets
     * registerComponent register anew.
     */
    public void unregisterComponent() {
        LogUtil.info(TAG, "unregisterComponent");
        if(this.screenReceiver != null) {
            this.context.unregisterReceiver(this.screenReceiver);
        }

        if(this.contentObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(this.contentObserver);
        }

        this.contentObserver = null;
        this.screenReceiver = null;
    }

    public void onResume() {
    }

    /**
     * Re-adds id 3 but does not restore lyricView; setLyricVisible(true) looks the view up again.
     */
    public void resumeLyric() {
        this.lyricEnabled = true;
        CurrentLyricLoadManager.getInstance().addSongId(3);
    }

    /**
     * Clearing lyricView makes updateUiColor skip lyric colors until setLyricVisible(true) finds
     * the view again.
     */
    public void pauseLyric() {
        this.lyricEnabled = false;
        CurrentLyricLoadManager.getInstance().removeSongId(3);
        if(this.lyricView != null) {
            this.lyricView.stopRefresh();
            this.lyricView = null;
        }
    }

    /**
     * Undoes registerListeners and initLyric. The clock receiver and settings observer are left to
     * unregisterComponent, which must be called separately.
     */
    public void release() {
        try {
            PlayerHelper.getInstance().removeListener(this.playbackListener);
        }
        catch(Exception e1) {
            LogUtil.error(TAG, e1);
        }

        CurrentLyricLoadManager.getInstance().removeListener(this.lyricListener);
        CurrentLyricLoadManager.getInstance().removeSongId(3);
        if(this.lyricView != null) {
            this.lyricView.stopRefresh();
            this.lyricView = null;
        }

        this.musicManager.removeListener(this.songListener);
    }

    /**
     * playNextBg takes the raw color and fades in over 500 ms, with the color handed to
     * BackgroundColorAnimatorListener. Clock, date and buttons take the contrasting overlay color,
     * and the lyric takes the overlay and shadow colors. The play icon is multiplied by the raw
     * color.
     */
    private void updateUiColor(int bgColor) {
        int shadowColor = AppUtil.getContrastShadowColor(bgColor);
        playNextBg.setAlpha(0.0f);
        playNextBg.setBackgroundColor(bgColor);
        playNextBg.animate().alpha(1.0f).setDuration(500).setListener(new BackgroundColorAnimatorListener(this, bgColor));
        LogUtil.info(TAG, bgColor + "UpdateUIColor");
        this.themeColor = AppUtil.getContrastOverlayColor(bgColor);
        AppUtil.getContrastAltShadowColor(bgColor);
        if(lyricView != null) {
        	lyricView.setLyricPadding(this.themeColor, 0);
        	lyricView.setOtherColor(shadowColor);
        }

        this.timeView.setTextColor(this.themeColor);
        this.dateView.setTextColor(this.themeColor);
        this.nextButton.setColorFilter(this.themeColor, PorterDuff.Mode.SRC_ATOP);
        this.previousButton.setColorFilter(this.themeColor, PorterDuff.Mode.SRC_ATOP);
        this.playPauseDrawable.setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
        this.playPauseBg.setColorFilter(this.themeColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Floats the heart overlay up from the like button. First it rises 70 px; then it grows to
     * 1.5x, rises 20 px more and fades out. setDuration(500) applies to every child, so the whole
     * run takes about a second.
     */
    final void playLikeAnimation() {
        new ObjectAnimator();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.likeAnimation, "scaleX", new float[]{1.0f, 1.5f});
        new ObjectAnimator();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.likeAnimation, "scaleY", new float[]{1.0f, 1.5f});
        ObjectAnimator transUpY = ObjectAnimator.ofFloat(this.likeAnimation, "translationY", new float[]{this.likeButton.getTranslationY() - 70, this.likeButton.getTranslationY() - 90});
        ObjectAnimator transDownY = ObjectAnimator.ofFloat(this.likeAnimation, "translationY", new float[]{this.likeButton.getTranslationY(), this.likeButton.getTranslationY() - 70});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.likeAnimation, "Alpha", new float[]{1.0f, 0.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        this.likeAnimation.setVisibility(0);
        animatorSet.play(scaleX).with(scaleY).with(transUpY).with(alpha).after(transDownY);
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new ResetViewAnimatorListener(this));
    }

    /**
     * Resets the shared calendar to now and formats it with timeFormat, which updateTimeFormat
     * must already have set.
     */
    final void refreshTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        CharSequence chars = DateFormat.format(this.timeFormat, this.calendar);
        this.timeView.setText(chars);
    }
}
