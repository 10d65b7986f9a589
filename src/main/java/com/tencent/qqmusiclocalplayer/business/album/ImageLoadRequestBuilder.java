/*
 * Fluent builder that collects the settings of one image load and copies them into an
 * ImageLoadTask. Each setter only stores a value and returns the builder, so calls chain in any
 * order. build() tags the target view and produces the task, and callers then call load() on it.
 * setAlbum and setArtist each derive a cache key, a SongInfo and a type, so whichever of the two
 * runs last with a non-null argument decides which kind of image is looked up.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.lang.ref.WeakReference;

public class ImageLoadRequestBuilder {
    private Context context;
    private ImageView imageView;
    private int placeholderResId;
    private int errorResId;
    private String url;
    private PaletteResultListener callback;
    private SongInfo songInfo;
    /**
     * Kind of image: 1 for album, 2 for artist. It stays 0 when neither setAlbum nor setArtist got
     * a non-null value, and build copies it over the task's own default of 1.
     */
    private int type;
    private long albumId;
    private long artistId;
    /**
     * Key into ImageUrlCacheManager, e.g. "album-42"; build also writes it into the view tag that
     * binds the view to this request.
     */
    private String cacheKey;
    private int effectOption;
    private boolean skipNetwork = false;
    /**
     * Defaults apply when the setters are not called: the network is allowed, Glide caches every
     * kind of data on disk, and images load at their source size.
     */
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
    private boolean useOverrideSize = true;

    public ImageLoadRequestBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImageLoadRequestBuilder setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageLoadRequestBuilder setPlaceholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public ImageLoadRequestBuilder setError(int resId) {
        this.errorResId = resId;
        return this;
    }

    public ImageLoadRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageLoadRequestBuilder setAlbum(Album album) {
        // A null album leaves every field as it was, so the call changes nothing.
        if (album != null) {
            // The SongInfo has id -1 and carries the album title, artist name and album mid; the
            // task hands it to the network lookup when no local picture or cached URL is found.
            SongInfo song = new SongInfo(-1L, 0);
            song.setAlbum(album.getTitle());
            albumId = album.getId();
            song.setSinger(album.getArtistName());
            song.setAlbumMid(album.getMid());
            this.cacheKey = ImageUrlCacheManager.albumKey(album.getId());
            this.songInfo = song;
            type = 1;
        }
        return this;
    }

    public ImageLoadRequestBuilder setArtist(Artist artist) {
        if (artist != null) {
            SongInfo song = new SongInfo(-1L, 0);
            song.setSinger(artist.getName());
            song.setSingerMid(artist.getMid());

            artistId = artist.getId();
            // For example, artist id 7 gives the key "singer-7".
            this.cacheKey = ImageUrlCacheManager.singerKey(artist.getId());
            this.songInfo = song;
            type = 2;
        }
        return this;
    }

    public ImageLoadRequestBuilder setCallback(PaletteResultListener callback) {
        this.callback = callback;
        return this;
    }

    public ImageLoadRequestBuilder setEffectOption(int effectOption) {
        this.effectOption = effectOption;
        return this;
    }

    public ImageLoadRequestBuilder setSkipNetwork(boolean skipNetwork) {
        this.skipNetwork = skipNetwork;
        return this;
    }

    public ImageLoadRequestBuilder setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        this.diskCacheStrategy = diskCacheStrategy;
        return this;
    }

    public ImageLoadRequestBuilder setUseOverrideSize(boolean useOverrideSize) {
        this.useOverrideSize = useOverrideSize;
        return this;
    }

    public ImageLoadTask build() {
        ImageLoadTask task = new ImageLoadTask();
        task.imageTag = cacheKey;
        task.cacheKey = cacheKey;
        if (imageView != null) {
            // Tagging the view here, before any loading, makes each earlier task on this view fail
            // its isValid tag check, so a late result cannot replace the new one. A URL-only
            // request has a null key and clears the tag.
            imageView.setTag(R.id.image_tag, cacheKey);
        }

        // Weak references let the context and view be collected while a load is pending; the task
        // then stops at isValid.
        task.contextRef = new WeakReference<Context>(context);
        task.imageRef = new WeakReference<ImageView>(imageView);
        task.placeholderResId = placeholderResId;
        task.errorResId = errorResId;
        task.url = url;
        task.callback = callback;
        task.songInfo = songInfo;
        task.type = type;
        task.effectOption = effectOption;
        task.albumId = albumId;
        task.artistId = artistId;
        task.skipNetwork = skipNetwork;
        task.diskCacheStrategy = diskCacheStrategy;
        task.useOverrideSize = useOverrideSize;
        return task;
    }
}
