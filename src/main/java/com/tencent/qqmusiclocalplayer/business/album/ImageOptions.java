/*
 * Mutable holder for the options of one image load: the target view, held weakly, a URL or local
 * path, a default resource, an effect, a size flag, a song and an optional bitmap. Only the
 * five-argument constructor is public; it leaves the URL, local path and bitmap null and encrypt
 * false.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.lang.ref.WeakReference;

/**
 * Used for defining the options of loading image.
 */
public class ImageOptions {

    public boolean fromCache = false;


    public Object tag;
    public WeakReference<ImageView> imageView;
    public String url;
    public String localPath;
    public int defaultResId;
    public int effectOption;
    public boolean encrypt;
    public SongInfo songInfo;
    public int sizeFlag;
    public Bitmap bitmap;

    @Override
    public String toString() {
        // Summary for logs: the song appears only by name, and tag, bitmap and fromCache are left
        // out.
        return "ImageOptions{" +
                "imageView=" + imageView +
                ", url='" + url + '\'' +
                ", localPath='" + localPath + '\'' +
                ", defaultResId=" + defaultResId +
                ", effectOption=" + effectOption +
                ", encrypt=" + encrypt +
                ", songInfo=" + (songInfo != null ? songInfo.getName() : "") +
                ", sizeFlag=" + sizeFlag +
                '}';
    }

    private ImageOptions(ImageView imageView, String url, String localPath, int defaultResId,
            Bitmap bitmap, int effectOption, boolean encrypt, int sizeFlag, SongInfo songInfo, int width, int height) {
        // The weak reference means that holding these options does not keep the view alive.
        this.imageView = new WeakReference<>(imageView);
        this.url = url;
        this.localPath = localPath;
        this.defaultResId = defaultResId;
        this.effectOption = effectOption;
        this.encrypt = encrypt;
        this.sizeFlag = sizeFlag;
        this.songInfo = songInfo;
        this.bitmap = bitmap;
    }

    public ImageOptions(ImageView view, SongInfo info, int resId, int size, int effect) {
        this(view, null, null, resId, null, effect, false, size, info, 0, 0);
    }

    public String getSongName() {
        // Returns an empty string instead of null when no song is set.
        return songInfo != null ? songInfo.getName() : "";
    }
}
