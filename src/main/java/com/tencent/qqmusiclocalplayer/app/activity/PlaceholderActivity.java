/*
 * Declares an Activity that adds no behaviour to the platform class.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.app.Activity;

public class PlaceholderActivity extends Activity {
}
