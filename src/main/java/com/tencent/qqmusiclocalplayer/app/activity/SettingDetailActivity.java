/*
 * Hosts a single settings fragment, chosen by the integer extra, under a toolbar titled from the
 * string extra. Any other id, including a missing extra that reads as 0, closes the activity
 * before a fragment is added.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseThemedActivity;
import com.tencent.qqmusiclocalplayer.app.fragment.AboutFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.CloseTimerFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.FeedbackFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.ThemeColorFragment;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * One settings page under the title EXTRA_SETTING_TITLE: EXTRA_SETTING_ID 1 is the sleep timer,
 * 2 feedback, 3 the theme colour and 4 about.
 */
public class SettingDetailActivity extends BaseThemedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing title extra gives a null title.
        getSupportActionBar().setTitle(getIntent().getStringExtra("EXTRA_SETTING_TITLE"));
        if (savedInstanceState != null) {
            // On recreation the fragment manager restores the page itself, so adding it again
            // would stack a second copy.
            return;
        }
        Fragment page;
        // Without the extra the value is 0, which falls to the default branch.
        switch (getIntent().getIntExtra("EXTRA_SETTING_ID", 0)) {
            case 1:
                page = new CloseTimerFragment();
                break;
            case 2:
                page = new FeedbackFragment();
                break;
            case 3:
                page = new ThemeColorFragment();
                break;
            case 4:
                page = new AboutFragment();
                break;
            default:
                finish();
                return;
        }
        // Replacing the container keeps only one page in it.
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_detail_container, page).commit();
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
