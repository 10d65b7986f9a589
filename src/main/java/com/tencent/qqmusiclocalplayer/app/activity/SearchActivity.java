/*
 * Searches the local library as the user types, or shows the saved search history when the box is
 * empty. refreshResults() takes a snapshot of the library in the background through
 * SearchDataTask. refreshResults(String) then runs SearchTask over that snapshot, and
 * SearchResultHandler hands the results to SearchResultAdapter. Until the snapshot exists,
 * startSearch does nothing. The activity also listens to playback changes and folder refreshes
 * between initContent and onDestroy, and it removes both listeners there.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.tencent.common.util.task.TaskExecutor;
import com.tencent.music.common.AppPreferences;
import com.tencent.qqmusiclocalplayer.app.adapter.SearchResultAdapter;
import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedAlbum;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedArtist;
import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.model.SearchSongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * Local search: matches the keyword against a snapshot of the local songs, albums and artists and
 * shows at most 10 songs, 7 albums and 7 artists; an empty keyword shows the search history.
 */
public class SearchActivity extends com.tencent.qqmusiclocalplayer.app.activity.detail.SearchActivity {
    /**
     * Snapshot of the local library. songs stays null until it is filled, and startSearch skips
     * every search while it is null.
     */
    ArrayList<SongInfo> songs;
    ArrayList<Album> albums;
    ArrayList<Artist> artists;
    ArrayList<SearchSongInfo> songInfos = new ArrayList<SearchSongInfo>();
    ArrayList<ExtendedAlbum> albumInfos = new ArrayList<ExtendedAlbum>();
    ArrayList<ExtendedArtist> artistInfos = new ArrayList<ExtendedArtist>();
    ArrayList<SongInfo> songTitles = new ArrayList<SongInfo>();
    ArrayList<Album> albumTitles = new ArrayList<Album>();
    ArrayList<Artist> artistNames = new ArrayList<Artist>();
    ArrayList<SearchSongInfo> matchedSongs = new ArrayList<SearchSongInfo>();
    ArrayList<ExtendedAlbum> matchedAlbums = new ArrayList<ExtendedAlbum>();
    ArrayList<ExtendedArtist> matchedArtists = new ArrayList<ExtendedArtist>();
    /**
     * Mixed list for the adapter: in history mode it holds the history strings followed by the
     * clear-history label.
     */
    ArrayList<Object> resultItems = new ArrayList<Object>();
    SearchResultAdapter resultAdapter;
    /**
     * Receives the outcome of the background work; onDestroy drops any messages still queued on
     * it.
     */
    Handler handler = new SearchResultHandler(this, this);
    /**
     * Set only in onDestroy.
     */
    boolean searchStopped = false;
    /**
     * The last text passed to refreshResults, with null turned into an empty string; it is never
     * null.
     */
    String keyword = "";
    /**
     * The raw text from the latest onQueryTextChange, kept even when it is only blanks.
     */
    String queryText = "";
    View emptyView;
    View searchOnlineView;
    private final FolderListener refreshListener = new SearchRefreshListener(this);
    private final PlayStateListener playStateListener = new PlaybackStateListener(this);

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView list = (RecyclerView) findViewById(R.id.search_result_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchResultAdapter(this);
        resultAdapter.setCallback(new SearchAdapterCallback(this));
        list.setAdapter(resultAdapter);
        emptyView = findViewById(R.id.search_empty_view);
        searchOnlineView = findViewById(R.id.search_online_view);
        searchOnlineView.setOnClickListener(new SearchOnlineClickListener(this));

        // A failure to register is printed and setup carries on without playback updates.
        try {
            PlayerHelper.getInstance().addListener(playStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same folder must be named in onDestroy, or the listener would outlive the activity.
        FolderManager.getFolder(268435456).addListener(refreshListener);
        // Fills the list with the history at once, then starts loading the snapshot in the
        // background.
        refreshResults("");
        refreshResults();
        setupPanel();
    }

    @Override
    protected void onDestroy() {
        searchStopped = true;
        // Queued handler messages are dropped so no result arrives after teardown.
        handler.removeCallbacksAndMessages(null);
        FolderManager.getFolder(268435456).removeListener(refreshListener);
        try {
            PlayerHelper.getInstance().removeListener(playStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        queryText = newText;
        // Every keystroke refreshes. For example, "  " counts as empty and shows the history.
        refreshResults(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only non-blank queries are stored, and they are stored trimmed.
        if (query.trim().length() > 0) {
            AppPreferences.getInstance().addSearchHistory(query.trim());
        }
        hideSearchKeyboard();
        return true;
    }

    /** Searches the snapshot; the result list is rebuilt by message 0. */
    void startSearch(String text) {
        // Blank text or a missing snapshot means no task is started and the list is left as it is.
        if (songs == null || text == null || text.trim().length() == 0) {
            return;
        }
        new SearchTask(this).execute((Object[]) new String[]{text});
    }

    void handleListAction() {
        hideSearchKeyboard();
    }

    /** Searches for the keyword, or shows the search history for an empty one. */
    void refreshResults(String text) {
        keyword = text == null ? "" : text;
        if (keyword.trim().length() > 0) {
            startSearch(keyword);
            return;
        }
        // History mode: songTitles is cleared so the adapter gets no song rows.
        resultItems.clear();
        songTitles.clear();
        ArrayList<String> history = AppPreferences.getInstance().getSearchHistory();
        // The clear-history entry is added only after a non-empty history. For example, ["a","b"]
        // gives "a", "b", then the label, while an empty history gives an empty list.
        if (history != null && !history.isEmpty()) {
            resultItems.addAll(history);
            resultItems.add(getResources().getString(R.string.search_clear_history));
        }
        resultAdapter.setData(resultItems, songTitles);
        resultAdapter.notifyDataSetChanged();
        // The empty view stays hidden even when there is no history to show.
        emptyView.setVisibility(View.GONE);
    }

    /** Takes a new snapshot of the local library, then searches it again. */
    void refreshResults() {
        TaskExecutor.getInstance().execute(new SearchDataTask(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
