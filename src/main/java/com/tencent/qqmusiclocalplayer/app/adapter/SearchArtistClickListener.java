/*
 * Click listener set on the menu button of each search artist row; its onClick body is empty, so a
 * click there takes no action.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

class SearchArtistClickListener implements View.OnClickListener {
  final SearchArtistAdapter adapter;

  SearchArtistClickListener(SearchArtistAdapter paramSearchArtistAdapter) {
    this.adapter = paramSearchArtistAdapter;
  }

  @Override
  public void onClick(View paramView) {
  }
}
