/*
 * Searches the activity's songs, albums and artists in the background for the first keyword passed
 * to execute. It rebuilds the activity's wrapper lists from the source lists, asks the search
 * manager for matches, fills the title lists from those matches, and posts message 0 so the
 * handler can rebuild the visible rows. Every list it reads or writes is a field of the activity,
 * and those fields are its real output.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.AsyncTask;

import com.tencent.qqmusiclocalplayer.app.search.SearchManager;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedAlbum;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedArtist;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.model.SearchSongInfo;

import java.util.ArrayList;

public class SearchTask extends AsyncTask {

    final SearchActivity activity;

    public SearchTask(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String[] keywords = (String[]) params;
        return runSearch(keywords);
    }

    @Override
    protected void onPostExecute(Object ret) {
        Boolean result = (Boolean) ret;
        onSearchFinished(result);
    }

    protected Boolean runSearch(String... keywords) {
        // skip the search when the task was cancelled
        if (isCancelled()) {
            return false;
        }

        // All six wrapper and title lists are cleared first, so entries from an earlier search
        // never mix with this one.
        activity.songInfos.clear();
        activity.albumInfos.clear();
        activity.artistInfos.clear();
        activity.songTitles.clear();
        activity.albumTitles.clear();
        activity.artistNames.clear();

        // With no songs, message 0 is still sent, but albums and artists are not searched, and the
        // matched lists are emptied.
        if (activity.songs == null || activity.songs.isEmpty()) {
            activity.matchedSongs = new ArrayList<SearchSongInfo>();
            activity.matchedAlbums = new ArrayList<ExtendedAlbum>();
            activity.matchedArtists = new ArrayList<ExtendedArtist>();
            activity.handler.sendEmptyMessage(0);
            return true;
        }

        SearchSongInfo resultItem = null;

        // Each non-null song is wrapped in a SearchSongInfo that copies its fields and keeps a
        // link to the original, so a match can be traced back to its source song.
        for (SongInfo info : activity.songs) {
            if (info == null) {
                continue;
            }
            resultItem = new SearchSongInfo(info.getId(), info.getType());
            resultItem.copyFrom(info);
            resultItem.setParentSong(info);
            activity.songInfos.add(resultItem);
        }

        // Albums and artists are wrapped the same way. Null entries are skipped, and each wrapper
        // keeps its original as the parent.
        ExtendedAlbum extendedAlbum;
        for (Album album : activity.albums) {
            if (album == null) {
                continue;
            }
            extendedAlbum = new ExtendedAlbum(album.getId(), album.getTitle(), album.getArtistName(), album.getArtistId(), album.getSongCount(), album.getYear());
            extendedAlbum.setParentAlbum(album);
            activity.albumInfos.add(extendedAlbum);
        }
        ExtendedArtist extendedArtist;
        for (Artist artist : activity.artists) {
            if (artist == null) {
                continue;
            }
            extendedArtist = new ExtendedArtist(artist.getId(), artist.getName(), artist.getAlbumCount(), artist.getSongCount());
            extendedArtist.setParentArtist(artist);
            activity.artistInfos.add(extendedArtist);
        }

        // The keyword is trimmed, so leading or trailing spaces don't change the matches.
        // The names are matched lowercased, so the keyword is too.
        String keyword = keywords[0].trim().toLowerCase();
        // Only keywords[0] is used; for example "  Love " becomes "love". Songs are matched by
        // keyword, albums by title and artist, and artists by name.
        activity.matchedSongs = SearchManager.getInstance().searchSongs(keyword, activity.songInfos);
        activity.matchedAlbums = SearchManager.getInstance().searchByTitleAndArtist(keyword, activity.albumInfos);
        activity.matchedArtists = SearchManager.getInstance().searchByName(keyword, activity.artistInfos);

        // The title lists are filled in match order with the original objects. songTitles is the
        // list the handler passes to the adapter alongside the rows.
        for (SearchSongInfo songSearchResult : activity.matchedSongs) {
            activity.songTitles.add(songSearchResult.getSongInfo());
        }
        for (ExtendedAlbum extendAlbum : activity.matchedAlbums) {
            activity.albumTitles.add(extendAlbum.getParentAlbum());
        }
        for (ExtendedArtist extendArtist : activity.matchedArtists) {
            activity.artistNames.add(extendArtist.getParentArtist());
        }
        // Message 0 is sent only after every matched list and title list is filled, because the
        // handler reads them when it runs.
        activity.handler.sendEmptyMessage(0);
        return true;
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected void onSearchFinished(Boolean result) {
        if (result) {
        }
    }
}
