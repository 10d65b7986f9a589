/*
 * Opens the online search screen carrying the current local query, after recording a click
 * statistic.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class SearchOnlineClickListener implements View.OnClickListener {
    final SearchActivity activity;
    SearchOnlineClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new ClickStatistics(30427);
        Intent intent = new Intent(activity, SearchOnlineActivity.class);
        // The query travels under the query_text extra; a null queryText is stored as a null
        // extra.
        intent.putExtra("query_text", activity.queryText);
        activity.startActivity(intent);
    }
}
