/*
 * Shows a three-page swipe guide built by GuidePagerAdapter, with one dot indicator per page and
 * an enter button that fades in on the last page. On each page change the dots and page animations
 * are updated. Flags make the first page's animation start on the first scroll callback and the
 * enter animation run only once. When launched with from_activity_index_key 3, a toolbar with an
 * up arrow appears, and both up and Back are passed to GuideHandler as message 1. openMainActivity
 * starts MainActivity, carries over any song bundle, and finishes the guide.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.app.activity.detail.TransparentStatusActivity;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class NewGuideActivity extends TransparentStatusActivity implements
    ViewPager.OnPageChangeListener {
	private Toolbar toolbar;
	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private ArrayList<ImageView> indicators;
	private View enterButton;
	/**
	 * Set while the user drags. Cleared when the pager settles, or when a drag reaches the last
	 * page with zero offset.
	 */
	private boolean pendingNavigation = false;
	/**
	 * True only from initViews until the first onPageScrolled call, which uses it to start one
	 * page animation.
	 */
	private boolean indicatorsReady = false;
	/**
	 * Makes the enter-button animation play only the first time the last page is selected.
	 */
	private boolean enterAnimPending = false;
	// guide pages
    static final int[] guideImages = { R.drawable.new_guide_1,
			R.drawable.new_guide_2, R.drawable.new_guide_3 };
	// guide title images
    static final int[] guideTextImages = { R.drawable.new_guide_text_1,
			R.drawable.new_guide_text_2, R.drawable.new_guide_text_3 };
	public int currentPage;
	/**
	 * Read from from_activity_index_key, with 2 when the extra is absent. Only the value 3 changes
	 * behaviour.
	 */
	int fromActivityIndex;

	Handler handler = new GuideHandler(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_guide);
		Intent intent = getIntent();
        fromActivityIndex = intent.getIntExtra("from_activity_index_key", 2);

		initViews();
	}

	void initViews() {
		// The toolbar is set up only in this case, so onResume, up and Back all check the same
		// value before using it.
		if (fromActivityIndex == 3) {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setVisibility(View.VISIBLE);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		viewPager = (ViewPager) findViewById(R.id.guide_view_pager);

		pagerAdapter = new GuidePagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// setCurrentItem(0) runs before this listener is added, so page 0 never gets an
		// onPageSelected call. The scroll callback starts its animation instead.
		viewPager.addOnPageChangeListener(this);
		currentPage = 0;

		indicators = new ArrayList<ImageView>();
		indicators.add((ImageView) findViewById(R.id.guide_indicator_0));
		indicators.add((ImageView) findViewById(R.id.guide_indicator_1));
		indicators.add((ImageView) findViewById(R.id.guide_indicator_2));
		// Page 0 starts selected, so its indicator has no filter while pages 1 and 2 are tinted
		// white. onPageSelected keeps this pattern on every page change.
		indicators.get(1).setColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP);
		indicators.get(2).setColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP);

		enterButton = findViewById(R.id.guide_enter);
		enterButton.setOnClickListener(new GuideEnterClickListener(this));

		indicatorsReady = true;
		enterAnimPending = true;
	}

	/**
	 * finish() after startActivity takes the guide off the back stack, so Back in MainActivity
	 * does not come back here.
	 */
	final void openMainActivity() {
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.putExtra(MainActivity.EXTRA_FROM_GUIDE, true);
		attachSongBundle(mainIntent);
		startActivity(mainIntent);
		finish();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		LogUtil.debug("NewGuideActivity Scroll", positionOffsetPixels);
		if (indicatorsReady) {
			indicatorsReady = false;
			pagerAdapter.getGuidePage(position).startAnim();
		}
		// guideImages.length - 1 is 2, the last page. A zero pixel offset there means the pager is
		// resting on it.
		if (position == guideImages.length - 1 && positionOffsetPixels == 0) {
			if (pendingNavigation) {
				pendingNavigation = false;
				LogUtil.debug("NewGuideActivity", positionOffsetPixels);
			}
		}

	}

	@Override
	public void onPageSelected(int position) {
		LogUtil.debug("NewGuideActivity onPageSelected", position);

		// Order matters: the old currentPage is tinted and reset before currentPage changes.
		// Example: going from page 0 to 1 tints dot 0, resets page 0's animation, clears dot 1 and
		// starts page 1.
		indicators.get(currentPage).setColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP);
		pagerAdapter.getGuidePage(currentPage).resetAnim();

		currentPage = position;
		indicators.get(position).clearColorFilter();
		if (position == guideImages.length - 1 && enterAnimPending) {
			enterAnimPending = false;
			// Moves the button up 70 pixels from its current translation while alpha goes from 0
			// to 1, both over 750 ms. The button is made visible just before the animation starts.
			ObjectAnimator animator1 = ObjectAnimator.ofFloat(enterButton,
					"translationY",
					new float[] { enterButton.getTranslationY(),
							enterButton.getTranslationY() - 70 });
			ObjectAnimator animator2 = ObjectAnimator.ofFloat(enterButton,
					"Alpha", new float[] { 0, 1 });

			AnimatorSet enterAnimSet = new AnimatorSet();
			enterButton.setVisibility(View.VISIBLE);
			enterAnimSet.play(animator1).with(animator2);
			enterAnimSet.setDuration(750);
			enterAnimSet.start();
		}
		pagerAdapter.getGuidePage(position).startAnim();
	}

	// state 1: dragging, state 2: settling
	@Override
	public void onPageScrollStateChanged(int state) {
		LogUtil.debug("NewGuideActivity", state);
		if (state == 1) {
			pendingNavigation = true;
		}
		if (state == 2) {
			pendingNavigation = false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			result = true;
			// Up is consumed (returns true) even when nothing is sent, which is every case except
			// fromActivityIndex 3.
			if (fromActivityIndex == 3) handler.sendEmptyMessage(1);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return (result);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// 每次显示之后重新设一下toolbar的颜色
		if(fromActivityIndex == 3)
		toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

    @Override
	public void onBackPressed() {
         // super.onBackPressed is never called, so Back does not close the guide directly. Only
         // with fromActivityIndex 3 is the press passed on as message 1.
         if (fromActivityIndex == 3)
            handler.sendEmptyMessage(1);
	}

	/**
	 * Copies open_app_song_bundle from this activity's launch intent only when that bundle holds a
	 * non-null open_app_song_info. The given intent is changed in place and also returned.
	 */
	private Intent attachSongBundle(Intent intent) {
		Intent intent2 = getIntent();
		if (intent2 != null) {
			Bundle playSongBundle = intent2.getBundleExtra("open_app_song_bundle");
			if (playSongBundle != null && playSongBundle.getParcelable("open_app_song_info") != null) {
				intent.putExtra("open_app_song_bundle", playSongBundle);
			}
		}
		return intent;
	}

}
