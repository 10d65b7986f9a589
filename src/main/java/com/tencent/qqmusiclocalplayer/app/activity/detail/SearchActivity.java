/*
 * A search screen built on the player base. Its menu item opens already expanded with the field
 * focused. Back closes an open player panel before it leaves the screen. The query callbacks and
 * playback hooks do nothing here, and SearchMenuListener handles the collapse of the item.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.lang.reflect.Field;

public class SearchActivity extends BasePlayerActivity implements SearchView.OnQueryTextListener {
    /**
     * Static, so it is shared by all instances. When false, the next collapse of the search view skips finishing and
     * resets it to true.
     */
    public static boolean finishOnBack = true;

    protected MenuItem searchMenuItem;
    public SearchView searchView;
    protected InputMethodManager inputMethodManager;

    /**
     * Applied only in onCreateOptionsMenu, so setSearchHint must run before the menu is created
     * for the hint to show.
     */
    private String searchHint = "";

    @Override
    protected void initContent(Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Below KitKat the window pans, rather than resizes, when the keyboard opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the query to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        searchMenuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
            searchView.setQueryHint(searchHint);
            searchView.setIconifiedByDefault(false);
            // Opens the field at once. expandActionView below also expands the item when the menu
            // is created.
            searchView.setIconified(false);

            MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.menu_search), new SearchMenuListener(this));

            try {
                // Replace the cursor drawable of the search text view through reflection
                Field f2 = searchView.getClass().getDeclaredField("mSearchSrcTextView");
                f2.setAccessible(true);
                Object searchEdit = f2.get(searchView);
                // The cursor field sits four superclass levels above the text view's own class. If
                // any lookup fails, the exception is printed and the default cursor stays.
                Field cursorDrawable=searchEdit.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mCursorDrawableRes");
                cursorDrawable.setAccessible(true);
                cursorDrawable.set(searchEdit, R.drawable.search_shape);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        menu.findItem(R.id.menu_search).expandActionView();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected String getATEKey() {
        return AppUtil.getThemeName();
    }

    /**
     * Returns true when back may leave the screen. With the panel expanded or anchored and a
     * fragment present, it returns false and closes one layer instead. If the fragment's own panel
     * is collapsed, it closes the whole panel and logs a click statistic; otherwise it closes the
     * fragment's inner sliding layout.
     */
    protected boolean shouldExitOnBack() {
        boolean result = true;
        if (slidingPanel != null) {
            if ((slidingPanel.getPanelState() == PanelState.EXPANDED || slidingPanel.getPanelState() == PanelState.ANCHORED) &&
                    playerFragment != null) {
                if (playerFragment.isPanelCollapsed()) {
                    slidingPanel.setPanelState(PanelState.COLLAPSED);
                    new ClickStatistics(30367);
                } else {
                    if (playerFragment.getSlidingLayout() != null) {
                        playerFragment.getSlidingLayout().setPanelState(PanelState.COLLAPSED);
                    }
                }
                result = false;
            }
        }
        return result;
    }

    public void hideSearchKeyboard() {
        // Hides the keyboard only when the input service was obtained, but clears focus in either
        // case.
        if (searchView != null) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            searchView.clearFocus();
        }
    }

    protected void setSearchHint(String hint) {
        searchHint = hint;
    }

    @Override
    protected void onPlaybackError() {

    }

    @Override
    protected void onSongChanged() {

    }

    @Override
    protected void onPlaybackStopped() {

    }

    @Override
    protected void onPanelExpanded() {
        // Takes focus off the search field once the full player is fully open.
        super.onPanelExpanded();
        searchView.clearFocus();
    }
}
