/*
 * Callbacks the owner of a search adapter receives: refresh, any row interaction, and a chosen
 * string.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

public abstract interface ItemEventListener {
  public abstract void onRefresh();

  public abstract void onInteraction();

  public abstract void onItemSelected(String paramString);
}
