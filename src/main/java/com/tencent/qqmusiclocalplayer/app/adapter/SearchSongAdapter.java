/*
 * Binds online song search results into a PlayableSongAdapter, with an optional header row that
 * shows a direct result, either an artist or an album. Song rows show highlighted song, singer and
 * album text, a cover, a pay marker for songs that cannot be played, and a download button whose
 * tint tracks whether the action mode is active. Clicking a playable song replaces the player's
 * list with all loaded songs and starts at that song. Clicking the header opens the direct
 * result's detail page; its content comes from setDirectResult and is drawn only when the header
 * binds.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.tencent.music.common.AlbumSingerImageUrls;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.convert.SongConverter;
import com.tencent.qqmusiclocalplayer.business.album.AlbumUrlResolver;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadRequestBuilder;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.album.SingerUtils;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.model.SearchSongInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.item.DirectResultItem;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.TreeSet;

public class SearchSongAdapter extends PlayableSongAdapter<SearchSongInfo> {
  /**
   * Header content; while it is null, the header is left unbound and header clicks do nothing.
   */
  private DirectResultItem directResult;

  public SearchSongAdapter(Context paramContext, RecyclerView paramRecyclerView) {
    super(paramContext, paramRecyclerView);
  }

  @Override
  protected void applyTransitionName(View paramView) {
  }

  @Override
  protected void bindClickListener(ViewHolder paramViewHolder) {
    // With an action mode active, the button is tinted with the highlight colour in SRC_IN mode;
    // otherwise it gets the alt shadow colour through the one-argument setColorFilter, which uses
    // SRC_ATOP.
    paramViewHolder.menuItem.setImageResource(R.drawable.icon_multiselect_actionmode_download);
    if (this.actionMode != null) {
      paramViewHolder.menuItem.setColorFilter(
          AppUtil.getContrastHighlightColor(AppUtil.getThemeTextColor()), PorterDuff.Mode.SRC_IN);
    } else {
      paramViewHolder.menuItem.setColorFilter(
          AppUtil.getContrastAltShadowColor(AppUtil.getThemeTextColor()));
    }
    // The listener keeps the holder and resolves its song at click time.
    paramViewHolder.menuItem
        .setOnClickListener(new SearchSongDownloadClickListener(
            this, paramViewHolder));
  }

  @Override
  protected void bindItem(ViewHolder paramViewHolder, int paramInt) {
    SearchSongInfo localSearchSong = (SearchSongInfo) this.data
        .get(paramInt);
    if (localSearchSong != null) {
      paramViewHolder.titleText.setText(AppUtil.highlightKeyword(
          localSearchSong.getSongHighLight(), this.context));
      paramViewHolder.subtitleText.setText(AppUtil.highlightKeyword(
          localSearchSong.getSingerHighLight(), this.context));
      paramViewHolder.subtitle2Text.setText(AppUtil.highlightKeyword(
          localSearchSong.getAlbumHighLight(), this.context));
      String str = AlbumSingerImageUrls.getT002Large(localSearchSong.getAlbumMid());
      // The album icon serves as both placeholder and error image, so a missing or failed cover
      // still shows an icon.
      new ImageLoadRequestBuilder()
      .setContext(this.context)
      .setUrl(str)
      .setPlaceholder(AppUtil.getAlbumIconRes())
      .setError(AppUtil.getAlbumIconRes())
      .setImageView(paramViewHolder.image)
      .build()
      .load();
      // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the pay marker shows only for songs
      // whose canPlay() is false.
      if (localSearchSong.canPlay()) paramViewHolder.payMsgImage.setVisibility(8);
      else paramViewHolder.payMsgImage.setVisibility(0);
    }
  }

  @Override
  protected void bindShuffleHeader(ViewHolder paramViewHolder, int paramInt) {
    // Without a direct result, the header views keep whatever they held before.
    if (this.directResult != null) {
      paramViewHolder.titleText.setText(AppUtil.highlightKeyword(
          this.directResult.getTitle(), this.context));
      paramViewHolder.subtitleText.setText(this.directResult
          .getDesciption());
      // Type 1 is the case that opens an artist in onItemClicked; here it only changes the last
      // loadUrl argument from 0 to 2.
      if (this.directResult.getType() == 1) {
        ImageLoadUtils.loadUrl(this.context,
            this.directResult.getPic(), paramViewHolder.image,
            AppUtil.getAlbumIconRes(), 2);      
      } else {
        ImageLoadUtils.loadUrl(this.context, this.directResult
            .getPic(), paramViewHolder.image,
            AppUtil.getAlbumIconRes(), 0);
      }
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

  /**
   * A row counts as a song row when there is no header or its getAdapterPosition() is not 0. Only a header with getAdapterPosition()
   * of 0 opens the direct result.
   */
  @Override
  protected void onItemClicked(ViewHolder paramViewHolder, View paramView) {
    try {
      if ((this.headerView == null) || (paramViewHolder.getAdapterPosition() != 0)) {
        // The parent's click handling runs first and a statistic is recorded, whether or not the
        // song can be played.
        super.onItemClicked(paramViewHolder, paramView);
        new ClickStatistics(30430);
        // A song that cannot be played ends here without touching the player.
        if (((SearchSongInfo) this.data
            .get(getDataPosition(paramViewHolder))).canPlay()) {
          PlayList localPlayList = new PlayList(0, 0L);
          // The whole loaded list, converted by SongConverter, becomes the play list, so the
          // clicked row's data position doubles as the start index.
          localPlayList.replaceSongs(SongConverter
              .toSongInfoList(this.data));
          try {
            PlayerHelper.getInstance().switchPlayList(localPlayList, getDataPosition(paramViewHolder));
          } catch (Exception localException) {
            // A failed switch is logged with its message only, and the click has no other effect.
            LogUtil.error(
                "SearchSongListAdapter",
                new StringBuilder().append("error:")
                    .append(localException.getMessage())
                    .toString());
          }
        }
      } else if ((this.activity != null) && (this.directResult != null)) {
        // Type 1 opens the singer page with no animation; any other type is treated as an album
        // and opens with the shared cover transition.
        if (this.directResult.getType() == 1) {
          new ClickStatistics(30428);
          Artist localArtist = SingerUtils.artistFromDirectItem(this.directResult);
          Bundle localBundle2 = new Bundle();
          localBundle2.putParcelable("BUNDLE_ARTIST", localArtist);
          DetailNavigator.openOnlineSingerDetailNoAnim(
              this.activity, localBundle2);
        } else {
          new ClickStatistics(30429);
          Album localAlbum = AlbumUrlResolver.toAlbum(this.directResult);
          Bundle localBundle1 = new Bundle();
          localBundle1.putParcelable("BUNDLE_ALBUM", localAlbum);
          Pair localTransition = Pair.create(
              paramView.findViewById(R.id.image),
              paramView.getResources().getString(
                  R.string.transition_album_art));
          DetailNavigator.openOnlineAlbumDetailWithTransition(
              this.activity, new Pair[] { localTransition }, localBundle1);
        }
      }
    } catch (NullPointerException localNullPointerException) {
      // A NullPointerException anywhere in the method, such as from a null item in data, is logged
      // and the click ends without further action.
      LogUtil.exception("SearchSongListAdapter",
          localNullPointerException);
    }
  }

  @Override
  protected boolean handleActionItem(ActionMode paramActionMode, MenuItem paramMenuItem, TreeSet<Integer> paramTreeSet) {
    return super.handleActionItem(paramActionMode, paramMenuItem,
        paramTreeSet);
  }

  @Override
  public void setHeaderView(View paramView) {
    this.headerView = paramView;
    // Setting a header always turns gridMode off.
    this.gridMode = false;
  }

  public void setDirectResult(DirectResultItem paramDirectResult) {
    // Nothing is redrawn here; the header picks up the value the next time it is bound.
    this.directResult = paramDirectResult;
  }

  @Override
  protected void updateSelectionState(ViewHolder paramViewHolder, int paramInt) {
    // After the parent updates the selection state, this reapplies the same tint rule as
    // bindClickListener, so the button follows the action mode as rows refresh.
    super.updateSelectionState(paramViewHolder, paramInt);
    if (this.actionMode != null) {
      paramViewHolder.menuItem.setColorFilter(AppUtil.getContrastHighlightColor(AppUtil.getThemeTextColor()),
          PorterDuff.Mode.SRC_IN);
    } else {
      paramViewHolder.menuItem.setColorFilter(AppUtil
          .getContrastAltShadowColor(AppUtil.getThemeTextColor()));
    }
  }
}
