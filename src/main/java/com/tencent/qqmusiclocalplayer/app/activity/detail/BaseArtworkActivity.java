/*
 * Lets a subclass replace an artist's or album's cover by picking a gallery image, cropping it
 * into a file and saving that file's path in the user database. pickArtistImage or pickAlbumImage
 * loads the record, creates an empty timestamped .jpg in the cover directory and starts the picker
 * with request code 1. onActivityResult hands the chosen image to cropImage, which starts the crop
 * with code 2, writing into that same file. The code-2 result tells artist from album by the file
 * name prefix, updates the database, deletes the previous cover and calls onCoverUpdated. A static
 * count of started instances also triggers a playlist reload and an image URL cache save.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.tencent.storage.SafeFile;
import com.tencent.storage.StoragePathManager;
import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.album.ImageUrlCacheManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;

import java.io.File;
import java.io.IOException;

/**
 * 本Activity实现图片选择功能，并需要由其他Activity继承。
 */
public abstract class BaseArtworkActivity extends com.afollestad.appthemeengine.ATEActivity {
    /**
     * Shared by all instances: counts activities between onStart and onStop, so 0 means none of
     * them is currently started.
     */
    public static int activeCount = 0;
    private final String logTag = "BaseActivity";
    private final String imageMimeType = "image/*";         // 图片mineType
    private final String jpgSuffix = ".jpg";                // jpg后缀
    private final String customDir = "custom/";         // customdir
    private final String artistDir = "artist/";         // artist dir
    private final String albumPrefix = "album-";            // album 前缀
    private final String artistPrefix = "artist-";          // artist 前缀
    protected UserDBAdapter database;
    /**
     * Set by the pick methods and read back in onActivityResult, so the pick, crop and result
     * steps all use the same file; a later pick overwrites both fields.
     */
    private File outputFile;                                // 输出到文件(file)
    private Uri outputUri;                                  // 输出到文件(uri)
    /**
     * Copy loaded from the database when picking starts; its local pic path is the old cover that
     * is deleted after a successful crop.
     */
    private Artist currentArtist;                           // 当前艺术家(封面修改使用)
    private Album currentAlbum;                             // 当前专辑（封面修改使用）
    /**
     * Starting value only; cropImage replaces both sizes with the display width before every crop.
     */
    private int outputWidth = 1000;                         // 输出宽度
    private int outputHeight = 1000;                        // 输出高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init database
        database = new UserDBAdapter(MusicApplication.getAppContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A keepScreenOn request lasts only while the activity is in the foreground.
        releaseScreenOn();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The count goes up before the check, so the reload is considered only when the first
        // started instance moves the count from 0 to 1.
        activeCount++;
        if (activeCount == 1)
            if (PlaylistSongFolderManager.initialized) {
                // The flag is cleared before the task is queued, so a later onStart does not queue
                // another reload unless the flag is set again.
                PlaylistSongFolderManager.initialized = false;
                TaskExecutor.getInstance().execute(new FolderUpdateTask(this));
            }
    }

