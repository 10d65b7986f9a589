/*
 * Re-syncs the playlist detail screen when folder contents change. It finds the shown playlist by
 * id in the folder's current list, swaps in that object and rebuilds the adapter.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.model.Playlist;

import java.util.ArrayList;

class PlaylistChangeObserver implements FolderListener{
    final PlaylistDetailActivity activity;
    PlaylistChangeObserver(PlaylistDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        // With no playlist shown there is nothing to match, so the change is ignored.
        if(activity.playlist != null){
            long activePlaylistId = activity.playlist.getId();
            ArrayList<Playlist> playlists = FolderManager.getFolder(536870912).getPlaylists();
            // A null list means no refresh at all.
            if(playlists != null){
                for(Playlist playlist : playlists){
                    // Matching is by id, so an updated object for the same playlist is found. Only
                    // the first match is used, and no match leaves the screen as it was.
                    if(playlist.getId() == activePlaylistId){
                        activity.playlist = playlist;
                        activity.setupAdapter();
                        break;
                    }
                }
            }
        }
    }
}
