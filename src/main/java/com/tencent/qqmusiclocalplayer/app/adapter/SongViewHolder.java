/*
 * View holder for a SongListAdapter row. Its clear button removes the row's song from the
 * adapter's list and notifies the listener, and its row tap plays that index through
 * PlayQueueRemoveListener. position is set by the adapter on each bind and is read by both
 * handlers.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final SongListAdapter adapter;
    public TextView titleView;
    public TextView subtitleView;
    public TextView subtitle2View;
    public ImageView coverImage;
    public ImageView menuButton;
    public View nowPlayingIndicator;
    /**
     * The index from the latest bind, used by the remove and play handlers.
     */
    public int position;

    public SongViewHolder(SongListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        titleView = (TextView) view.findViewById(R.id.text_item_title);
        subtitleView = (TextView) view.findViewById(R.id.text_item_subtitle);
        subtitle2View = (TextView) view.findViewById(R.id.text_item_subtitle_2);
        coverImage = (ImageView) view.findViewById(R.id.image);
        menuButton = (ImageView) view.findViewById(R.id.menu_item);
        nowPlayingIndicator = view.findViewById(R.id.now_playing);

        // The menu button is given a clear icon and acts as this row's remove button.
        menuButton.setImageResource(R.drawable.ic_clear_white_36dp);
        menuButton.setOnClickListener(this);
        view.setOnClickListener(new PlayQueueRemoveListener(this, adapter));
    }

    @Override
    public void onClick(View v) {
        // Removes only when a listener exists and the index is still inside the list. With 5
        // songs, position 4 removes the last one. After a shrink to 4 songs, position 4 is
        // ignored. The adapter is not notified here; the listener gets the index.
        if (adapter.listener != null && position < adapter.songs.size()) {
            new ClickStatistics(30379);
            adapter.songs.remove(position);
            adapter.listener.onItemRemoved(position);
        }
    }
}
