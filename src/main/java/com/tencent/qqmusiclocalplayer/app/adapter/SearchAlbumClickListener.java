/*
 * Click listener set on the menu button of each search album row; its onClick body is empty, so a
 * click there takes no action.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

class SearchAlbumClickListener implements View.OnClickListener {
  final SearchAlbumAdapter adapter;

  SearchAlbumClickListener(SearchAlbumAdapter paramSearchAlbumAdapter) {
    this.adapter = paramSearchAlbumAdapter;
  }

  @Override
  public void onClick(View paramView) {
  }
}
