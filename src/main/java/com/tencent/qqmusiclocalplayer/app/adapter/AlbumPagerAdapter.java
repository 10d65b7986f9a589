/*
 * Feeds a RecyclerView with one cover page per song. Each bound page loads cover art, and when the
 * palette result arrives the matching callback paints gradient masks over that page's cover.
 * Callers must call setContext and setSongs before binding, because both the loaders and the
 * callbacks read the adapter's context field. Clicks on any page go to this adapter, which
 * forwards them to the optional ItemClickListener2.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.music.common.AlbumSingerImageUrls;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadRequestBuilder;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.List;

/**
 * 专辑ViewPager Adapter
 */

public class AlbumPagerAdapter extends RecyclerView.Adapter<AlbumViewHolder> implements View.OnClickListener{
    /**
     * Read by AlbumPaletteCallback and SongPaletteCallback to resolve the transparent colour, so
     * it must be non-null before any palette result comes back.
     */
    Context context;
    List<SongInfo> songs;
    private ItemClickListener2 itemClickListener = null;

    //点击事件监听
    public void setItemClickListener(ItemClickListener2 itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setSongs(List<SongInfo> songs) {
        this.songs = songs;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages, so no page is bound before setSongs supplies one.
        return songs == null ? 0 : songs.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_viewpager_item, parent, false));
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){

            // Passes the view's tag cast to String. A tag of another type throws
            // ClassCastException, and an absent tag arrives as null.
            itemClickListener.onItemClick (v, (String)v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {
        if(songs != null && songs.size() != 0){
            SongInfo song = songs.get(position);
            if(song != null) {
                // Type 0 songs build an Album from the song's own fields and use the album loader.
                // Every other type builds a large-image URL from the album mid and loads it with
                // the shared album icon as placeholder.
                if (song.getType() == 0) {
                    Album album = new Album(song.getAlbumId(), song.getAlbum(), song.getSingerName(), song.getSingerId(), 1, 1);
                    album.setMid(song.getAlbumMid());
                    ImageLoadUtils.loadAlbumWithCallback(context, album, holder.coverView, new AlbumPaletteCallback(this, album, holder));
                } else {
                    //向专辑封面添加渐变色
                    String url =  AlbumSingerImageUrls.getT002Large(song.getAlbumMid());
                    new ImageLoadRequestBuilder().setContext(context).setUrl(url).setImageView(holder.coverView).setCallback(new SongPaletteCallback(this, song, holder)).
                            setPlaceholder(AppUtil.getAlbumIconRes()).build().load();
                }
            }
            // Set on every bind, even when the song at this position is null, so recycled pages
            // always route their clicks through onClick.
            holder.itemView.setOnClickListener(this);
        }

    }

}
