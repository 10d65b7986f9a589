/*
 * Builds the player's ongoing notification from two custom RemoteViews layouts, a compact one and
 * an expanded one, for the current song. getNotification keeps the current song and its cover
 * bitmap in static fields. When the song changes or a refresh is forced, it clears the cover,
 * resolves a picture path and hands it to NotificationRefreshTask. That task loads the bitmap on
 * an executor, calls back into buildNotification and shows the result. buildNotification creates
 * the channel, fills both views, sets flags and a launcher intent. The views are coloured from an
 * album palette when the palette setting is on, or from default styles when it is off.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.music.common.AlbumSingerImageUrls;
import com.tencent.encoding.LogUtil;
import com.tencent.encoding.StringUtils;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.business.album.ImageUrlCacheManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.notification.NotificationUtil;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palette.PaletteExtractor;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

@SuppressLint("NewApi")
public final class PlayerNotificationUtils {

    private static int retryCount = 0;

    private static int lastPriority = 0;
    private static int spareFlagA = 0;
    private static int spareFlagB = 0;

    /**
     * Latest compact views; every createMiniViews call replaces it.
     */
    private static RemoteViews notificationViews;
    /**
     * Song whose cover cachedCover belongs to, compared with equals.
     */
    private static SongInfo currentSong;
    /**
     * Package-private so NotificationRefreshTask can store the loaded bitmap; null makes the next
     * getNotification call schedule a load.
     */
    static Bitmap cachedCover;

    /**
     * Synchronized on the class. It returns null for a null song. With force it also returns null
     * every time, because force clears the cover and the task shows the notification itself later.
     * Otherwise it returns a notification built now, with or without the cached cover.
     */
    public static synchronized Notification getNotification(Context context, SongInfo song, boolean force) {
        if (song == null) {
            return null;
        }

        // A different song or a forced refresh drops the old cover so it is never shown beside the
        // wrong track.
        if (currentSong == null || !song.equals(currentSong) || force) {
            currentSong = song;
            cachedCover = null;
        }

        Notification notification = null;

        if (cachedCover == null) {
            Album album = FolderManager.getFolder(268435456).getAlbum(song.getAlbumId());
            String path = album == null ? null : album.getLocalPicPath();

            // No local album picture: type 0 songs use the URL cached under the album key; other
            // types use a remote large-image URL built from the album mid. The path may still be
            // null and is passed on as is.
            if (path == null) {
                if (currentSong.getType() == 0) {
                    String key = ImageUrlCacheManager.albumKey(song.getAlbumId());
                    path = ImageUrlCacheManager.getInstance().getUrl(key);
                } else {
                    path = AlbumSingerImageUrls.getT002Large(currentSong.getAlbumMid());
                }
            }
            // The cover, a local picture too, is loaded off the calling thread (Glide refuses the
            // main thread). A forced refresh builds nothing here; otherwise the notification is
            // built now with a null cover, so it shows default art until the task replaces it.
            loadCoverAsync(context, path, song);
            if (!force) {
                notification = buildNotification(context, song, cachedCover);
            }
        } else {
            // Cover already loaded for this song: build directly and schedule no task.
            notification = buildNotification(context, song, cachedCover);
        }

        return notification;
    }

    /**
     * Each call submits a new task, so quick song changes queue one load per change.
     */
    private static void loadCoverAsync(Context context, String path, SongInfo song) {
        TaskExecutor.getInstance().execute(new NotificationRefreshTask(context, path, song));
    }

    /**
     * Called from getNotification under the class lock and from NotificationRefreshTask on its
     * executor thread.
     */
    static Notification buildNotification(Context context, SongInfo song, Bitmap cover) {
        // From Android 8 a notification needs a channel, or the service's startForeground fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("player", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The channel id must match the one created above.
        Notification notification = new NotificationCompat.Builder(context, "player").build();
        // The expanded view and maximum priority are set only from Jelly Bean on; earlier versions
        // get only the compact view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = createLargeViews(context, song, cover);
            notification.priority = Notification.PRIORITY_MAX;
        }

        notification.contentView = createMiniViews(context, song, cover);
        // The notification is ongoing and cannot be cleared. Alert-once keeps rebuilds, such as
        // when the cover arrives, from alerting again. Lights are switched off explicitly.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE
                | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
        notification.flags &= ~Notification.FLAG_SHOW_LIGHTS;
        notification.icon = R.drawable.icon_notification;
        notification.tickerText = song.getName();

        // Tapping the notification opens the launcher activity. RESET_TASK_IF_NEEDED brings an
        // existing task forward rather than stacking a new one.
        Intent openPlayerIntent = new Intent("android.intent.action.MAIN");
        openPlayerIntent.addCategory("android.intent.category.LAUNCHER");
        openPlayerIntent.setClassName(context, StringUtils.getLauncherClassName(context));
        openPlayerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent openPlayerPendingIntent = PendingIntent.getActivity(context, 0, openPlayerIntent, PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = openPlayerPendingIntent;

        return notification;
    }
    /**
     * Used when the palette setting is off: theme-default text colours plus a fixed button tint
     * from resources.
     */
    private static void applyMiniStyle(RemoteViews views ,Context context){
        NotificationUtil.setDefaultTitleColor(views, R.id.trackname);
        NotificationUtil.setDefaultContentColor(views, R.id.artistalbum);
        views.setInt(R.id.btnPause, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
        views.setInt(R.id.btnNext, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
        views.setInt(R.id.btnExit, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
    }
    /**
     * Builds a fresh RemoteViews on each call and also stores it in notificationViews.
     */
    private static RemoteViews createMiniViews(Context context, SongInfo song, Bitmap cover) {
        // From Honeycomb MR2 on, the layout has working buttons; older versions get the old layout
        // with no click intents, while text and cover are still set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            notificationViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_player_mini);
            // Each button broadcasts its own action. All use request code 0, but the differing
            // actions keep the PendingIntents from matching one another.
            Intent intent = new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR");
            PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notificationViews.setOnClickPendingIntent(R.id.btnPause, playPendingIntent);
            notificationViews.setViewVisibility(R.id.btnPause, View.VISIBLE);

            intent = new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_NEXT_TASKBAR");
            PendingIntent forwardPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notificationViews.setOnClickPendingIntent(R.id.btnNext, forwardPendingIntent);

            intent = new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_CLOSE_TASKBAR");
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notificationViews.setOnClickPendingIntent(R.id.btnExit, closePendingIntent);
            notificationViews.setViewVisibility(R.id.btnExit, View.VISIBLE);
            // In default mode the layout's own pause-button image stays. DJ or local mode shows
            // the stop icon; any other mode shows the play icon.
            if (!PlayModeUtil.isDefaultMode()) {

                if (PlayModeUtil.isDjMode() || PlayModeUtil.isLocalMode()) {
                    notificationViews.setImageViewResource(R.id.btnPause, R.drawable.btn_notification_player_stop);
                } else {
                    notificationViews.setImageViewResource(R.id.btnPause, R.drawable.btn_notification_player_play);
                }
            }
        } else {
            notificationViews = new RemoteViews(context
                    .getPackageName(), R.layout.view_notification_player_old);
        }

        notificationViews.setTextViewText(R.id.trackname, song.getName());
        notificationViews.setTextViewText(R.id.artistalbum, song.getSinger());
        // A recycled bitmap cannot be drawn, so it is treated like a missing cover.
        if (cover != null && !cover.isRecycled()) {
            notificationViews.setImageViewBitmap(R.id.icon, cover);
            notificationViews.setViewVisibility(R.id.album_logo, View.VISIBLE);
            // The Album built here serves only to supply the palette cache key.
            if (AppSettings.getInstance().isPaletteNotify()) {
                Album album1 = new Album(song.getAlbumId(), song.getAlbum(), song.getSingerName(), song.getSingerId(), 1, 1);
                album1.setMid(song.getAlbumMid());
                SimplePaletteColor colorPalette = PaletteCache.getInstance().getPalette(PaletteHelper.albumKey(album1.getId()));
                int result = 0;
                // A cached palette colour for the album is preferred; otherwise the first colour
                // extracted from the cover is used.
                if (colorPalette != null) {
                    result = colorPalette.getRgb();
                } else {
                    result = PaletteExtractor.extractPalette(cover)[0];
                }
                LogUtil.info("PlayerNotificationUtils", " the notification palette color :" + result);
                notificationViews.setInt(R.id.notification_mini, "setBackgroundColor", result);
                // Text and button tints are derived from the background colour so they stay
                // readable on it.
                notificationViews.setTextColor(R.id.trackname, AppUtil.getContrastOverlayColor(result));
                notificationViews.setTextColor(R.id.artistalbum, AppUtil.getContrastAltShadowColor(result));
                notificationViews.setInt(R.id.btnPause, "setColorFilter", AppUtil.getContrastOverlayColor(result));
                notificationViews.setInt(R.id.btnNext, "setColorFilter", AppUtil.getContrastOverlayColor(result));
                notificationViews.setInt(R.id.btnExit, "setColorFilter", AppUtil.getContrastOverlayColor(result));
            } else {
                applyMiniStyle(notificationViews, context);
            }
        } else {
            // No usable cover: default artwork, and the album logo is hidden.
            notificationViews.setImageViewResource(R.id.icon, R.drawable.icon_album_default);
            notificationViews.setViewVisibility(R.id.album_logo, View.GONE);
            // With the palette setting on but no cover, a fixed white background and lock-screen
            // text colours replace the palette colours.
            if (AppSettings.getInstance().isPaletteNotify()) {
                notificationViews.setInt(R.id.notification_mini,
                        "setBackgroundColor", context.getResources().getColor(R.color.white));
                notificationViews.setTextColor(R.id.trackname, context.getResources().getColor(R.color.lockscreen_songNameText_color));
                notificationViews.setTextColor(R.id.artistalbum, context.getResources().getColor(R.color.lockscreen_singerNameText_color));
                notificationViews.setInt(R.id.btnPause, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
                notificationViews.setInt(R.id.btnNext, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
                notificationViews.setInt(R.id.btnExit, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
                notificationViews.setInt(R.id.btnExit, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
            }else {
                applyMiniStyle(notificationViews,context);
            }

        }

        return notificationViews;
    }

    /**
     * Same steps as createMiniViews on the expanded layout, with a previous-track button added.
     * There is no version branch because buildNotification calls this only from Jelly Bean on. The
     * views are local and not kept in a field.
     */
    private static RemoteViews createLargeViews(Context context, SongInfo song, Bitmap cover) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_notification_player_large);
        {
            PendingIntent playpausePendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR"), PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.notif_play_btn, playpausePendingIntent);
            views.setViewVisibility(R.id.notif_play_btn, View.VISIBLE);

            PendingIntent forwardPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_NEXT_TASKBAR"), PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.notif_next_btn, forwardPendingIntent);

            // Previous-track exists only in the expanded view.
            PendingIntent backwardPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_PREVIOUS_TASKBAR"), PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.notif_prev_btn, backwardPendingIntent);

            PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_CLOSE_TASKBAR"), PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.notif_close_button, closePendingIntent);
            views.setViewVisibility(R.id.notif_close_button, View.VISIBLE);

            // Play-button icon chosen by play mode exactly as in the compact view.
            if (!PlayModeUtil.isDefaultMode()) {

                if (PlayModeUtil.isDjMode() || PlayModeUtil.isLocalMode()) {
                    views.setImageViewResource(R.id.notif_play_btn, R.drawable.btn_notification_player_stop);
                } else {
                    views.setImageViewResource(R.id.notif_play_btn, R.drawable.btn_notification_player_play);
                }
            }

        }

        views.setTextViewText(R.id.notif_track, song.getName());
        views.setTextViewText(R.id.notif_artist, song.getSinger());

        // Cover and palette handling mirror the compact view, using the expanded layout's view
        // ids.
        if (cover != null && !cover.isRecycled()) {
            views.setImageViewBitmap(R.id.album_cover, cover);
            views.setViewVisibility(R.id.album_logo, View.VISIBLE);
            if (AppSettings.getInstance().isPaletteNotify()) {
                Album album1 = new Album(song.getAlbumId(), song.getAlbum(), song.getSingerName(), song.getSingerId(), 1, 1);
                album1.setMid(song.getAlbumMid());
                SimplePaletteColor colorPalette = PaletteCache.getInstance().getPalette(PaletteHelper.albumKey(album1.getId()));
                int result = 0;
                if (colorPalette != null) {
                    result = colorPalette.getRgb();
                } else {
                    // Extracted again here when no palette is cached, because the compact view's
                    // result is not kept.
                    result = PaletteExtractor.extractPalette(cover)[0];
                }
                LogUtil.info("PlayerNotificationUtils", " the big notification palette color :" + result);
                views.setInt(R.id.notification_large, "setBackgroundColor", result);
                views.setTextColor(R.id.notif_track, AppUtil.getContrastOverlayColor(result));
                views.setTextColor(R.id.notif_artist, AppUtil.getContrastAltShadowColor(result));
                views.setInt(R.id.notif_prev_btn, "setColorFilter", AppUtil.getContrastOverlayColor(result));
                views.setInt(R.id.notif_play_btn, "setColorFilter", AppUtil.getContrastOverlayColor(result));
                views.setInt(R.id.notif_next_btn, "setColorFilter", AppUtil.getContrastOverlayColor(result));
                views.setInt(R.id.notif_close_button, "setColorFilter", AppUtil.getContrastOverlayColor(result));
            } else {
                applyLargeStyle(views, context);
            }
        } else {
            // Default artwork with the logo hidden, as in the compact view.
            views.setImageViewResource(R.id.album_cover, R.drawable.icon_album_default);
            views.setViewVisibility(R.id.album_logo, View.GONE);
            if (AppSettings.getInstance().isPaletteNotify()) {
                views.setInt(R.id.notification_large,
                        "setBackgroundColor", context.getResources().getColor(R.color.white));
                views.setTextColor(R.id.notif_track, context.getResources().getColor(R.color.lockscreen_songNameText_color));
                views.setTextColor(R.id.notif_artist, context.getResources().getColor(R.color.lockscreen_singerNameText_color));
                views.setInt(R.id.notif_prev_btn, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
                views.setInt(R.id.notif_play_btn, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
                views.setInt(R.id.notif_next_btn, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
                views.setInt(R.id.notif_close_button, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
            }else {
                applyLargeStyle(views,context);
            }

        }

        return views;
    }
    /**
     * Default styling for the expanded view when the palette setting is off, covering all four
     * buttons including previous.
     */
    private static void applyLargeStyle(RemoteViews views , Context context){
        NotificationUtil.setDefaultTitleColor(views, R.id.notif_track);
        NotificationUtil.setDefaultContentColor(views, R.id.notif_artist);
        views.setInt(R.id.notif_prev_btn, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
        views.setInt(R.id.notif_play_btn, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
        views.setInt(R.id.notif_next_btn, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
        views.setInt(R.id.notif_close_button, "setColorFilter", context.getResources().getColor(R.color.notification_button_color));
    }
}
