/*
 * Opens SettingDetailActivity with each setting id and checks the page it shows. open() puts the
 * id and a title into the intent, builds the activity and returns the fragment in its container.
 * Each test casts the fragment to the page it expects: id 1 the close timer, 2 feedback, 3 theme
 * colour. They then work directly on that page's package-visible fields and views.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.appthemeengine.Config;
import com.tencent.qqmusiclocalplayer.app.activity.SettingDetailActivity;
import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerManager;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The setting pages SettingDetailActivity opens by id: sleep timer, feedback and theme colour.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private static Fragment open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class)
                .putExtra("EXTRA_SETTING_ID", id).putExtra("EXTRA_SETTING_TITLE", "t");
        SettingDetailActivity activity = Robolectric.buildActivity(SettingDetailActivity.class, intent).setup().get();
        // Null if the activity put no fragment in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.setting_detail_container);
    }

    @Test
    public void sleepTimerSetsTheChosenMinutesAndCancels() {
        CloseTimerFragment timer = (CloseTimerFragment) open(1);
        TextView intro = (TextView) timer.getView().findViewById(R.id.intro);
        assertEquals("Drag the ring to set the sleep timer", intro.getText().toString());
        // Arc progress 119 maps to 120 minutes, that is 120 × 60 × 1000 = 7 200 000 ms. The
        // listener is called by hand in place of a touch that ends.
        timer.seekArc.setProgress(119);
        new CloseTimerSeekListener(timer).onStopTrackingTouch(timer.seekArc);
        assertEquals(120 * 60 * 1000, timer.timerMillis);
        timer.setTimerView.performClick();
        // CloseTimerManager is a singleton, so a running timer would outlast this test if the
        // cancel below did not stop it.
        assertTrue(CloseTimerManager.getInstance().isRunning());
        assertEquals("Playback stops when the timer runs out", intro.getText().toString());
        timer.cancelTimerView.performClick();
        assertFalse(CloseTimerManager.getInstance().isRunning());
        // Cancelling also puts the arc back to zero.
        assertEquals(0, timer.seekArc.getProgress());
    }

    @Test
    public void feedbackFlagsAnEmptyQuestionAndCutsALongAccountNumber() {
        FeedbackFragment feedback = (FeedbackFragment) open(2);
        EditText question = (EditText) feedback.getView().findViewById(R.id.question_edit);
        EditText account = (EditText) feedback.getView().findViewById(R.id.qq_edit);
        question.setText("it stops");
        // Typing text first and then clearing it makes the field go empty, which is what raises
        // the error.
        question.setText("");
        account.setText("12345678901");
        // Eleven digits are accepted and a twelfth is refused.
        account.setText("123456789012");
        // Runs the main-thread work the text changes posted, before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(feedback.getString(R.string.setting_feedback_error1), feedback.questionWrapper.getError().toString());
        // A twelfth digit is taken back: the field returns to the last accepted number.
        assertEquals("12345678901", account.getText().toString());
        // 12 345 678 901 is larger than Integer.MAX_VALUE (2 147 483 647), so the field holds it
        // as a long.
        assertEquals(12345678901L, feedback.qqNumber);
    }

    @Test
    public void themeSwatchBecomesTheLightThemesColours() {
        ThemeColorFragment theme = (ThemeColorFragment) open(3);
        // The third swatch; its index matches the colour arrays.
        View swatch = theme.colorViews.get(2);
        swatch.performClick();
        // The click stores the swatch's primary and accent colours under the "light_theme" key.
        assertEquals(theme.primaryColors[2], Config.primaryColor(theme.getActivity(), "light_theme"));
        assertEquals(theme.accentColors[2], Config.accentColor(theme.getActivity(), "light_theme"));
        assertTrue(theme.colorViews.get(2).getDrawable() != null);
        // The first swatch loses its mark unless its primary colour is the same as the chosen one.
        assertTrue(theme.colorViews.get(0).getDrawable() == null || theme.primaryColors[0] == theme.primaryColors[2]);
    }
}
