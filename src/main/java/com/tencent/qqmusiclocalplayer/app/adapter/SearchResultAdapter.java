/*
 * Shows mixed search results in one list, where the class of each element in items decides its row
 * type: songs, albums, singers, Integer section titles, String rows and a null footer.
 * createHolder inflates a layout per type and bindHolder fills it, preferring the highlighted text
 * a result carries over its plain text. Result rows get a MenuClickListener that opens the song,
 * album or singer popup; String rows get a RemoveClickListener and the footer a
 * HeaderClickListener. The list and the callback come in through setData and setCallback.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.FragmentActivity;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedAlbum;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedArtist;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.model.SearchSongInfo;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.qqmusiclocalplayer.util.HighlightUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.Collections;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    /**
     * The activity's support FragmentManager, or null when the activity is neither kind; the menu
     * listeners skip their dialogs when it is null.
     */
    protected FragmentManager actionBarHelper;
    /**
     * These codes match the literal numbers used in getItemViewType, createHolder, bindHolder and
     * MenuClickListener.
     */
    private final int TYPE_SONG = 0;
    private final int TYPE_ALBUM = 1;
    private final int TYPE_SINGER = 2;
    private final int TYPE_UNKNOWN = 3;
    private final int TYPE_SECTION_HEADER = 10;
    private final int TYPE_SECTION_TITLE = 11;
    private final int TYPE_FOOTER = 12;
    /**
     * Elements are untyped; until setData this is an immutable empty list, so there are no rows.
     */
    List items = Collections.emptyList();
    Activity activity;
    ItemEventListener listener;
    List<SongInfo> songs;

    /**
     * Static bridge so other classes in this package can reach the private inflateSongMenu.
     */
    static void inflateSongMenuFor(SearchResultAdapter adapter, View v, PopupMenu popupMenu, int position) {
        adapter.inflateSongMenu(v, popupMenu, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Resets a recycled holder through bindEmptyHolder, which does nothing here.
        this.bindEmptyHolder((ItemViewHolder)holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((ItemViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    /**
     * Both activity kinds give the support FragmentManager; a plain Activity leaves it null.
     */
    public SearchResultAdapter(Activity activity) {
        this.activity = activity;
        if(this.activity instanceof AppCompatActivity) {
            this.actionBarHelper = ((AppCompatActivity)this.activity).getSupportFragmentManager();
        } else if(this.activity instanceof FragmentActivity) {
            this.actionBarHelper = ((FragmentActivity)this.activity).getSupportFragmentManager();
        }

    }

    /**
     * Layouts are inflated with a null root, so their own layout params are lost; each view gets
     * LinearLayout params with MATCH_PARENT width (-1) and a fixed height from a dimension
     * resource.
     */
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder;
        switch(viewType) {
            // Section headers (10) and String rows (11) share one layout, the footer (12) has its
            // own, and every other type, including 3, uses the normal item layout.
            case 10:
            case 11:
                View inflatedView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_section_header, null);
                inflatedView1.setLayoutParams(new LinearLayout.LayoutParams(-1, (int)this.activity.getResources().getDimension(R.dimen.linear_layout_list_item_image_size)));
                viewHolder = new ItemViewHolder(this, inflatedView1);
                break;
            case 12:
                View inflatedView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_footer, null);
                inflatedView2.setLayoutParams(new LinearLayout.LayoutParams(-1, (int)this.activity.getResources().getDimension(R.dimen.lock_play_button_margin_bottom)));
                viewHolder = new ItemViewHolder(this, inflatedView2);
                break;
            default:
                View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_linear_layout_item, null);
                inflatedView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int)this.activity.getResources().getDimension(R.dimen.linear_layout_list_item_height)));
                viewHolder = new ItemViewHolder(this, inflatedView);
        }

        return viewHolder;
    }

    public void bindHolder(ItemViewHolder holder, int position) {
        switch(this.getItemViewType(position)) {
            case 0:
                // The plain text set first is then replaced by the highlighted text, or by the
                // same plain text when the highlight is empty.
                SearchSongInfo song = (SearchSongInfo)this.items.get(position);
                holder.titleText.setText(song.getName());
                holder.subtitleText.setText(song.getSinger());
                holder.subtitle2Text.setText(song.getAlbum());
                // A temporary Album built from the song's album fields lets ImageLoadUtils load
                // the cover.
                Album album = new Album(song.getAlbumId(), song.getAlbum(), song.getSingerName(), song.getSingerId(), 1, 1);
                album.setMid(song.getAlbumMid());
                ImageLoadUtils.loadAlbum(this.activity, album, holder.image);
                this.attachMenuListener(holder, position);
                HighlightUtil.setHighlightText(this.activity, holder.titleText, TextUtils.isEmpty(song.getSongHighLight())?song.getName():song.getSongHighLight());
                HighlightUtil.setHighlightText(this.activity, holder.subtitleText, TextUtils.isEmpty(song.getSingerHighLight())?song.getSinger():song.getSingerHighLight());
                HighlightUtil.setHighlightText(this.activity, holder.subtitle2Text, TextUtils.isEmpty(song.getAlbumHighLight())?song.getAlbum():song.getAlbumHighLight());
                break;
            case 1:
                // Album rows are cast to ExtendedAlbum; a non-empty summary and description are
                // shown highlighted in place of title and artist.
                ExtendedAlbum eal = (ExtendedAlbum)this.items.get(position);
                holder.titleText.setText(eal.getTitle());
                holder.subtitleText.setText(eal.getArtistName());
                holder.subtitle2Text.setText(eal.getSongCount() + " " + this.activity.getResources().getString(R.string.dir_song_list_title));
                ImageLoadUtils.loadAlbum(this.activity, eal, holder.image);
                this.attachMenuListener(holder, position);
                HighlightUtil.setHighlightText(this.activity, holder.titleText, TextUtils.isEmpty(eal.getSummary())?eal.getTitle():eal.getSummary());
                HighlightUtil.setHighlightText(this.activity, holder.subtitleText, TextUtils.isEmpty(eal.getDescription())?eal.getArtistName():eal.getDescription());
                break;
            case 2:
                // Singer rows are cast to ExtendedArtist; a non-empty nickname is shown
                // highlighted in place of the name.
                ExtendedArtist ea = (ExtendedArtist)this.items.get(position);
                holder.titleText.setText(ea.getName());
                holder.subtitleText.setText(ea.getAlbumCount() + " " + this.activity.getResources().getString(R.string.local_message_browseByAlbum));
                holder.subtitle2Text.setText(ea.getSongCount() + " " + this.activity.getResources().getString(R.string.dir_song_list_title));
                ImageLoadUtils.loadArtist(this.activity, ea, holder.image);
                this.attachMenuListener(holder, position);
                HighlightUtil.setHighlightText(this.activity, holder.titleText, TextUtils.isEmpty(ea.getNickname())?ea.getName():ea.getNickname());
                break;
            case 10:
                // 8 is View.GONE and 0 is View.VISIBLE; the Integer item is a string resource id
                // for the section title.
                holder.deleteButton.setVisibility(8);
                holder.sectionHeader.setText(this.activity.getResources().getString(((Integer)this.items.get(position)).intValue()));
                break;
            case 11:
                holder.sectionHeader.setText((String)this.items.get(position));
                // The String row at getItemCount() - 2 gets the highlight color and no delete
                // button; with five rows that is position 3.
                if(position == this.getItemCount() - 2) {
                    holder.deleteButton.setVisibility(8);
                    holder.sectionHeader.setTextColor(AppUtil.getSearchHighlightColor(this.activity));
                } else {
                    holder.deleteButton.setVisibility(0);
                    holder.sectionHeader.setTextColor(AppUtil.getPrimaryTextColor(this.activity));
                }

                // A new listener is attached on each bind, carrying the position at bind time.
                holder.deleteButton.setOnClickListener(new RemoveClickListener(this, position));
                break;
            case 12:
                // The footer item is null; tapping it calls the callback's onRefresh, so
                // setCallback must come first.
                holder.goOnlineLayout.setOnClickListener(new HeaderClickListener(this));
                // SRC_IN tints the footer background with the primary color while keeping its
                // shape.
                holder.goOnlineLayout.getBackground().setColorFilter(AppUtil.getPrimaryColor(this.activity), PorterDuff.Mode.SRC_IN);
        }

    }

    public void bindEmptyHolder(ItemViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    private void attachMenuListener(ItemViewHolder holder, int position) {
        holder.menuButton.setOnClickListener(new MenuClickListener(this, position));
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order, and null fails every instanceof so it reaches the footer code
        // 12; any other class gives 3. Example: an Integer gives 10, a String 11.
        return this.items.get(position) instanceof SongInfo?0:(this.items.get(position) instanceof Album?1:(this.items.get(position) instanceof Artist?2:(this.items.get(position) instanceof Integer?10:(this.items.get(position) instanceof String?11:(this.items.get(position) == null?12:3)))));
    }

    /**
     * Swaps the lists without notifying observers, so the caller has to trigger a refresh.
     */
    public void setData(List _items, List<SongInfo> _songs) {
        this.items = _items;
        this.songs = _songs;
    }

    private void inflateSongMenu(View v, PopupMenu popupMenu, int position) {
        // Song, album and singer menus are each inflated into the popup with a listener tied to
        // this position and anchor view.
        popupMenu.getMenuInflater().inflate(R.menu.menu_song_list_item, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MenuItemActionListener(this, position, v));
    }

    final void inflateSingerMenu(View v, PopupMenu popupMenu, int position) {
        popupMenu.getMenuInflater().inflate(R.menu.menu_singer_search_list_item, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new ArtistMenuClickListener(this, position, v));
    }

    final void inflateAlbumMenu(View v, PopupMenu popupMenu, int position) {
        popupMenu.getMenuInflater().inflate(R.menu.menu_album_search_list_item, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new AlbumMenuClickListener(this, position, v));
    }

    /**
     * This callback receives footer taps through HeaderClickListener.
     */
    public void setCallback(ItemEventListener callback) {
        this.listener = callback;
    }
}
