/*
 * Equalizer settings screen. When EqualizerManager reports it is initialised, the screen builds
 * one frequency label and one gain label per band and fills the mode selector with "无音效", "自定义"
 * and the manager's preset names. It then selects the saved mode; if the equalizer is not
 * initialised, it shows only the unavailable notice. Selecting a mode marks it in the selector and
 * queues an EqualizerSaveTask on one background thread. applyMode loads the matching band levels
 * into the curve and gain labels, or greys the controls out for "无音效". A refresh task is posted
 * half a second after each resume and removed on pause.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseThemedActivity;
import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerManager;
import com.tencent.qqmusiclocalplayer.ui.equalizer.EqualizerView;
import com.tencent.qqmusiclocalplayer.ui.equalizer.ModeSelector;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * 均衡器设置界面
 * 
 */
public class EqualizerSettingActivity extends BaseThemedActivity {

	/**
	 * Null while the equalizer is unavailable, which is why the apply and enable/disable paths
	 * check it.
	 */
	private EqualizerView equalizerView;
	
	// == 均衡器顶部的主体控制部分
	/** 频率大小显示db值，如 +36 db 或 -2 db */
	ArrayList<TextView> dbTextViews = new ArrayList<TextView>();
	/** 频率显示HZ值，如 20 HZ */
	private ArrayList<TextView> hzTextViews = new ArrayList<TextView>();

	private RelativeLayout equalizerArea;
	private RelativeLayout unavailableArea;
	
	private ModeSelector modeSelector;
	private LinearLayout hzTextsContainer;
	private LinearLayout dbTextsContainer;
	
	/** 用于设置均衡器的异步线程 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Toolbar toolbar;
	private Runnable refreshTask;
	
	/**
	 * Built on the main looper, so its messages and posted runnables run on the UI thread.
	 */
	Handler handler = new EqualizerMessageHandler(this, Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_equalizer_setting);

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean consumed = false;
    	switch (keyCode) {
    		// Back closes the screen directly and counts as consumed; other keys go to the base
    		// class.
    		case KeyEvent.KEYCODE_BACK:
    			finish();
    			consumed = true;
        		break;
    	}
    	
    	if (!consumed) {
    		consumed = super.onKeyDown(keyCode, event);
    	}
    	
