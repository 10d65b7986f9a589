/*
 * Dialog base that holds a DeleteResultListener and two boolean options, set through chained
 * configure calls before the dialog is shown.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

public class ConfigurableDialog extends BaseDialog {

	protected DeleteResultListener target;
	protected boolean flag = false;
	protected boolean extraFlag = false;

	public ConfigurableDialog configure(DeleteResultListener target, boolean isMulti) {
		this.target = target;
		this.flag = isMulti;
		return this;
	}

	/**
	 * The two-argument overload leaves extraFlag untouched, so it keeps false or any value set
	 * earlier.
	 */
	public ConfigurableDialog configure(DeleteResultListener target,
			boolean isMulti, boolean extraFlag) {
		this.target = target;
		this.flag = isMulti;
		this.extraFlag = extraFlag;
		return this;
	}

}
