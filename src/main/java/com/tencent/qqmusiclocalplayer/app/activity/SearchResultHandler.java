/*
 * Handles the search activity's messages. Message 1 starts a search with the current keyword.
 * Message 0, sent when a search finishes, rebuilds the flat result list and hands it to the
 * adapter together with songTitles. The list mixes string resource ids, which serve as section
 * headers, with song, album and artist entries.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Message;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.handler.WeakContextHandler;
import com.tencent.rzdtqqmusiclocalplayer.R;

class SearchResultHandler
        extends WeakContextHandler<SearchActivity> {

    final SearchActivity activity;

    public SearchResultHandler(SearchActivity activity, SearchActivity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onMessage(SearchActivity searchActivity, Message msg) {
        switch (msg.what) {
            // after the search is over, refresh the adapter
            case 0:
                // If the result list was never created or the search was stopped, nothing is
                // rebuilt and the previous rows stay on screen.
                if (activity.resultItems == null) {
                    break;
                }
                if (activity.searchStopped) {
                    break;
                }
                // clear the result list before add data to it.
                if (activity.resultItems.size() != 0) {
                    activity.resultItems.clear();
                }

                // only add songs when there are matches.
                if (!activity.matchedSongs.isEmpty()) {
                    activity.resultItems.add(R.string.dir_song_list_title);
                }
                // show at most 10 songs.
                activity.resultItems.addAll(
                        activity.matchedSongs.size() < 10 ? activity.matchedSongs : activity.matchedSongs.subList(0, 10));

                if (!activity.matchedAlbums.isEmpty()) {
                    activity.resultItems.add(R.string.local_message_browseByAlbum);
                }
                // show at most 7 albums
                activity.resultItems.addAll(
                        activity.matchedAlbums.size() < 7 ? activity.matchedAlbums : activity.matchedAlbums.subList(0, 7));

                // Artists are capped at 7, like albums. With 9 matches, subList(0, 7) adds the
                // first 7 after the header.
                if (!activity.matchedArtists.isEmpty()) {
                    activity.resultItems.add(R.string.local_message_browseBySinger);
                }
                activity.resultItems.addAll(
                        activity.matchedArtists.size() < 7 ? activity.matchedArtists : activity.matchedArtists.subList(0, 7));

                if (activity.resultItems.size() != 0) {
                    // A trailing null entry is added only when some section has rows. For example,
                    // 2 songs and 1 artist give a header, 2 songs, a header, the artist and null,
                    // six entries in all.
                    activity.resultItems.add(null);
                }
                activity.resultAdapter.setData(activity.resultItems, activity.songTitles);
                activity.resultAdapter.notifyDataSetChanged();
                // The empty view appears only for a non-empty keyword with no rows, so an empty
                // keyword shows a blank list rather than the no-results view.
                if (!activity.keyword.equals("") && activity.resultItems.size() <= 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }

                break;
            case 1:
                activity.startSearch(activity.keyword);
                break;
            default:
                break;
        }
    }
}