    @Override
    protected void onStop() {
        // The count goes down before super.onStop; once it reaches 0 or below, no instance is
        // started and the image URL cache is saved.
        activeCount--;
        super.onStop();
        if (activeCount <= 0) {
            LogUtil.i(logTag, "onStop isBackground : " + getClass().getSimpleName());
            ImageUrlCacheManager.getInstance().save();
        }
    }


    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void releaseScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 选择艺术家头像
     *
     * @param artist 当前选中的艺术家
     */
    public void pickArtistImage(Artist artist) {
        new ClickStatistics(30425);
        // Nothing happens for a null artist or a null or empty name, and also when the database
        // has no row for the artist's id.
        if (artist != null && artist.getName() != null && !artist.getName().isEmpty()) {
            currentArtist = database.getArtist(artist.getId());
            if (currentArtist == null) {
                return;
            }
            String coverDir = StoragePathManager.getPathByType(4);
            File coverDit = new File(coverDir);
            if (!coverDit.exists()) {
                coverDit.mkdirs();
                SafeFile noMedia = new SafeFile(coverDir + ".nomedia");
                try {
                    noMedia.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The timestamp gives each pick a new name, such as coverDir + "artist-<millis>.jpg";
            // onActivityResult later relies on the "artist-" prefix to recognise an artist cover.
            String artistCover = coverDir + artistPrefix + System.currentTimeMillis() + jpgSuffix;
            outputFile = new File(artistCover);
            outputUri = Uri.fromFile(outputFile);
            try {
                // Any existing file is replaced with an empty one for the crop to write into; an
                // IOException is only printed, and the picker still starts.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Request code 1 routes the chosen image back to onActivityResult, which forwards it
            // to cropImage.
            final Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 提供专辑封面修改操作。
     *
     * @param album 需要修改封面的专辑
     */
    public void pickAlbumImage(Album album) {
        new ClickStatistics(30426);
        // An album needs both a non-empty title and a non-empty artist name; otherwise, or when
        // the database has no row for its id, nothing happens.
        if (album != null && album.getTitle() != null && !album.getTitle().isEmpty() && album.getArtistName() != null && !album.getArtistName().isEmpty()) {
            currentAlbum = database.getAlbum(album.getId());
            if (currentAlbum == null) {
                return;
            }
            String coverDir = StoragePathManager.getPathByType(2);
            File coverDit = new File(coverDir);
            if (!coverDit.exists()) {
                coverDit.mkdirs();
                SafeFile noMedia = new SafeFile(coverDir + ".nomedia");
                try {
                    noMedia.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The "album-" prefix is what onActivityResult checks to send this file to the album
            // record.
            String albumCover = coverDir + albumPrefix + System.currentTimeMillis() + jpgSuffix;
            outputFile = new File(albumCover);
            outputUri = Uri.fromFile(outputFile);
            try {
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the gallery pick and code 2 is the crop started by cropImage.
        switch (requestCode) {
            case 1:
                // A cancelled pick, or one returning no data, skips the crop.
                if (resultCode == RESULT_OK && data != null)
                    cropImage(data.getData());
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    if (outputUri != null) {
                        // The target is chosen by prefix: a path containing "artist-" updates
                        // currentArtist, and one containing "album-" updates currentAlbum.
                        if (outputUri.getPath().contains(artistPrefix)) {
                            database.updateArtistLocalPic(currentArtist.getId(), outputUri.getPath());
                            LogUtil.d(logTag, "更新图片url数据库！");
                            // currentArtist was loaded before this update, so this is the previous
                            // cover path; it is deleted only after the database points to the new
                            // file.
                            String oldPath = currentArtist.getLocalPicPath();
                            if (oldPath != null) {
                                File file = new File(oldPath);
                                try {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.e(logTag, "文件删除失败！");
                                }
                            }
                        } else if (outputUri.getPath().contains(albumPrefix)) {
                            database.updateAlbumLocalPic(currentAlbum.getId(), outputUri.getPath());
                            String oldPath = currentAlbum.getLocalPicPath();
                            if (oldPath != null) {
                                File file = new File(oldPath);
                                try {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.e(logTag, "文件删除失败！");
                                }
                            }
                        }

                        // Runs after either branch, and also for a path that matches neither
                        // prefix.
                        FolderManager.notifyDataChanged();
                        onCoverUpdated();
                        LogUtil.d(logTag, "通知UI更新！");
                    }
                } else {
                    // 删除废文件
                    if (outputFile != null && outputFile.exists()) {
                        outputFile.delete();
                        LogUtil.d(logTag, "截图失败，返回！！");
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 当图片更新时回调，可在子类中实现具体响应。
     */
    protected void onCoverUpdated() {
    }

    /**
     * 裁剪选中的图片，结果写入输出文件。
     *
     * @param sourceUri 目标图片地址
     */
    private void cropImage(Uri sourceUri) {
        // return-data is false and EXTRA_OUTPUT is outputUri, so the cropped image is written to
        // the prepared file instead of being returned as a bitmap; the code-2 result only reports
        // success or failure.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, imageMimeType);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // Devices whose manufacturer is HUAWEI get a different aspectX/aspectY pair; all others
        // request 1:1.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // Both output sizes come from the display width, so a 1080-pixel-wide display asks for a
        // 1080x1080 JPEG.
        outputWidth = getWindowManager().getDefaultDisplay().getWidth();
        outputHeight = getWindowManager().getDefaultDisplay().getWidth();
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("circleCrop", false);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 2);
    }
}
