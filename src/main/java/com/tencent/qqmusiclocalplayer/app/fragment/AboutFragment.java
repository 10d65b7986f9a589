/*
 * About screen that shows the app version and an update subtitle. onCreateView inflates the layout
 * and binds the views, setting the subtitle from the version UpdateManager reports. It then
 * registers an UpdateController and adds this fragment as an UpdateManager listener, and each
 * update result re-runs the subtitle check. onDestroyView removes the listener and unregisters the
 * controller, undoing what setUpListeners did.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.music.common.AppInfo;
import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.business.update.UpdateController;
import com.tencent.qqmusiclocalplayer.business.update.UpdateResultListener;
import com.tencent.qqmusiclocalplayer.business.update.UpdateManager;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class AboutFragment extends ThemedFragment implements UpdateResultListener {
    UpdateController updateChecker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bf) {
        View view = inflater.inflate(R.layout.fragment_about, parent, false);
        // bindViews must run before setUpListeners, because setUpListeners attaches click
        // listeners to the views that bindViews finds.
        bindViews(view);
        setUpListeners();
        return view;
    }

    private void bindViews(View view) {
        versionNameView = (TextView) view.findViewById(R.id.version_name);
        updateSubTitleView = (TextView) view.findViewById(R.id.update_sub_title);
        updateItem = (RelativeLayout) view.findViewById(R.id.update_item);
        welcomeItem = (RelativeLayout) view.findViewById(R.id.welcome_item);
        privatePolicyItem = (RelativeLayout) view.findViewById(R.id.private_policy_item);
        // Prefixes the version code, as formatted by UpdateManager, with a fixed label.
        versionNameView.setText("版本：" + UpdateManager.formatVersionCode(AppInfo.getVersionCode()));
        refreshUpdateSubTitle();
    }

    @Override
    public void onDestroyView() {
        UpdateManager.getInstance().removeListener(this);
        if(updateChecker != null)
            updateChecker.unregister();
        super.onDestroyView();
    }

    private void setUpListeners() {
        updateChecker = new UpdateController(getActivity());
        updateChecker.register();
        updateItem.setOnClickListener(new LibraryTabClickListener(this));
        welcomeItem.setOnClickListener(new GuideClickListener(this));
        privatePolicyItem.setOnClickListener(new PrivacyPolicyClickListener(this));
        UpdateManager.getInstance().addListener(this);
    }

    private void refreshUpdateSubTitle() {
        // UpdateManager's version name is parsed as an integer and compared with the app's version
        // code. If they are equal it shows setting_update_sub_title; if the name is greater it
        // shows setting_update_sub_title_2; if smaller, the text is left unchanged. For example,
        // name "120" with code 118 selects the _2 string. A non-numeric name throws
        // NumberFormatException.
        if(Integer.parseInt(UpdateManager.getInstance().getVersionName()) == AppInfo.getVersionCode()) {
            updateSubTitleView.setText(getResources().getString(R.string.setting_update_sub_title));
        } else if(Integer.parseInt(UpdateManager.getInstance().getVersionName()) > AppInfo.getVersionCode()){
            updateSubTitleView.setText(getResources().getString(R.string.setting_update_sub_title_2));
        }
    }

    @Override
    public void onUpdateResult(int i) {
        // The result code i is ignored; the subtitle is recomputed from UpdateManager's current
        // version name.
        refreshUpdateSubTitle();
    }

    private TextView versionNameView;
    private TextView updateSubTitleView;
    private RelativeLayout updateItem;
    private RelativeLayout welcomeItem;
    private RelativeLayout privatePolicyItem;
}
