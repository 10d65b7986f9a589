/*
 * Lets the user pick a close-timer length on a SeekArc and start or cancel the timer through
 * CloseTimerManager. The seek listener stores the chosen length in timerMillis. The set and cancel
 * click listeners act on the manager, then update the buttons and intro text through this
 * fragment. TimerCallback mirrors ticks and the finish back into the arc and the remaining-time
 * text. The callback is registered with the manager when the view is built and removed when the
 * view is destroyed.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerListener;
import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerManager;
import com.tencent.qqmusiclocalplayer.ui.view.SeekArc;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class CloseTimerFragment extends ThemedFragment {

    TextView remainTimeView;

    TextView setTimerView;

    TextView cancelTimerView;

    /**
     * Chosen length in milliseconds, written by CloseTimerSeekListener when a drag ends and read
     * by SetTimerClickListener; 0 means nothing has been chosen.
     */
    long timerMillis;

    SeekArc seekArc;

    private TextView introText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting_closetimer, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        seekArc = (SeekArc) root.findViewById(R.id.seekArc);
        // Arc progress counts minutes, so 120 caps the timer at two hours.
        seekArc.setMax(120);
        seekArc.setOnSeekArcChangeListener(new CloseTimerSeekListener(this));
        introText = (TextView) root.findViewById(R.id.intro);
        remainTimeView = (TextView) root.findViewById(R.id.remain_time);
        setTimerView = (TextView) root.findViewById(R.id.set_timer);
        setTimerView.setOnClickListener(new SetTimerClickListener(this));
        // The set button starts disabled until the arc leaves zero; cancel is enabled only if a
        // timer is already running.
        updateButtonState(false, setTimerView);
        cancelTimerView = (TextView) root.findViewById(R.id.cancel_timer);
        cancelTimerView.setOnClickListener(new CancelTimerClickListener(this));
        updateButtonState(CloseTimerManager.getInstance().isRunning(), cancelTimerView);

        // Lets an already running timer update this view; onDestroyView removes the callback
        // again.
        CloseTimerManager.getInstance().setListener(timerCallback);
        updateIntroText(CloseTimerManager.getInstance().isRunning());
    }

    CloseTimerListener timerCallback = new TimerCallback(this);

    void updateButtonState(boolean enable, TextView button) {
        // When getActivity() returns null, the button keeps its current clickability and color.
        if (getActivity() != null) {
            if (enable) {
                button.setClickable(true);
                button.setTextColor(AppUtil.getAccentColor(getActivity()));
            } else {
                button.setClickable(false);
                button.setTextColor(getActivity().getResources().getColor(R.color.darkgrey));
            }
        }
    }

    void updateIntroText(boolean isRunning) {
        if (!isRunning) {
            introText.setText(R.string.setting_closetimer_begin);
        } else {
            introText.setText(R.string.setting_closetimer_end);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CloseTimerManager.getInstance().removeListener(timerCallback);
    }
}
