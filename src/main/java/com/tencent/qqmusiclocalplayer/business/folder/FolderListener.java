/*
 * Callback that managers call through notifyListeners after their cached data is cleared.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

public abstract interface FolderListener
{
  public abstract void onChanged();
}