    	return consumed;
    }
	
	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar_detail);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.setting_equalizer_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// 均衡器可用区域
		equalizerArea = (RelativeLayout) findViewById(R.id.equalizer_area);
		// 均衡器不可用提示区域
		unavailableArea = (RelativeLayout) findViewById(R.id.equalizer_not_available_area);
		
		modeSelector = (ModeSelector) findViewById(R.id.mode_selector);
		
		if (EqualizerManager.getInstance().isInitialized()) { // == 均衡器已经成功初始化，显示均衡器控制区域
			equalizerArea.setVisibility(RelativeLayout.VISIBLE);
			modeSelector.setVisibility(View.VISIBLE);
			unavailableArea.setVisibility(RelativeLayout.INVISIBLE);
			
			short numberOfBands = EqualizerManager.getInstance().getNumberOfBands();
			
			hzTextsContainer = (LinearLayout) findViewById(R.id.value_HZ_texts);
			dbTextsContainer = (LinearLayout) findViewById(R.id.value_DB_texts);
			String[] bandFreqTexts = EqualizerManager.getInstance().getBandFrequencyLabels();
			
			// One LayoutParams with weight 1 is shared by every label, so the labels split each
			// container's width equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

			// Index i in both label lists belongs to band i, and bandFreqTexts must hold at least
			// numberOfBands entries.
			for (int i = 0; i < numberOfBands; i++) {
				TextView hz_text = new TextView(this);
				TextView db_text = new TextView(this);

				hz_text.setGravity(Gravity.CENTER);
				db_text.setGravity(Gravity.CENTER);
				hz_text.setLayoutParams(params);
				hz_text.setTextSize(14);
				hz_text.setTextColor(AppUtil.getSearchOverlayColor());
				db_text.setLayoutParams(params);
				db_text.setTextSize(14);
				db_text.setTextColor(AppUtil.getSearchOverlayColor());

				hz_text.setText(bandFreqTexts[i]);
				dbTextViews.add(db_text);
				hzTextViews.add(hz_text);

				hzTextsContainer.addView(hz_text);
				dbTextsContainer.addView(db_text);
			}
			
			// 均衡器主体
			equalizerView = (EqualizerView) findViewById(R.id.equalizer);
			// The curve takes the theme's accent colour for this activity's ATE key.
			equalizerView.setLineColor(com.afollestad.appthemeengine.ATE.accentColor((Context) this, getATEKey()));
			
			equalizerView.setEqualizerListener(new EqualizerBandListener2(this));
			
			ArrayList<String> modes = EqualizerManager.getInstance().getPresetNames();
			// Inserting at index 0 twice puts "无音效" first and "自定义" second, so presets [A, B]
			// become [无音效, 自定义, A, B].
			modes.add(0, "自定义");
			modes.add(0, "无音效");
			modeSelector.setModeList(modes);
			modeSelector.setOnItemChangeListener(new EqualizerPresetListener2(this));
			
			// 启动时解析当前均衡器模式选中相应item
			selectMode(resolveCurrentMode());
		} else { // == 均衡器未能初始化，显示均衡器不可用界面
			equalizerArea.setVisibility(RelativeLayout.INVISIBLE);
			modeSelector.setVisibility(View.INVISIBLE);
			unavailableArea.setVisibility(RelativeLayout.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debug("EqualizerSettingActivity", "onResume");
		
		// Each resume creates a new task and stores it in the field, so onPause removes the one
		// actually posted.
		refreshTask = new EqualizerRefreshTask(this);
		handler.postDelayed(refreshTask, 500);
	}

	@Override
	protected void onPause() {
		// Removing the callback before pausing stops a pending refresh from running on a paused
		// screen.
		handler.removeCallbacks(refreshTask);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// shutdown lets already queued save tasks finish but rejects any submitted afterwards.
		executor.shutdown();
		super.onDestroy();
	}

	/** 根据模式名选中相应item */
	void selectMode(String modeName) {
		if (modeName == null) {
			LogUtil.warn("EqualizerSettingActivity", "mode is null!!");
		} else {
			// The index comes from the selector's own list, so the name must match one of its
			// entries.
			int index = modeSelector.indexOfMode(modeName);
			modeSelector.setSelectedItem(index);
			// A single background thread runs the saves, so successive selections are saved in the
			// order they were made.
			executor.execute(new EqualizerSaveTask(this, modeName));
		}
	}
	
	/** 根据模式,设置均衡器参数 */
	void applyMode(String mode) {
		// Mode names are compared by exact text with the two built-in entries; mode must not be
		// null.
		if (mode.equals("无音效")) { // 关闭音效
			disableEqualizerControls();
		} else {
			short [] levels;
			if (mode.equals("自定义")) {
				// "自定义" restores the stored custom levels, while a preset uses the levels the
				// manager currently reports.
				levels = EqualizerManager.getInstance().getSavedBandLevels();
			} else {
				levels = EqualizerManager.getInstance().getBandLevels();
			}
			
			int [] arrays = new int[levels.length];
			// Each short level is widened to int for the equalizer view.
			for (int i = 0; i < levels.length; i++)
				arrays[i] = levels[i];
			
			// 设置均衡器进度条
			if (equalizerView != null)
				equalizerView.setProgress(arrays);
			
			// db
			for (int i = 0; i < dbTextViews.size(); i++) {
				// Reads levels[i] for each gain label, so levels needs at least as many entries as
				// there are bands.
				String text = formatGain(levels[i]);
				dbTextViews.get(i).setText(text);
			}
			enableEqualizerControls();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void disableEqualizerControls() {
		// 禁用进度条
		if (equalizerView != null) {
			equalizerView.setTouchDisabled(true);
			// Fading happens only above HONEYCOMB and only when the equalizer view exists;
			// otherwise only the touch lock applies.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				// The curve and frequency labels drop to 0.2 opacity, and the gain labels to 0.4.
				equalizerView.setAlpha(0.2f);
				for (int i = 0; i < dbTextViews.size(); i++) {
					dbTextViews.get(i).setAlpha(0.4f);
				}
				for (int i = 0; i < hzTextViews.size(); i++) {
					hzTextViews.get(i).setAlpha(0.2f);
				}
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void enableEqualizerControls() {
		// 开启进度条
		if (equalizerView != null) {
			equalizerView.setTouchDisabled(false);
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				// Restores full opacity on the curve and on every label.
				equalizerView.setAlpha(1.0f);
				for (int i = 0; i < dbTextViews.size(); i++) {
					dbTextViews.get(i).setAlpha(1.0f);
				}
				for (int i = 0; i < hzTextViews.size(); i++) {
					hzTextViews.get(i).setAlpha(1.0f);
				}
			}
		}
	}
	
	/** 当前选中项,如果无效,则为无音效 */
	final String resolveCurrentMode() {
		// Falls back to "无音效" when the saved preset is not in the selector, so it must run after
		// setModeList has filled the selector.
		String mode = EqualizerManager.getInstance().getSavedPreset();
		if (!modeSelector.containsMode(mode))
			mode = "无音效";
		return mode;
	}
	
	/**
	 * Positive gains get an explicit plus sign: 3 gives "+3 db", 0 gives "0 db" and -2 gives "-2
	 * db".
	 */
	String formatGain(int gain) {
		String text = null;
		if (gain > 0) {
			text = "+" + gain;
		} else {
			text = gain + "";
		}
		
		text += " db";
		
		return text;
		
	}
}
