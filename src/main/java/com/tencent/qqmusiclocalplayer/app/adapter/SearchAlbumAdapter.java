/*
 * Binds online album search results into LoadMoreAdapter rows and opens the album's online detail
 * page when a row is clicked. bindItem shows the highlighted name and singer, the publish date and
 * a cover loaded from the album mid, with the row's menu button hidden. onItemClicked rebuilds an
 * Album from the same item and passes it in a Bundle. The menu, section, transition-name and
 * action-item hooks have empty or pass-through bodies.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.tencent.music.common.AlbumSingerImageUrls;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchAlbumItem;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.TreeSet;

public class SearchAlbumAdapter extends LoadMoreAdapter<SearchAlbumItem> {
  public SearchAlbumAdapter(Context paramContext, RecyclerView paramRecyclerView) {
    super(paramContext, paramRecyclerView);
  }

  @Override
  protected void bindClickListener(ViewHolder paramViewHolder) {
    paramViewHolder.menuItem
        .setOnClickListener(new SearchAlbumClickListener(this));
  }

  @Override
  protected void bindItem(ViewHolder paramViewHolder, int paramInt) {
	// The position is used as a data index unchanged, and a null item skips binding, so a recycled
	// holder keeps whatever it showed last.
	SearchAlbumItem localSearchAlbum = (SearchAlbumItem) this.data.get(paramInt);
    if (localSearchAlbum != null) {
      paramViewHolder.titleText.setText(AppUtil.highlightKeyword(
          localSearchAlbum.getName(), this.context));
      paramViewHolder.subtitleText.setText(AppUtil.highlightKeyword(
          localSearchAlbum.getSinger(), this.context));
      paramViewHolder.subtitle2Text.setText(localSearchAlbum
          .getPublish_date());
      // Visibility 4 is View.INVISIBLE, so the button is hidden but still takes its space in the
      // row.
      paramViewHolder.menuItem.setVisibility(4);
      String str = AlbumSingerImageUrls.getT002Large(localSearchAlbum.getAlbummid());
      ImageLoadUtils.loadUrl(this.activity, str, paramViewHolder.image, AppUtil.getAlbumIconRes(), 0);
    }
  }

  @Override
  public String getSectionName(int paramInt) {
    return "";
  }

  @Override
  protected int getMenuResId() {
    return 0;
  }

  @Override
  protected int getTransitionPrefix() {
    return 0;
  }

  @Override
  protected boolean onItemMenuClicked(ViewHolder paramViewHolder, View paramView, MenuItem paramMenuItem) {
    return false;
  }

  @Override
  protected void onItemClicked(ViewHolder paramViewHolder, View paramView) {
    // Without an activity to start from, nothing opens.
    if (this.activity != null) {
    	SearchAlbumItem localSearchAlbum = (SearchAlbumItem) this.data.get(getDataPosition(paramViewHolder));
      // The <em> and </em> tags are removed from name and singer, so "<em>Love</em> Song" becomes
      // "Love Song"; the remaining numeric fields are passed as zero.
      Album localAlbum = new Album(localSearchAlbum.getId(), localSearchAlbum.getName().replace("<em>", "").replace("</em>", ""), localSearchAlbum.getSinger().replace("<em>", "").replace("</em>", ""),
          0L, 0, 0);
      localAlbum.setPicUrl(localSearchAlbum.getPic());
      localAlbum.setMid(localSearchAlbum.getAlbummid());
      Bundle localBundle = new Bundle();
      localBundle.putParcelable("BUNDLE_ALBUM", localAlbum);
      Pair localTransition = Pair.create(
          paramView.findViewById(R.id.image),
          paramView.getResources().getString(
              R.string.transition_album_art));
      DetailNavigator.openOnlineAlbumDetailWithTransition(this.activity, new Pair[] {
          localTransition }, localBundle);
    }
  }

  @Override
  public void setHeaderView(View paramView) {
    this.headerView = paramView;
    // Setting a header always turns gridMode off, whatever it was before.
    this.gridMode = false;
  }

  @Override
  protected void applyTransitionName(View paramView) {
  }

  @Override
  protected boolean handleActionItem(ActionMode paramActionMode, MenuItem paramMenuItem,
      TreeSet<Integer> paramTreeSet) {
    return super.handleActionItem(paramActionMode, paramMenuItem, paramTreeSet);
  }
}
