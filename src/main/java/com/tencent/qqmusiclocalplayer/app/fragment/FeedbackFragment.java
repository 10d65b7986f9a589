/*
 * Shows a feedback form with a question field, a QQ-number field and a send-with-log checkbox, and
 * sends it from the options menu. The focus listeners, text watchers and runnables in this package
 * read and write this fragment's package-private fields. QqTextWatcher stores in qqNumber either
 * the parsed number or a negative code for empty or non-numeric input. The error wrappers show
 * messages on focus loss and on send. On send, the question and qqNumber are checked first, then
 * the network. Only then is a modal progress dialog shown and LogFileUtil.sendFeedback given the
 * form values together with responseHandler.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.appthemeengine.views.ATECheckBox;
import com.afollestad.appthemeengine.views.ATEEditText;
import com.tencent.encoding.LogFileUtil;
import com.tencent.encoding.NetworkUtil;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class FeedbackFragment extends ThemedFragment {
    /**
     * Read when the user sends; a null or empty value blocks sending and shows error1 on
     * questionWrapper.
     */
    String question;
    TextInputLayout qqWrapper;
    ATEEditText qqEdit;
    TextInputLayout questionWrapper;
    // -21 while no QQ number is entered, -23 while the entry is not numeric
    long qqNumber = -21L;
    boolean sendWithLog;
    private ATEEditText questionEdit;
    private ATECheckBox sendWithLogCheckBox;
    /**
     * Created with the fragment and handed to LogFileUtil.sendFeedback on every send.
     */
    private Handler responseHandler = new FeedbackHandler(this);
    /**
     * Built on the first send that passes every check and reused after that; cancelable(false)
     * keeps the user from dismissing it with back or an outside touch.
     */
    com.afollestad.materialdialogs.MaterialDialog progressDialog;

    public FeedbackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        // Views must be bound before bindListeners runs, because bindListeners dereferences
        // questionEdit, qqEdit and the checkbox.
        this.bindViews(view);
        this.bindListeners();
        return view;
    }

    private void bindListeners() {
        this.questionEdit.setOnFocusChangeListener(new QuestionFocusListener(this));
        this.qqEdit.setOnFocusChangeListener(new QqFocusListener(this));
        this.questionEdit.addTextChangedListener(new QuestionTextWatcher(this));
        this.qqEdit.addTextChangedListener(new QqTextWatcher(this));
        this.sendWithLogCheckBox.setOnCheckedChangeListener(new ToggleCheckedListener(this));
    }

    private void bindViews(View view) {
        // Without this, onCreateOptionsMenu is never called and the send action does not appear.
        this.setHasOptionsMenu(true);
        this.questionEdit = (ATEEditText) view.findViewById(R.id.question_edit);
        this.qqEdit = (ATEEditText) view.findViewById(R.id.qq_edit);
        this.questionWrapper = (TextInputLayout) view.findViewById(R.id.question_wraper);
        this.qqWrapper = (TextInputLayout) view.findViewById(R.id.qq_wraper);
        this.sendWithLogCheckBox = (ATECheckBox) view.findViewById(R.id.is_send_with_log_cb);
        // The checkbox starts from the saved setting; ToggleCheckedListener is attached later in
        // bindListeners, so this setChecked call runs before that listener exists.
        this.sendWithLog = AppSettings.getInstance().isFeedbackWithLog();
        this.sendWithLogCheckBox.setChecked(this.sendWithLog);
        this.questionWrapper.setHintEnabled(false);
        this.qqWrapper.setHintEnabled(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_feedback_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // When this.isAdded() is false, nothing is validated and false is returned.
        if (this.isAdded()) {
            switch (item.getItemId()) {
                case R.id.action_send:
                    // Constructed only for its side effect; the object is not kept.
                    new ClickStatistics(30024);
                    // All three checks run before anything is decided, so every failing field
                    // shows its error at the same time.
                    boolean hasError = false;
                    if (TextUtils.isEmpty(this.question)) {
                        this.questionWrapper.setErrorEnabled(true);
                        this.questionWrapper.setError(this.getString(R.string.setting_feedback_error1));
                        hasError = true;
                    }

                    // qqNumber starts at -21 and QqTextWatcher sets it back to -21 on empty input,
                    // so a field the user never typed in fails here.
                    if (this.qqNumber == -21L) {
                        this.qqWrapper.setErrorEnabled(true);
                        this.qqWrapper.setError(this.getString(R.string.setting_feedback_error3));
                        hasError = true;
                    }

                    if (this.qqNumber == -23L) {
                        this.qqWrapper.setErrorEnabled(true);
                        this.qqWrapper.setError(this.getString(R.string.setting_feedback_error3));
                        hasError = true;
                    }

                    if (!hasError) {
                        // When offline, a toast is shown and the break skips both the dialog and
                        // the send; super.onOptionsItemSelected is still reached.
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastUtil.show(this.getActivity(), 0, this.getString(R.string.setting_feedback_error_send));
                            break;
                        }

                        if (this.progressDialog == null) {
                            this.progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this.getActivity()).content(R.string.setting_feedbacking)
                                    .contentGravity(com.afollestad.materialdialogs.GravityEnum.CENTER).progress(true, 0).cancelable(false).build();
                        }

                        this.progressDialog.show();
                        LogFileUtil.sendFeedback(this.question, this.qqNumber, this.sendWithLog, this.responseHandler);
                    }
                    break;
                default:
                    break;
            }
            // Reached for every item once this.isAdded() is true, including a blocked or failed send.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
