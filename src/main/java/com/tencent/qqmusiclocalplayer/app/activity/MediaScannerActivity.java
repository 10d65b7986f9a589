/*
 * Runs the song-scan screen. One container shows the default scanner fragment. The custom-folder
 * and scan-settings fragments replace it and are pushed on the back stack, so Back returns to the
 * scanner. Page switches from switchPage are queued on ScanMessageHandler. Folder selections go to
 * the scanner fragment, which is found by its tag. When the user leaves, the caller gets
 * RESULT_OK, or RESULT_CANCELED if LocalMediaScanManager reports the scan as cancelled.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseThemedActivity;
import com.tencent.qqmusiclocalplayer.app.fragment.CustomScanFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.FolderSetCallback;
import com.tencent.qqmusiclocalplayer.app.fragment.MediaScannerFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.PageSwitcher;
import com.tencent.qqmusiclocalplayer.app.fragment.ScanSettingFragment;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.HashSet;

public class MediaScannerActivity extends
        BaseThemedActivity implements
        PageSwitcher, FolderSetCallback {

    // 自定义扫描的folder
    private CustomScanFragment customScanFragment;

    // 扫描设置
    private ScanSettingFragment scanSettingFragment;

    // 正常的扫描-默认
    private MediaScannerFragment mediaScanFragment;

    private Toolbar toolbar;

    private ScanMessageHandler handler;

    private Intent intent;

    /**
     * The constructor creates all three fragments once per activity instance. Every later show or
     * replace reuses these same objects.
     */
    public MediaScannerActivity() {
        super();
        mediaScanFragment = new MediaScannerFragment();
        customScanFragment = new CustomScanFragment();
        scanSettingFragment = new ScanSettingFragment();
        handler = new ScanMessageHandler(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        setContentView(R.layout.activity_media_scanner);
        initFragments();
        initViews();
    }

    /**
     * Both selectable fragments get the same starting selection value before either one is shown.
     */
    private void initFragments() {
        customScanFragment.setSelectedIndex(268435456);
        scanSettingFragment.setSelectedPosition(268435456);
    }

    /**
     * 本地扫描初始化
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The scanner is added with no back stack entry, which makes it the base page. Its tag
        // must match the lookup in onFoldersSelected.
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.media_scan_container, mediaScanFragment, "MediaScannerFragment").commit();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.string_scan_songs));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The back stack entry makes Back, or the up arrow through onBackPressed, pop to the scanner
     * instead of closing the activity. showScanSettings follows the same pattern.
     */
    public void showCustomScan() {
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.media_scan_container, customScanFragment, "CustomScanFragment").addToBackStack((String) null).setTransition(4097).commit();
    }

    public void showScanSettings() {
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.media_scan_container, scanSettingFragment, "ScanSettingFragment").addToBackStack((String) null).setTransition(4097).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Window.setStatusBarColor exists only from API 21. It is applied again on every resume.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
    }

    @Override
    public void switchPage(int default_page) {
        // Only the page number is sent, in what. The handler acts on it later, when the message
        // comes off the queue.
        Message message = new Message();
        message.what = default_page;
        handler.sendMessage(message);
    }

    @Override
    public void onFoldersSelected(HashSet<String> set) {
        MediaScannerFragment scanner = (MediaScannerFragment) getSupportFragmentManager()
                .findFragmentByTag("MediaScannerFragment");
        // If no fragment has the scanner tag, the selected folders are dropped and no scan starts.
        if (scanner != null) {
            scanner.startScan(set);
        }
    }

    @Override
    public void onBackPressed() {
        LocalMediaScanManager scanner = LocalMediaScanManager.getInstance();
        // The result is set before super.onBackPressed, so it is in place if this press finishes
        // the activity. If a pushed fragment is showing, the press pops it instead.
        if (!scanner.isScanCanceled()) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // Up goes through onBackPressed, so it gets the same result code and back-stack
            // popping as Back.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
