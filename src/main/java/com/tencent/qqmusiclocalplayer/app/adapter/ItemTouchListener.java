/*
 * Reports each touch on a row's menu button to the adapter's listener as an interaction. It
 * returns false, so the touch is not consumed and the button's own handling still runs.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
  final ItemViewHolder holder;

  final SearchResultAdapter adapter;

  ItemTouchListener(ItemViewHolder paramItemViewHolder, SearchResultAdapter paramSearchResultAdapter) {
    this.holder = paramItemViewHolder;
    this.adapter = paramSearchResultAdapter;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    this.holder.adapter.listener.onInteraction();
    return false;
  }
}
