/*
 * Hands songs to a separately installed music app for download, choosing the hand-off by that
 * app's version name. downloadSongs scans installed packages for the target package; if it is
 * found, a confirm dialog is shown unless the saved skip setting is on, and both that dialog's
 * callback and the skip path reach openByVersion, which picks a web-page deep link, a playlist
 * scheme or a download scheme. If the app is absent, a second dialog offers openMarket instead.
 */
package com.tencent.qqmusiclocalplayer.business.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.encoding.LogUtil;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.model.DownloadSongModel;
import com.tencent.qqmusiclocalplayer.model.PlaySongListModel;
import com.tencent.qqmusiclocalplayer.util.JsonUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载Music操作
 */

public class DownloadHelper {

    /**
     * 下载音乐
     */
    public static void downloadSong(Context context, SongInfo songInfo) {
        // Wraps one song in a list so both entry points share the checks and package lookup in
        // downloadSongs.
        if (context == null || songInfo == null) {
            return;
        }
        List<SongInfo> list = new ArrayList<>();
        list.add(songInfo);
        downloadSongs(context, list);
    }

    /**
     * 下载音乐
     */
    public static void downloadSongs(Context context, List<SongInfo> songList) {
        // A null context, null list or empty list is ignored silently.
        if (context == null || songList == null || songList.size() <= 0) {
            return;
        }
        // Flag 0 asks for package entries without extra details; the scan stops at the first entry
        // whose package name matches, leaving packageInfo null when none does.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        boolean isExist = false;
        PackageInfo packageInfo = null;
        for (int i=0; i<packageInfos.size(); i++) {
            if ("com.tencent.qqmusic".equals(packageInfos.get(i).packageName)) {
                isExist = true;
                packageInfo = packageInfos.get(i);
                break;
            }
        }
        if (isExist) {
            if (!AppSettings.getInstance().isNoMoreDownloadSongDialog()) {
                MaterialDialog dialog = new MaterialDialog.Builder(context)
                        .customView(R.layout.dialog_customview_content_checkbox, true)
                        .title(context.getResources().getString(R.string.dialog_download_song_title))
                        .positiveText(context.getResources().getString(R.string.dialog_text_done))
                        .onPositive(new DownloadConfirmCallback(context, songList, packageInfo))
                        .negativeText(context.getResources().getString(R.string.dialog_text_cancel))
                        .build();
                // The custom layout supplies the message text and a don't-ask-again checkbox; its
                // state is saved as soon as it changes, even if the dialog is then cancelled.
                TextView textView = (TextView) dialog.getCustomView().findViewById(R.id.content_dialog_custom);
                textView.setText(context.getResources().getString(R.string.dialog_download_song_content));
                CheckBox checkBox = (CheckBox) dialog.getCustomView().findViewById(R.id.checkbox_dialog_custom);
                checkBox.setOnCheckedChangeListener(new DownloadCheckListener());
                dialog.show();
            } else {
                openByVersion(context, songList, packageInfo);
            }
        } else {
            // Without the app installed, a plain content dialog offers the store listing;
            // cancelling does nothing further.
            new MaterialDialog.Builder(context)
                    .title(context.getResources().getString(R.string.dialog_download_qqmusic_title))
                    .content(context.getResources().getString(R.string.dialog_download_qqmusic_content))
                    .positiveText(context.getResources().getString(R.string.dialog_download_qqmusic_confirm))
                    .onPositive(new MarketOpenCallback(context))
                    .negativeText(context.getResources().getString(R.string.dialog_text_cancel))
                    .build().show();
        }
    }

    static void openMarket(Context context) {
        try {
            // Opens the store listing through the market scheme; NEW_TASK lets startActivity work
            // from a non-activity context, and a device with no store app only gets a toast and a
            // log entry.
            Uri uri = Uri.parse("market://details?id=" + "com.tencent.qqmusic");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (ActivityNotFoundException anfe) {
            ToastUtil.show(context, 0, R.string.toast_no_market);
            LogUtil.warn("DownloadHelper", "Couldn't launch the market !");
            LogUtil.error("DownloadHelper", anfe);
        }
    }

    /**
     * Expects the non-null package info that downloadSongs found; both the confirm callback and
     * the skip-dialog path call it.
     */
    static void openByVersion(Context context, List<SongInfo> songList, PackageInfo packageInfo) {
        // Only the first two dot-separated parts of versionName matter: 5.9.1 opens the web page,
        // 6.3 the playlist scheme, 6.5 or 7.0 the download scheme, and a non-numeric first part
        // keeps -1 and does nothing.
        String[] splitVersions = packageInfo.versionName.split("\\.");
        int firstVersion = -1;
        int secondVersion = 0;
        try {
            firstVersion = Integer.parseInt(splitVersions[0]);
        } catch (Exception e) {
            LogUtil.error("DownloadHelper", e);
        }
        if (firstVersion < 0) {
            return;
        }
        if (firstVersion < 6) {
            openWebPage(context, songList);
        } else {
            try {
                // A missing or non-numeric second part leaves 0, so a bare "6" goes to the
                // playlist scheme.
                secondVersion = Integer.parseInt(splitVersions[1]);
            } catch (Exception e) {
                LogUtil.error("DownloadHelper", e);
            }
            LogUtil.info("DownloadHelper", "secondVersion : " + secondVersion);
            if (firstVersion == 6 && secondVersion < 5) {
                openPlaylistScheme(context, songList);
            } else {
                openDownloadScheme(context, songList);
            }
        }
    }

    private static void openWebPage(Context context, List<SongInfo> songList) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        StringBuilder strBuilder = new StringBuilder();
        // Song ids are joined with %2C, the URL-encoded comma, and null entries are skipped, so
        // ids 12, null, 34 give k2=12%2C34.
        strBuilder.append("androidqqmusic://form=webpage&mid=23&k1=0&k2=");

        int count = 0;
        for (SongInfo songInfo : songList) {
            if (songInfo != null) {
                if(0 != count) {
                    strBuilder.append("%2C");
                }
                strBuilder.append(songInfo.getId());
                ++count;
            }
        }
        strBuilder.append("&download=1&action=download");
        Uri uri = Uri.parse(strBuilder.toString());
        intent.setData(uri);
        context.startActivity(intent);
    }

    private static void openPlaylistScheme(Context context, List<SongInfo> songList) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        // The list is wrapped in PlaySongListModel, serialized to JSON and URL-encoded into the p
        // parameter; if that fails, the URI is still launched with an empty p value.
        String uri = "qqmusic://qq.com/media/playSonglist?p=";
        PlaySongListModel dataModel = new PlaySongListModel();
        dataModel.setDataList(songList);
        try {
            String temp = JsonUtil.toJson2(dataModel);
            uri += URLEncoder.encode(temp, "UTF-8");
        } catch (Exception e) {
            LogUtil.error("DownloadHelper", e);
        }
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    private static void openDownloadScheme(Context context, List<SongInfo> songList) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        // Same packaging as the playlist scheme, but with DownloadSongModel and the downloadSong
        // path.
        String uri = "qqmusic://qq.com/media/downloadSong?p=";
        DownloadSongModel dataModel = new DownloadSongModel();
        dataModel.setDataList(songList);
        try {
            String temp = JsonUtil.toJson2(dataModel);
            uri += URLEncoder.encode(temp, "UTF-8");
        } catch (Exception e) {
            LogUtil.error("DownloadHelper", e);
        }
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }
}
