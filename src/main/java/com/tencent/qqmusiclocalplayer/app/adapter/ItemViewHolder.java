/*
 * Holds the views of one search result row and routes clicks on the row by its view type. Type 0
 * starts playback after a short delay, types 1 and 2 open album or artist detail pages with a
 * shared-element image transition, and type 11 hands a string item to the adapter's listener.
 * Every click, and every touch on the menu button, first calls the listener's onInteraction. The
 * item and its position are read from the adapter when the click happens.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedAlbum;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedArtist;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  protected TextView titleText;

  protected TextView subtitleText;

  protected TextView subtitle2Text;

  protected ImageView image;
  
  protected ImageView menuButton;
  
  protected ImageView deleteButton;
  
  protected TextView sectionHeader;
  
  protected LinearLayout goOnlineLayout;
  
  final SearchResultAdapter adapter;

  /**
   * findViewById returns null for any view the row's layout lacks, and only menuButton is checked
   * for null here before use.
   */
  public ItemViewHolder(SearchResultAdapter paramSearchResultAdapter, View paramView) {
	super(paramView);
	this.adapter = paramSearchResultAdapter;
    this.titleText = ((TextView) paramView.findViewById(R.id.text_item_title));
    this.subtitleText = ((TextView) paramView.findViewById(R.id.text_item_subtitle));
    this.subtitle2Text = ((TextView) paramView.findViewById(R.id.text_item_subtitle_2));
    this.image = ((ImageView) paramView.findViewById(R.id.image));
    this.menuButton = ((ImageView) paramView.findViewById(R.id.menu_item));
    this.goOnlineLayout = ((LinearLayout) paramView.findViewById(R.id.go_online_list_search));
    if (this.menuButton != null) {
      this.menuButton.setOnTouchListener(new ItemTouchListener(this, adapter));
    }
    this.deleteButton = (ImageView)paramView.findViewById(R.id.search_history_delete);
    this.sectionHeader = (TextView)paramView.findViewById(R.id.section_header);
    paramView.setOnClickListener(this);
  }

  @Override
  public void onClick(View paramView) {
    this.adapter.listener.onInteraction();
    // View types not listed below do nothing beyond the onInteraction call above.
    switch (getItemViewType()) {
    case 0:
      new ClickStatistics(30349);
      // PlayItemRunnable reads the holder's position when it runs 100 ms later, so playback starts
      // from the position at that moment, not at the click.
      new Handler().postDelayed(new PlayItemRunnable(this), 100L);
      break;
    // Case 1 needs an ExtendedAlbum at the holder's item, case 2 an ExtendedArtist, and case 11 a
    // String.
    case 1:
      new ClickStatistics(30358);
      // getAdapterPosition() is -1 (RecyclerView.NO_POSITION) while the holder has no position,
      // and the check keeps items.get from receiving it; a null activity also skips navigation.
      if (this.adapter.activity != null && getAdapterPosition() >= 0) {
        Bundle localBundle3 = new Bundle();
        localBundle3.putParcelable("BUNDLE_ALBUM",
            ((ExtendedAlbum) this.adapter.items
                .get(getAdapterPosition())).getParentAlbum());
        // The row image and the transition name string form the shared-element pair handed to the
        // detail page.
        Pair localTransition3 = Pair.create(
            paramView.findViewById(R.id.image),
            paramView.getResources().getString(
                R.string.transition_album_art));
        DetailNavigator.startAlbumDetailWithTransition(this.adapter.activity, new Pair[] {
            localTransition3 }, localBundle3);
      }
      break;
    // Unlike case 1, this case records no click statistic.
    case 2:
      if (this.adapter.activity != null && getAdapterPosition() >= 0) {
        Bundle localBundle2 = new Bundle();
        localBundle2.putParcelable("BUNDLE_ARTIST",
            ((ExtendedArtist) this.adapter.items
                .get(getAdapterPosition())).getParentArtist());
        Pair localTransition2 = Pair.create(
            paramView.findViewById(R.id.image),
            paramView.getResources()
                .getString(R.string.transition_artist_art));
        DetailNavigator.startSingerDetailWithTransition(this.adapter.activity, new Pair[] {
            localTransition2 }, localBundle2);
      }
      break;
    case 11:
      // A negative getAdapterPosition() value is skipped, so items.get is never called with it.
      if (getAdapterPosition() >= 0) {
        this.adapter.listener.onItemSelected((String) this.adapter.items.get(getAdapterPosition()));
      }
      break;
    }
  }
}
