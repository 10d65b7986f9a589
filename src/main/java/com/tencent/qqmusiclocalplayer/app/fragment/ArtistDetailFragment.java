/*
 * Shows an artist's songs and albums as two pages of a ViewPager under a TabLayout, with the tab
 * bar and its shadow moved by a vertical offset that the host sets. The artist id, name and counts
 * come from the arguments read in onCreateView. The pager adapter is built on the first onResume
 * after each view creation, and it asks getPageFragment for pages; that method wires the artist id
 * and the shared listeners into the two page fragments made at construction. Setters forward host
 * callbacks and header state to both page fragments. updateTabOffset passes the scroll position to
 * each page other than the current one.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener2;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback2;
import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.business.statistics.ExposureStatistics;
import com.tencent.qqmusiclocalplayer.ui.view.CanStoppedViewPager;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class ArtistDetailFragment extends ThemedFragment {

    /**
     * Bundle keys a caller must use when building this fragment's arguments; the id must be stored
     * as a long and the two counts as ints, matching the getters in onCreateView.
     */
    public static String KEY_ARTIST_ID = "artistID";

    public static String KEY_ARTIST_NAME = "artistName";

    public static String KEY_ALBUM_COUNT = "albumCount";

    public static String KEY_SONG_COUNT = "artistSongCount";

    CanStoppedViewPager viewPager;

    TabLayout tabLayout;

    private int songCount;

    private int albumCount;

    private ArtistPagerAdapter pagerAdapter;

    private View shadowView;

    /**
     * Initial offset for the tab bar and its shadow, read only in initViews, so setTabTranslationY
     * must be called before the view is created; later moves go through updateTabOffset.
     */
    private float tabTranslationY;

    /**
     * Receives selection-mode changes that ArtistTabScrollListener forwards after it has locked or
     * unlocked the tabs; may be null.
     */
    SelectionListener2 scrollStateListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_detail_song_album_tab, container, false);
        if (getArguments() != null) {
            // getLong returns 0 when the key is absent, so a Bundle without the id yields artist
            // 0; with no arguments at all, artistId stays null.
            artistId = getArguments().getLong(KEY_ARTIST_ID);
            artistName = getArguments().getString(KEY_ARTIST_NAME);
            songCount = getArguments().getInt(KEY_SONG_COUNT);
            albumCount = getArguments().getInt(KEY_ALBUM_COUNT);
        }
        initViews(root);
        return root;
    }

    @Override
    public void onResume() {
        // The adapter is made once per view: onDestroyView clears pagerInitialized, so a recreated
        // view gets a fresh adapter bound to its new ViewPager and TabLayout.
        if (!pagerInitialized) {
            setupAdapter();
            pagerInitialized = true;
        }
        // Records the visible tab on every resume, not only on page changes; with no tab selected
        // the position is -1 and nothing is recorded.
        logTabSelected(tabLayout.getSelectedTabPosition());
        super.onResume();
    }

    private void initViews(View root) {
        viewPager = (CanStoppedViewPager) root.findViewById(R.id.artist_pager);
        tabLayout = (TabLayout) root.findViewById(R.id.artist_tabs);
        tabLayout.setTranslationY(tabTranslationY);
        shadowView = root.findViewById(R.id.shadow_tabs);
        shadowView.setTranslationY(tabTranslationY);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Both page fragments are made during construction through overridable factories and are kept
     * for this fragment's lifetime. getPageFragment and the setters cast them to
     * DetailSongListFragment2 and SongListFragment2, so an override must return those types.
     */
    protected SongListFragment3 songFragment = createSongFragment();
    protected AlbumListFragment2 albumFragment = createAlbumFragment();

    protected boolean pagerInitialized = false;

    /**
     * Shared by both pages as their item listener, so entering selection mode in either page locks
     * the pager and the tabs.
     */
    protected SelectionListener2 tabScrollListener = new ArtistTabScrollListener(this);

    protected SongListFragment3 createSongFragment() {
        return new DetailSongListFragment2();
    }

    protected AlbumListFragment2 createAlbumFragment() {
        return new SongListFragment2();
    }

    protected void setupAdapter() {
        pagerAdapter = new ArtistPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Boxed so it can be null before the arguments are read. Page 1 unboxes it into setArtistId,
     * so the arguments must carry the id before the pager builds that page.
     */
    protected Long artistId;

    protected String artistName;

    protected SongListCallback headerListener;

    public void setHeaderListener(SongListCallback headerListener) {
        this.headerListener = headerListener;
    }

    private android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new ArtistPageChangeListener(this);

    /**
     * Called by ArtistPagerAdapter.getItem and by updateTabOffset. Each call reapplies the header
     * listener, artist id and item listener before returning the same instance; any position other
     * than 0 or 1 yields null.
     */
    protected android.support.v4.app.Fragment getPageFragment(int position) {
        BaseListFragment fragment = null;
        switch (position) {
            case 0:
                ((DetailSongListFragment2) songFragment).setListener(headerListener);
                ((DetailSongListFragment2) songFragment).setAlbumId(artistId);
                songFragment.setItemListener(tabScrollListener);
                fragment = songFragment;
                break;
            case 1:
                ((SongListFragment2) albumFragment).setArtistId(artistId);
                albumFragment.setItemListener(tabScrollListener);
                fragment = albumFragment;
                break;
        }
        return fragment;
    }

    /**
     * Positions 0 and 1 each construct an ExposureStatistics with their own code; any other
     * position records nothing.
     */
    void logTabSelected(int position) {
        if (position == 0) {
            new ExposureStatistics(30019);
        } else if (position == 1) {
            new ExposureStatistics(30020);
        }
    }

    public void setItemListener(ScrollCallback2 listener) {
        ((DetailSongListFragment2) songFragment).setSongChangeListener(listener);
        ((SongListFragment2) albumFragment).setItemListener(listener);
    }

    public void setHeaderOffset(int offset) {
        ((DetailSongListFragment2) songFragment).setPlayingPosition(offset);
        ((SongListFragment2) albumFragment).setHeaderOffset(offset);
    }

    public void setScrollable(boolean scrollable) {
        songFragment.setShowEmpty(scrollable);
        albumFragment.setShowEmpty(scrollable);
    }

    /**
     * Valid only after onResume has built pagerAdapter; the page comes back through
     * getPageFragment, which also reapplies its listeners.
     */
    public android.support.v4.app.Fragment getCurrentFragment() {
        return pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    public void setTabTranslationY(float tabTranslationY) {
        this.tabTranslationY = tabTranslationY;
    }

    /**
     * Moves the tab bar and shadow to offset, then passes a scroll position to every non-current
     * page whose view exists.
     */
    public void updateTabOffset(float offset, int selectIndex, int offsetY) {
        tabLayout.setTranslationY(offset);
        shadowView.setTranslationY(offset);
        for (int i = 0, len = pagerAdapter.getCount(); i < len; ++i) {
            if (i != viewPager.getCurrentItem()) {
                android.support.v4.app.Fragment fragment = pagerAdapter.getItem(i);
                // Pages whose view has not been created yet are skipped; each remaining page must
                // implement ScrollCallback, or the cast below fails.
                if (fragment == null || fragment.getView() == null) {
                    continue;
                }
                ScrollCallback callback = (ScrollCallback) fragment;
                // The index is clamped to offsetY: for example, selectIndex 300 with offsetY 120
                // sends 120 to both calls. Reassigning the parameter is harmless, because min
                // gives the same value on each pass.
                selectIndex = Math.min(selectIndex, offsetY);
                callback.onItemsSwapped(selectIndex, offsetY);
                callback.refreshItem(selectIndex);
            }
        }

    }

    public void setScrollStateListener(SelectionListener2 scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    public void setScrollState(int scrollState) {
        // Forwards straight to both page fragments, which exist from construction, so no adapter
        // is needed for this call.
        songFragment.setViewMode(scrollState);
        albumFragment.setViewMode(scrollState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener added in initViews and clears pagerInitialized, so the next
        // onResume after the view is recreated sets the adapter up again.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pagerInitialized = false;
    }
}
