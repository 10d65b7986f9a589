/*
 * Crash report body with command code 10096. The constructor fills device and account details, and
 * the setters add the stack text, crash time and custom data afterwards.
 */
package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

import android.content.Context;
import android.os.Build;

import com.tencent.base.util.DeviceUtil;
import com.tencent.qqmusiclocalplayer.business.playcontrol.AccountManager;

public class CrashXmlBody extends BaseXmlBody {

	private String uuid = "";

	private String os = "";

	private String termtype = "";

	private String version = "";

	/**
	 * phonetype and ct here are separate from the base class's private fields of the same names;
	 * this body holds the raw model and ct "3".
	 */
	private String phonetype = "";

	private long time;

	private String ct = "";

	private String stack = "";

	private String build = "";

	public CrashXmlBody(Context ctx) {
		cid = "10096";
		uuid = AccountManager.getInstance().getUid();
		os = Build.VERSION.RELEASE;
		termtype = "2";
		String verName = DeviceUtil.getAppVersion(ctx);
		// A null app version becomes empty text.
		if(verName == null) {
			version = "";
		} else {
			version = verName;
		}
		phonetype = Build.MODEL;
		ct = "3";

	}

	public void setCrashInfo(String info) {
		stack = info;
	}

	public void setCrashTime(long time) {
		this.time = time;
	}

	public void setCustomData(String data) {
		this.build = data;
	}
}
