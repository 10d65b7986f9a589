/*
 * Runs one image load into an ImageView through Glide and falls back step by step. load() tries an
 * explicit URL first, then the local picture of the album or artist, then a URL cached in
 * ImageUrlCacheManager, then a network lookup through AlbumImageLoader whose answer returns
 * through UrlLoadCallback into loadUrl. ImageTarget, UrlLoadCallback and PaletteCallback hold the
 * task and read its fields, and every step re-checks isValid, so a load is dropped once its
 * activity finishes or its view is rebound. When images may be downloaded only on Wi-Fi and the
 * device is not on Wi-Fi, URL loads go through a loader that always fails.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.encoding.LogUtil;
import com.tencent.encoding.NetworkUtil;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.model.ImageUrlInfo;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;
import com.tencent.qqmusiclocalplayer.ui.palette.PaletteRequest;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.lang.ref.WeakReference;

public class ImageLoadTask {
    WeakReference<Context> contextRef;
    WeakReference<ImageView> imageRef;
    int placeholderResId;
    int errorResId;
    String url;
    PaletteResultListener callback;
    SongInfo songInfo;
    // 1: 专辑, 2: 歌手
    int type = 1;
    long albumId;
    long artistId;
    int effectOption = 0;
    boolean skipNetwork = false;
    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
    boolean useOverrideSize = true;

    /**
     * Value that the view's image_tag must still hold for results to be applied; when it is null,
     * that check is skipped.
     */
    Object imageTag;
    String cacheKey;

    public void load() {
        LogUtil.i("QtImageLoader", "load : " + url);
        //如果url不为空则直接加载
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else if (songInfo != null) {
            loadLocal();
        } else {
            // Glide cannot fetch an empty string, so the view gets the placeholder and then the
            // error image.
            loadUrl("");
        }
    }

    void loadUrl(String url) {
        if (!isValid()) {
            return;
        }
        Context context = contextRef.get();
        ImageView imageView = imageRef.get();//获得view
        // requestBuilder picks either the normal string loader or the always-failing one,
        // depending on the Wi-Fi rule.
        DrawableRequestBuilder<String> req = requestBuilder(context)
                .load(url)
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate()
                .placeholder(placeholderResId)
                .error(errorResId);
        if (useOverrideSize) {
            // Integer.MIN_VALUE is Glide's original-size value, so the image is decoded at its
            // source size rather than at the view's size.
            req.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        if (callback != null) {
            // The listener extracts colors from the loaded image and reports them through
            // PaletteCallback; it is attached only when the caller wants colors.
            req.listener(PaletteRequest.create(url)
                .withContext(context)
                .withCallback(new PaletteCallback(this)));
        }
        applyTransform(context, req, effectOption);
        req.into(imageView);
    }

    final void loadFromNet() {
        if (!isValid()) {
            return;
        }

        ImageView imageView = imageRef.get();

        LogUtil.i("QtImageLoader", cacheKey + " doLoadPicFromNet : ");

        ImageUrlInfo urlInfo = ImageUrlCacheManager.getInstance().getUrlInfo(cacheKey);
        // A cached entry is reused unless it asks to be reloaded; its URL may be empty, which then
        // ends in the error image as in load().
        if (urlInfo != null && !urlInfo.shouldReload()) {  //获取URL(url也可能为空）
            LogUtil.i("QtImageLoader", cacheKey + " doLoadPicFromNet urlInfo.getUrl() : " + urlInfo.getUrl());

            loadUrl(urlInfo.getUrl());
            //如果没有，则从网络获取
        } else if (NetworkUtil.isWifi() || !AppSettings.getInstance().isAutoOnlyDownloadImageWifi()) {

            // Here the network is allowed. skipNetwork, which ImageLoadUtils sets for views marked
            // as flinging, suppresses the lookup, and nothing further is requested for this view.
            if (!skipNetwork) {
                // The answer arrives later in UrlLoadCallback.onUrlReady, which caches the URL and
                // calls loadUrl.
                AlbumImageLoader.getInstance().load(imageView, songInfo, placeholderResId,
                        2, type, new UrlLoadCallback(this));
            }
        } else {
            // Images are Wi-Fi only and there is no Wi-Fi, so no lookup runs and the empty load
            // shows the error image.
            loadUrl("");
        }
    }

    private void loadLocal() {
        if (!isValid()) {
            return;
        }
        Context context = contextRef.get();
        ImageView imageView = imageRef.get();

        String localPicPath = null;
        if (type == 1) {
            // The album or artist is looked up by id in the folder that FolderManager returns for
            // this constant; a missing entry leaves the path null.
            Album album = FolderManager.getFolder(268435456).getAlbum(albumId);
            if (null != album) {
                localPicPath = album.getLocalPicPath();
            }
        } else if (type == 2) {
            Artist artist = FolderManager.getFolder(268435456).getArtist(artistId);
            if (null != artist) {
                localPicPath = artist.getLocalPicPath();
            }
        }

        LogUtil.i("QtImageLoader", cacheKey + " local pic : " + localPicPath);

        // With no local path the task goes straight to the network path; a local file that fails
        // to load reaches it too, through ImageTarget.onLoadFailed.
        if (TextUtils.isEmpty(localPicPath)) {
            loadFromNet();
        } else {
            // Local files use Glide.with directly, not chooseRequest, so they load even while
            // network images are blocked.
            DrawableRequestBuilder<String> req = Glide.with(context)
                .load(localPicPath)
                .dontAnimate()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .placeholder(placeholderResId)
                .error(errorResId);
            applyTransform(context, req, effectOption);
            req.into(new ImageTarget(this, imageView));
        }
    }

    /**
     * All four conditions must hold: the context is still referenced, it is an Activity that has
     * not finished, the view is still referenced, and the view's tag still equals imageTag. A
     * context that is not an Activity always fails.
     */
    final boolean isValid() {
        if (contextRef == null || contextRef.get() == null) {
            LogUtil.w("QtImageLoader", "context is not referenced");
            return false;
        }
        Context context = contextRef.get();
        if (!(context instanceof Activity) || AppUtil.isActivityFinished((Activity) context)) {
            LogUtil.w("QtImageLoader", "imageview's activity has been finished, so won't load : "
                    + contextRef.get());
            return false;
        }
        if (imageRef == null || imageRef.get() == null) {
            LogUtil.w("QtImageLoader", "imageview is not referenced");
            return false;
        }
        if (imageTag != null && !imageTag.equals(imageRef.get().getTag(R.id.image_tag))) {
            LogUtil.w("QtImageLoader", "imageview's tag has changed before : " + imageTag
                    + "  now : " + imageRef.get().getTag(R.id.image_tag));
            return false;
        }
        return true;
    }

    private static void applyTransform(
            Context context, DrawableRequestBuilder<String> req, int effectOption) {
        if (req == null || context == null) {
            return;
        }
        // 1 blurs, 2 crops to a circle, and any other value leaves the image unchanged.
        switch (effectOption) {
            case 1:
                req.bitmapTransform(new BlurTransformation(context));
                break;
            case 2:
                req.bitmapTransform(new CircleCropTransformation(context));
                break;
            default:
                break;
        }
    }

    private static DrawableTypeRequest<String> requestBuilder(Context context) {
        return chooseRequest(Glide.with(context));
    }

    // 仅WiFi下载图片且当前不是WiFi时，使用必然失败的加载器，不走网络
    private static DrawableTypeRequest<String> chooseRequest(RequestManager requestManager) {
        // This is the same Wi-Fi test loadFromNet uses. When it fails, every string model goes
        // through FailingModelLoader and errors at once.
        return (NetworkUtil.isWifi() || !AppSettings.getInstance().isAutoOnlyDownloadImageWifi())
            ? requestManager.fromString() : requestManager.using(new FailingModelLoader()).from(String.class);
    }
}
