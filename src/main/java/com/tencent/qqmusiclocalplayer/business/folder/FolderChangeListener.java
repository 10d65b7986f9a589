/*
 * Callback for song additions and removals; MyFavFolderManager calls it after changing its
 * favourites.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

public interface FolderChangeListener {
    public void onSongsRemoved();

    public void onSongsAdded();
}
