/*
 * Adapter that lists songs, likely the play queue, with cover art, theme colours and a now-playing
 * marker. SongViewHolder builds each row. Its clear button removes the song from the shared songs
 * list and reports the index to OnItemRemovedListener, and a row tap asks the player to play that
 * index. setThemeColors should be called before binding, or both colours stay 0.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter {

    private static final String TAG = SongListAdapter.class.getSimpleName();
    /**
     * Package-private because SongViewHolder removes entries from it directly, so the list must be
     * mutable.
     */
    List<SongInfo> songs;
    private int textColor;
    private int subtitleColor;
    /**
     * Informed after a row's song is removed. While it is null, the clear button does nothing.
     */
    OnItemRemovedListener listener;
    /**
     * Rebuilt from songs on each updateSongs call.
     */
    private final PlayList songQueue = new PlayList(0, 0L);
    private Context context;
    /**
     * Replaced on every bind by the menu button's own layout params.
     */
    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.listener = listener;
    }

    public SongListAdapter(Context context, List<SongInfo> songs) {

        this.context = context;
        this.songs = songs;
    }

    public void updateSongs(final List<SongInfo> songs) {
        // Does not notify the RecyclerView; the caller must refresh the views afterwards.
        this.songs = songs;
        // Cleared before being refilled so no songs from the previous list remain.
        songQueue.clearSongs();
        songQueue.replaceSongs(songs);
    }

    public void setThemeColors(int themeId) {
        // The title gets the overlay contrast colour and the subtitles get the alt shadow colour.
        textColor = AppUtil.getContrastOverlayColor(themeId);
        subtitleColor = AppUtil.getContrastAltShadowColor(themeId);
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LogUtil.d(TAG, "onBindViewHolder, i: " + i + ", viewHolder: " + viewHolder);
        SongViewHolder holder = (SongViewHolder) viewHolder;
        // Records the bound index so both click handlers in SongViewHolder act on this row. It
        // stays stale after another removal until the row is rebound.
        holder.position = i;
        SongInfo song = songs.get(i);
        if (song != null) {
            try {
                // The marker is shown when the row index equals the player's play state. If the
                // call throws, the marker keeps its previous visibility.
                if (i == PlayerHelper.getInstance().getPlayState()) {
                    holder.nowPlayingIndicator.setVisibility(View.VISIBLE);
                    holder.nowPlayingIndicator.setBackgroundColor(textColor);
                }
                else holder.nowPlayingIndicator.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.titleView.setText(song.getName());
            holder.titleView.setTextColor(textColor);
            holder.subtitleView.setText(song.getSinger());
            holder.subtitleView.setTextColor(subtitleColor);
            holder.subtitle2View.setText(song.getAlbum());
            holder.subtitle2View.setTextColor(subtitleColor);

            holder.menuButton.setColorFilter(subtitleColor, PorterDuff.Mode.SRC_ATOP);
            // The button's own params are changed in place to set a right margin equal to the
            // viewpager_height dimension.
            layoutParams = (RelativeLayout.LayoutParams) holder.menuButton.getLayoutParams();
            layoutParams.setMargins(
                    0,
                    0,
                    (int)context.getResources().getDimension(R.dimen.viewpager_height),
                    0);
            holder.menuButton.setLayoutParams(layoutParams);

            // A throwaway Album is built from the song's fields so the shared album loader can be
            // used.
            Album album = new Album(song.getAlbumId(), song.getAlbum(), song.getSingerName(), song.getSingerId(), 1, 1);
            album.setMid(song.getAlbumMid());
            ImageLoadUtils.loadAlbum(context, album, holder.coverImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        LogUtil.d(TAG, "onCreateViewHolder, i: " + i);
        // With a null parent the XML layout params are dropped, so full width and a fixed item
        // height are set explicitly.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_list_linear_layout_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)context.getResources().getDimension(R.dimen.linear_layout_list_item_height)));
        return new SongViewHolder(this, view);
    }
}
