/*
 * Library screen with three swipeable tabs for songs, artists and albums, each a child list
 * fragment. initViews wires a TabPagerAdapter and the TabLayout to the pager and gives every list
 * the same ScrollLockCallback. It also adds a page listener that records pageIndex and reports the
 * selection. setCurrentTab pushes a list type to all three lists, and that same value picks the
 * statistics ids in reportTabClick.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener2;
import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.business.statistics.ExposureStatistics;
import com.tencent.qqmusiclocalplayer.ui.view.CanStoppedViewPager;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class MusicLibraryFragment extends ThemedFragment {
    CanStoppedViewPager viewPager;
    /**
     * The three child lists are created during field initialization through the protected
     * factories, so an overriding factory runs before the subclass's own fields are initialized.
     * TabPagerAdapter recreates a list if its field is null.
     */
    protected SongListFragment3 songFragment = createSongFragment();
    protected ArtistListFragment playlistFragment = createPlaylistFragment();
    protected AlbumListFragment2 albumFragment = createAlbumFragment();
    SelectionListener2 scrollListener = new ScrollLockCallback(this);
    TabLayout tabLayout;
    private  android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    int pageIndex;
    /**
     * Starts at 0; only the four values handled in reportTabClick produce statistics.
     */
    private int currentTab;
    SelectionListener2 tabListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_library, container, false);
        initViews(view);
        return view;
    }
    protected SongListFragment3 createSongFragment(){
        return new SongListFragment3();
    }
    protected ArtistListFragment createPlaylistFragment(){
        return new ArtistListFragment();
    }

    protected AlbumListFragment2 createAlbumFragment() {
        return new AlbumListFragment2();
    }
    /**
     * Removes the listener that initViews adds.
     */
    public void onDestroyView() {
        super.onDestroyView();
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    /**
     * Does nothing when tab equals the stored value, so the lists are not reset to the same type;
     * because the field starts at 0, setCurrentTab(0) has no effect.
     */
    public void setCurrentTab(int tab) {
        if(currentTab != tab){
            currentTab = tab;
            songFragment.setListType(currentTab);
            playlistFragment.setListType(currentTab);
            albumFragment.setListType(currentTab);
        }

    }
    private void initViews(View view) {
        viewPager = (CanStoppedViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(new TabPagerAdapter(this,getChildFragmentManager()));
        // A limit of 3 with only 3 pages keeps all three lists attached while swiping between
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        // All three lists share scrollListener, so a selection change in any of them locks the
        // pager and tabs.
        songFragment.setItemListener(scrollListener);
        playlistFragment.setItemListener(scrollListener);
        albumFragment.setItemListener(scrollListener);

        viewPager.addOnPageChangeListener(pageChangeListener);
    }
    private void setupTabs() {

    }
    // 重置当前选择页面状态
    public void refreshCurrentTab() {
        // Scrolls the list that PageChangeListener last recorded as selected back to its top; any
        // other index is ignored.
        switch (pageIndex) {
            case 0:
                songFragment.scrollToTop();
                break;
            case 1:
                playlistFragment.scrollToTop();
                break;
            case 2:
                albumFragment.scrollToTop();
                break;
        }
    }

    public void setTabListener(SelectionListener2 tabListener) {
        this.tabListener = tabListener;
    }
    /**
     * For each of the four list types in currentTab, positions 0 to 2 map to their own
     * ExposureStatistics id. For example, type 268435457 with position 1 constructs id 30010. Any
     * other type or position reports nothing.
     */
    protected void reportTabClick(int position){
        switch (currentTab){
            case 268435456:
                if(position==0){
                    new ExposureStatistics(30001);
                }else if(position==1){
                    new ExposureStatistics(30002);
                }else if(position==2){
                    new ExposureStatistics(30003);
                }
                break;
            case 268435457:
                if(position==0){
                    new ExposureStatistics(30009);
                }else if(position==1){
                    new ExposureStatistics(30010);
                }else if(position==2){
                    new ExposureStatistics(30011);
                }
                break;
            case 268435459:
                if(position==0){
                    new ExposureStatistics(30006);
                }else if(position==1){
                    new ExposureStatistics(30007);
                }else if(position==2){
                    new ExposureStatistics(30008);
                }
                break;
            case 268435460:
                if(position==0){
                    new ExposureStatistics(30012);
                }else if(position==1){
                    new ExposureStatistics(30013);
                }else if(position==2){
                    new ExposureStatistics(30014);
                }
                break;
        }
    }

}
