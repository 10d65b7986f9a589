/*
 * Shows the privacy policy in a WebView below a toolbar with an up arrow. A fixed address is
 * loaded once in onCreate, and the WebView is stopped and destroyed in onDestroy.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseThemedActivity;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class PrivatePolicyActivity extends BaseThemedActivity {
    private final String policyUrl = "https://player.example/m/client/intro/privacy.html";
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_policy_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_detail);
        setSupportActionBar(toolbar);
        // The title and up arrow are set only when there is an action bar.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.setting_private_policy_title));
        }

        webView = (WebView) findViewById(R.id.private_policy_web_view);
        // If the view is missing, loading is skipped; the same check guards onDestroy.
        if(webView != null){
            webView.loadUrl(policyUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves exactly like Back.
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any load still in progress, then releases the WebView once the activity is being
        // torn down.
        if(webView != null){
            webView.stopLoading();
            webView.destroy();
        }
    }
}
