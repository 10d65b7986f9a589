/*
 * Binds online singer search results into LoadMoreAdapter rows and opens the singer's online
 * detail page when a row is clicked. Each row shows the highlighted singer name, the album and
 * song counts and a portrait loaded from the singer mid, with the row's menu button hidden. The
 * click converts the same item to an Artist through SingerUtils and passes it in a Bundle with a
 * shared image transition. The remaining hooks have empty or pass-through bodies.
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
import com.tencent.qqmusiclocalplayer.business.album.SingerUtils;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchSingerItem;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.TreeSet;

public class SearchArtistAdapter extends LoadMoreAdapter<SearchSingerItem> {
  public SearchArtistAdapter(Context paramContext, RecyclerView paramRecyclerView) {
    super(paramContext, paramRecyclerView);
  }

  @Override
  protected void bindClickListener(ViewHolder paramViewHolder) {
    paramViewHolder.menuItem
        .setOnClickListener(new SearchArtistClickListener(
            this));
  }

  @Override
  protected void bindItem(ViewHolder paramViewHolder, int paramInt) {
    // A null item skips binding, leaving the recycled holder's previous content in place.
    SearchSingerItem localSearchSinger = (SearchSingerItem)this.data.get(paramInt);
    if (localSearchSinger != null) {
      paramViewHolder.titleText.setText(AppUtil.highlightKeyword(
          localSearchSinger.getSingerName_hilight(), this.context));
      // Each count is joined with a fixed suffix, so an album count of 12 shows as "12专辑" and 30
      // songs as "30歌曲".
      paramViewHolder.subtitleText.setText(localSearchSinger
          .getAlbumNum()
          + "专辑");
      paramViewHolder.subtitle2Text.setText(localSearchSinger
          .getSongNum() + "歌曲");
      // View.INVISIBLE (4) hides the button without removing its space.
      paramViewHolder.menuItem.setVisibility(4);
      String str = AlbumSingerImageUrls.getT001Large(localSearchSinger.getSingerMID());
      ImageLoadUtils.loadUrl(this.activity, str, paramViewHolder.image, AppUtil.getSingerIconRes(), 0);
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
    if (this.activity != null) {
      // The item is found through getDataPosition, while bindItem indexes data with its position
      // argument directly.
      Artist localArtist = SingerUtils.artistFromSearchItem((SearchSingerItem)this.data.get(getDataPosition(paramViewHolder)));
      Bundle localBundle = new Bundle();
      localBundle.putParcelable("BUNDLE_ARTIST", localArtist);
      Pair localTransition = Pair.create(paramView
          .findViewById(R.id.image), paramView
          .getResources().getString(
              R.string.transition_artist_art));
      DetailNavigator.openOnlineSingerDetailWithTransition(this.activity,
          new Pair[] { localTransition }, localBundle);
    }
  }

  @Override
  public void setHeaderView(View paramView) {
    this.headerView = paramView;
    // Setting a header always turns gridMode off.
    this.gridMode = false;
  }

  @Override
  protected void applyTransitionName(View paramView) {
  }

  @Override
  protected boolean handleActionItem(ActionMode paramActionMode, MenuItem paramMenuItem, TreeSet<Integer> paramTreeSet) {
    return super.handleActionItem(paramActionMode, paramMenuItem,
        paramTreeSet);
  }
}
