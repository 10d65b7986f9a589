/*
 * Screen that runs a music scan and shows its progress. Listeners and ScanHandler drive it through
 * three message codes: 0 shows the scanning layout, 1 polls LocalMediaScanManager for the percent
 * and current path, and 2 shows the finished layout with the inserted-song count. scanState
 * records which layout is showing and decides what the main button does in ScanClickListener. A
 * broadcast receiver is registered while the fragment is attached and unregistered on detach.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.HashSet;

public class MediaScannerFragment extends ThemedFragment {
	private Button scanButton;
	/**
	 * The host activity is cast to PageSwitcher in onAttach. The custom-scan and setting buttons
	 * call it, so the host must implement PageSwitcher.
	 */
	PageSwitcher callback;
	private Button customScanButton;
	private Button settingButton;
	private ImageView scanIcon;
	private ImageView statusIcon;
	private TextView statusText;
	TextView pathText;
	TextView progressText;
	private ProgressBar progressBar;
	/**
	 * 0 until a scan is shown, 1 after showScanningState, 2 after showScanFinished;
	 * ScanClickListener switches on it.
	 */
	int scanState = 0;
	/**
	 * True between showScanningState and showScanFinished; ScanHandler reads it so a poll switches
	 * the layout only once when it first sees a running scan.
	 */
	boolean scanning = false;
	/**
	 * Set only when a poll, not message 0, switched to the scanning layout; that poll path then
	 * posts message 2 itself once the scan stops.
	 */
	boolean wasScanning = false;
	/**
	 * Limits onScanning callbacks to one posted message 1 per scan; showScanningState and
	 * ExcludeScanListener.onScanBegin reset it.
	 */
	boolean scanMessageSent = false;
	boolean scanRequested = false;

	Handler uiHandler = new ScanHandler(this);

	private BroadcastReceiver scanFinishReceiver = new ScanFinishReceiver(this);


	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		
		// A host that does not implement PageSwitcher throws ClassCastException here.
		if (activity != null)
			callback = (PageSwitcher) activity;

		scanRequested = false;
		// Paired with unregisterScanReceiver in c(). Both return without acting when getActivity() is null.
		registerScanReceiver();
	}
	@Override
	public void onDetach() {
		super.onDetach();

		unregisterScanReceiver();
	}

	private void registerScanReceiver() {
		if (getActivity() == null)
			return;
		
		IntentFilter intentFilter = new IntentFilter(
				"com.tencent.qqmusic.ACTION_SCAN_FINISHQingTing");
		getActivity().registerReceiver(scanFinishReceiver, intentFilter);
	}

	private void unregisterScanReceiver() {
		if (getActivity() == null)
			return;
		
		getActivity().unregisterReceiver(scanFinishReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						   Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_media_scanner, container, false);
		initViews(view);
		
		// Each new view starts idle; if a scan is already running, the first poll switches the
		// layout.
		scanState = 0;
		
		// start polling the scan progress
		if (!LocalMediaScanManager.getInstance().isScanCanceled()) {
			// Polling runs only when the manager does not report the scan as canceled; otherwise
			// the view stays idle until the scan button is pressed.
			scanRequested = true;
			uiHandler.sendEmptyMessage(1);
		}

		return view;
	}

	private void initViews(View view) {

        // The title needs the activity, and the cast requires an AppCompatActivity host with a
        // support action bar.
        if (getActivity() != null)
		    ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.string_scan_songs));

		customScanButton = (Button) view.findViewById(R.id.custom_scan_btn);
		customScanButton.setOnClickListener(new ScanButtonListener(this));

		settingButton = (Button) view.findViewById(R.id.scan_setting_btn);
		settingButton.setOnClickListener(new SettingButtonListener(this));

		pathText = (TextView) view.findViewById(R.id.path_text);
		progressText = (TextView) view.findViewById(R.id.progress_text);

		statusText = (TextView) view.findViewById(R.id.status_text);
		statusIcon = (ImageView) view.findViewById(R.id.status_icon);
		scanIcon = (ImageView) view.findViewById(R.id.scan_icon);
		scanButton = (Button) view.findViewById(R.id.scan_button);
		scanButton.setOnClickListener(new ScanClickListener(this));

		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);


        // Night theme tints white. Otherwise the primary color is used, and only when getActivity() is
        // non-null; if it is null the default tint stays.
        if (AppSettings.getInstance().isNightTheme()) {
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            statusIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            scanButton.getBackground().setColorFilter( Color.rgb(52,58,73), PorterDuff.Mode.SRC_IN);
        } else if (getActivity() != null){
            statusIcon.setColorFilter(AppUtil.getPrimaryColor(getActivity()), PorterDuff.Mode.SRC_IN);
            scanButton.getBackground().setColorFilter(AppUtil.getPrimaryColor(getActivity()), PorterDuff.Mode.SRC_IN);
        }
	}

	/**
	 * Scans only the given directories. The same set reaches the listener, which removes those
	 * paths from the excluded-folders setting when the scan ends. The layout changes through
	 * polling, because ExcludeScanListener never posts message 0.
	 */
	public void startScan(HashSet<String> excludePath) {
		LocalMediaScanManager.getInstance().startScanDirs(
				new ExcludeScanListener(this, excludePath), excludePath);
	}

	/**
	 * Hides the idle icons, shows the spinner, the path and 0% progress, greys the two other
	 * buttons and turns the main button into cancel. Clearing scanMessageSent lets the next
	 * onScanning post a fresh poll.
	 */
	final void showScanningState() {
		scanIcon.setVisibility(View.INVISIBLE);
		statusIcon.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.INVISIBLE);

		progressBar.setVisibility(View.VISIBLE);
		pathText.setText("");
		progressText.setText("0%");
		pathText.setVisibility(View.VISIBLE);
		progressText.setVisibility(View.VISIBLE);

		setButtonEnabled(customScanButton, false);
		setButtonEnabled(settingButton, false);

		scanButton.setText(getString(R.string.string_cancel_scan));

		scanState = 1;
		scanning = true;
		scanMessageSent = false;
	}

	/**
	 * Disabled buttons are always grey. Enabled buttons are recolored only when getActivity() is non-null;
	 * otherwise they keep their previous text color.
	 */
	private void setButtonEnabled(Button button, boolean enabled) {

		if (enabled) {
			button.setEnabled(enabled);
            if (getActivity() != null) {
                if (AppSettings.getInstance().isNightTheme())
                    button.setTextColor(AppUtil.getAccentColor(getActivity()));
                else
			        button.setTextColor(AppUtil.getPrimaryColor(getActivity()));
            }
		} else {
			button.setEnabled(enabled);
			button.setTextColor(getResources().getColor(R.color.darkgrey));
		}
	}

	/**
	 * Reverse of showScanningState: shows the status icon and text, hides progress, re-enables the
	 * buttons and labels the main button complete, so a click now goes back.
	 */
	final void showScanFinished() {
		statusIcon.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.INVISIBLE);
		progressText.setVisibility(View.INVISIBLE);
		pathText.setVisibility(View.INVISIBLE);

        // The scanned-count text is skipped when getActivity() is null, so the old text remains.
        if (getActivity() != null)
		    statusText.setText(String.format(getString(R.string.scan_finish_and_scanned_count),
				LocalFileCacheManager.getInstance(getActivity()).getTotalInsertedSongs()));

		setButtonEnabled(customScanButton, true);
		setButtonEnabled(settingButton, true);

		scanButton.setText(getString(R.string.string_scan_complete));

		scanState = 2;
		scanning = false;
	}
}
