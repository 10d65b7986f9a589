/*
 * Runs the main screen's life cycle. initContent sets the run flags and builds the toolbar, drawer
 * and scan progress views. It shows the local songs page, listens for scan events on folder
 * 268435456 and for network and update events, and sets up the player panel. onDestroy undoes each
 * of these registrations. A drawer choice is kept in pendingDrawerAction and carried out later by
 * performPendingDrawerAction. currentFragment records the page shown, and the double-click, back
 * and folder-refresh paths branch on its type, while messages 0 and 1 to mainHandler cover the
 * scan progress.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BasePlayerActivity;
import com.tencent.qqmusiclocalplayer.app.dialog.ExitAppDialog;
import com.tencent.qqmusiclocalplayer.app.fragment.FolderListFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.FragmentFactory;
import com.tencent.qqmusiclocalplayer.app.fragment.MusicLibraryFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.PlaylistListFragment;
import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerLauncher;
import com.tencent.qqmusiclocalplayer.business.update.UpdateController;
import com.tencent.qqmusiclocalplayer.business.update.UpdateManager;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * The main screen: a drawer choosing the library page (local songs, recent, favourites, top songs,
 * playlists, folders), the scan progress while a scan runs, the search button and the player panel.
 */
public class MainActivity extends BasePlayerActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final String TAG = "MainActivity";
    public static final String firstStartExtra = "first_start";
    public static final String EXTRA_FROM_GUIDE = "from_guide";

    /**
     * Messages are queued to this handler, and onDestroy clears them all, so none runs after the
     * screen is gone.
     */
    Handler mainHandler = new MainActivityHandler(this);
    boolean wasScanning = false;
    View scanProgressView;
    TextView scanPercentText;
    TextView scanPathText;
    int resetOffset = 0;
    View contentContainer;
    boolean toolbarScrollable = true;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    boolean selectionMode = false;
    View actionControl;
    /**
     * -1 is a start value before any drawer choice; passed to showPage, it matches no page and
     * changes nothing.
     */
    int pendingDrawerAction = -1;

    private Fragment currentFragment;
    private final FolderListener scanCallback = new MainScanCallback(this);
    private NetworkChangeReceiver networkReceiver;
    private UpdateController updateController;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Set before the layout is built; onDestroy clears active again.
        AppState.started = true;
        AppState.active = true;
        setContentView(R.layout.activity_main);
        initViews();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setOnClickListener(new DoubleClickListener(this));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerStateCallback(this));
        ((NavigationView) findViewById(R.id.navigation_view)).setNavigationItemSelectedListener(this);
        resetToolbar();

        actionControl = findViewById(R.id.main_action_control);
        findViewById(R.id.main_search).setOnClickListener(new MainSearchClickListener(this));
        findViewById(R.id.main_menu).setOnClickListener(new MainMenuClickListener(this));
        ((AppBarLayout) findViewById(R.id.app_bar)).addOnOffsetChangedListener(new MainAppBarOffsetListener(this));
        contentContainer = findViewById(R.id.main_content_container);
        scanProgressView = findViewById(R.id.scan_progress_layout);
        scanPercentText = (TextView) findViewById(R.id.scan_percent_text);
        scanPathText = (TextView) findViewById(R.id.scan_path_text);

        // Local songs is the first page, with the same folder type, 268435456, as the folder whose
        // scan events are followed below.
        showPage(R.id.nav_local_songs);
        // The matching removeListener is in onDestroy, so the folder keeps no reference to a
        // destroyed screen.
        FolderManager.getFolder(268435456).addListener(scanCallback);
        // When a scan was already running as the screen opened, the start task runs on the
        // executor and message 0 is sent. That is the message onActivityResult sends when the scan
        // screen returns OK.
        if (LocalMediaScanManager.getInstance().getScanning()) {
            TaskExecutor.getInstance().execute(new MainScanStartTask(this));
            mainHandler.sendEmptyMessage(0);
        }

        networkReceiver = new NetworkChangeReceiver(this);
        // The receiver and controller registered here are released in onDestroy, which expects
        // both to exist.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        updateController = new UpdateController(this);
        updateController.register();
        UpdateManager.getInstance().checkForUpdate();

        // Comes last, after initViews and the other views are set up.
        setupPanel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the scan progress of a scan started here or from the scan screen.
        mainHandler.removeMessages(1);
        // Removing first keeps repeated resumes from queuing more than one message 1.
        mainHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        // Passing null drops every pending message and callback of this handler.
        mainHandler.removeCallbacksAndMessages(null);
        FolderManager.getFolder(268435456).removeListener(scanCallback);
        unregisterReceiver(networkReceiver);
        updateController.unregister();
        AppState.active = false;
        // The queue is kept for the next start: the song first, since it names the list's folder.
        new MainScanStopTask(this).run(null);
        new MainScanStartTask(this).run(null);
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The choice runs once the drawer has closed (DrawerStateCallback).
        pendingDrawerAction = item.getItemId();
        // The drawer closes first; the chosen action runs only after that.
        drawerLayout.closeDrawer(8388611);
        return true;
    }

    void performPendingDrawerAction() {
        // Scan, sound effect, settings and exit open other screens or a dialog. Every other item
        // id goes to showPage.
        switch (pendingDrawerAction) {
            case R.id.nav_scan:
                // Request code 3 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, MediaScannerActivity.class), 3);
                break;
            case R.id.nav_sound_effect:
                EqualizerLauncher.openSoundEffectSetting(this);
                break;
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.nav_exit:
                ExitAppDialog.newInstance().show(getSupportFragmentManager(), "exit_app");
                break;
            default:
                showPage(pendingDrawerAction);
        }
    }

    /**
     * An id without a page returns before any change, so the title, checked item and
     * currentFragment stay as they were.
     */
    private void showPage(int itemId) {
        Fragment fragment;
        switch (itemId) {
            case R.id.nav_recent:
                // FragmentFactory pages go through libraryPage, which takes a
                // MusicLibraryFragment. Recent, favourites and top songs differ only in their
                // folder type.
                fragment = libraryPage(new FragmentFactory(), 268435457);
                break;
            case R.id.nav_favourite:
                fragment = libraryPage(new FragmentFactory(), 268435459);
                break;
            case R.id.nav_top_songs:
                fragment = libraryPage(new FragmentFactory(), 268435460);
                break;
            case R.id.nav_playlists:
                fragment = new PlaylistListFragment();
                break;
            case R.id.nav_folders:
                FolderListFragment folders = new FolderListFragment();
                folders.setPanelCallback(new DrawerLockCallback(this));
                folders.setAdapterListener(new DrawerLockListener(this));
                fragment = folders;
                break;
            case R.id.nav_local_songs:
                fragment = libraryPage(new MusicLibraryFragment(), 268435456);
                break;
            default:
                return;
        }
        // Kept for handleDoubleClick, refreshFolders and onBackPressed, which branch on the page's
        // type.
        currentFragment = fragment;
        ((NavigationView) findViewById(R.id.navigation_view)).setCheckedItem(itemId);
        toolbar.setTitle(((NavigationView) findViewById(R.id.navigation_view)).getMenu().findItem(itemId).getTitle());
        // commitAllowingStateLoss does not throw when the state is already saved, so a page change
        // from a late drawer close still goes through.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Every library page gets the folder type as its tab and a DrawerLockListener as its tab
     * listener.
     */
    private Fragment libraryPage(MusicLibraryFragment page, int folderType) {
        page.setCurrentTab(folderType);
        page.setTabListener(new DrawerLockListener(this));
        return page;
    }

    /** The navigation button opens the drawer. */
    void resetToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new DrawerToggleClickListener(this));
    }

    void restoreActionControl() {
        actionControl.setEnabled(true);
    }

    void showMenu() {
        toolbar.showOverflowMenu();
    }

    void onSearchClick() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /** A double click on the toolbar scrolls the shown list to its top. */
    void handleDoubleClick() {
        // Pages other than the library and folder pages ignore the double click.
        if (currentFragment instanceof MusicLibraryFragment) {
            ((MusicLibraryFragment) currentFragment).refreshCurrentTab();
        } else if (currentFragment instanceof FolderListFragment) {
            ((FolderListFragment) currentFragment).refreshList();
        }
    }

    void afterScanFinished() {
        // The stop task runs on the executor, while the folder refresh runs at once on the calling
        // thread.
        TaskExecutor.getInstance().execute(new MainScanStopTask(this));
        refreshFolders();
    }

    /** The folder list groups the songs when it is created, so a changed library rebuilds it. */
    void refreshFolders() {
        // Only the folder list itself is rebuilt; a page that is showing songs, where
        // showingFolderList is false, is left as it is.
        if (currentFragment instanceof FolderListFragment && ((FolderListFragment) currentFragment).showingFolderList) {
            showPage(R.id.nav_folders);
        }
    }

    /** On Wi-Fi, matches the local songs online while no scan runs. */
    void runBackgroundTask() {
        // No matching task starts while LocalMediaScanManager reports a scan.
        if (!LocalMediaScanManager.getInstance().getScanning()) {
            TaskExecutor.getInstance().execute(new FingerMatchTask(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan screen that returns OK sends the scan message again; a cancelled one changes
        // nothing.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            mainHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then collapses an expanded player. On the folders page,
        // handleBack decides next, and the exit dialog shows only when it returns true.
        // super.onBackPressed is never called, so back never finishes the screen directly.
        if (drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawer(8388611);
        } else if (slidingPanel.getPanelState() == PanelState.EXPANDED) {
            slidingPanel.setPanelState(PanelState.COLLAPSED);
        } else if (!(currentFragment instanceof FolderListFragment) || ((FolderListFragment) currentFragment).handleBack()) {
            ExitAppDialog.newInstance().show(getSupportFragmentManager(), "exit_app");
        }
    }

    /**
     * The main screen takes no action of its own on playback errors, song changes or stops.
     */
    @Override
    protected void onPlaybackError() {
    }

    @Override
    protected void onSongChanged() {
    }

    @Override
    protected void onPlaybackStopped() {
    }
}
