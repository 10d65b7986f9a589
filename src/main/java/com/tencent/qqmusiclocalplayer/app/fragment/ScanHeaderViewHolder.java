/*
 * Holds the header row of the scan folder list and wires it up in the constructor: a file-size
 * rule row and a duration rule row, each with a check box, a divider, and a select-all row.
 * Changes to a check box go to listeners that update the holder flags and AppSettings. Clicks on a
 * row flip its box using those flags. Clicks on the select-all row go to SelectAllClickListener
 * together with the header adapter.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.appthemeengine.views.ATECheckBox;
import com.tencent.qqmusiclocalplayer.app.adapter.ScanBaseHolder;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class ScanHeaderViewHolder extends ScanBaseHolder {
	RelativeLayout fileSizeLayout;
	RelativeLayout durationLayout;
	ATECheckBox durationCheckBox;
	ATECheckBox fileSizeCheckBox;
	/**
	 * These flags mirror the check boxes and are changed only by the two check listeners.
	 */
	boolean fileSizeChecked = false;
	boolean durationChecked = false;
	RelativeLayout selectAllLayout;
	TextView selectAllText;
	final ScanHeaderAdapter headerAdapter;


	public ScanHeaderViewHolder(final ScanHeaderAdapter adapter, View view) {
		super(adapter, view);
		headerAdapter = adapter;
		// With a null view, none of the wiring happens and every view field stays null.
		if (view != null) {
			fileSizeLayout = (RelativeLayout) view.findViewById(R.id.rules_setting_file_size);
			durationLayout = (RelativeLayout) view.findViewById(R.id.rules_setting_duration);
			durationCheckBox = (ATECheckBox) view.findViewById(R.id.rules_setting_duration_select_img);
			fileSizeCheckBox = (ATECheckBox) view.findViewById(R.id.rules_setting_file_size_select_img);
			// The listeners are attached before the boxes are set from AppSettings. If a stored
			// rule is on, setChecked(true) changes the state and fires the listener, which sets
			// the flag; if it is off, the box and the flag both remain false.
			durationCheckBox
					.setOnCheckedChangeListener(new MatchDurationCheckListener(this, adapter));
			fileSizeCheckBox
					.setOnCheckedChangeListener(new MatchFileSizeCheckListener(this, adapter));

			if (AppSettings.getInstance().isDurationLimitation()) {
				durationCheckBox.setChecked(true);
			} else {
				durationCheckBox.setChecked(false);
			}

			if (AppSettings.getInstance().isFileSizeLimitation()) {
				fileSizeCheckBox.setChecked(true);
			} else {
				fileSizeCheckBox.setChecked(false);
			}

			fileSizeLayout.setOnClickListener(new MatchFileSizeClickListener(this, adapter));
			durationLayout.setOnClickListener(new MatchDurationClickListener(this, adapter));

			// The divider height and colour are adjusted only on API 16 and above; older versions
			// keep what the layout gives them.
			if (Build.VERSION.SDK_INT >= 16) {

				// Resources are taken from the fragment that owns the adapter.
				int dividerSize = adapter.owner.getResources().getDimensionPixelSize(
						R.dimen.linear_layout_list_divider_size);

				View ruleBorder = view.findViewById(R.id.setting_center_border);
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ruleBorder.getLayoutParams();
				param.height = dividerSize;

				ruleBorder.setLayoutParams(param);
				ruleBorder.setBackgroundColor(adapter.owner.getResources().getColor(
						AppUtil.getDividerColorRes()));
			}

			selectAllLayout = (RelativeLayout) view.findViewById(R.id.scan_folder_select_all);
			selectAllText = (TextView) view.findViewById(R.id.select_all_text);
			// Click handling for the select-all row goes through the adapter's selectAllToggled
			// flag, which bindHeader sets.
			selectAllLayout.setOnClickListener(new SelectAllClickListener(this, adapter));
		}
	}
}
