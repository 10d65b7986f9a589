/*
 * Online search screen with a SearchTabFragment. The query text handed over in the intent extra is
 * typed into the search box and submitted once the menu exists. Each later non-blank submit asks
 * the fragment to search all tabs.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.app.fragment.SearchTabFragment;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * Online search: songs, singers and albums for the submitted keyword, starting with the extra
 * "query_text" that the local search hands over.
 */
public class SearchOnlineActivity extends com.tencent.qqmusiclocalplayer.app.activity.detail.SearchActivity {
    private SearchTabFragment tabFragment;
    private String queryText;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_search_online);
        initViews();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // May be null when the activity is started without the extra.
        queryText = getIntent().getStringExtra("query_text");
        tabFragment = new SearchTabFragment();
        // commitNow attaches the fragment right away, so tabFragment is ready before the menu's
        // automatic submit reaches onQueryTextSubmit.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_online_container, tabFragment).commitNow();
        setupPanel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        if (searchView != null && queryText != null && queryText.trim().length() > 0) {
            // Passing true submits the query, which runs onQueryTextSubmit and so the first
            // search.
            searchView.setQuery(queryText, true);
        }
        return result;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query.trim().length() > 0) {
            tabFragment.searchAll(query.trim());
        }
        hideSearchKeyboard();
        return true;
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
