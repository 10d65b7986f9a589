/*
 * Builds the XML envelope of a client request and returns it as one string. The root element holds
 * user, device, version, OS, model and channel fields, followed by caller-supplied extra XML. The
 * values come from the arguments, DeviceUtil, Build, AppInfo and ChannelReader.
 */
package com.tencent.music.common;

import android.content.Context;
import android.os.Build;

import com.tencent.base.util.DeviceUtil;
import com.tencent.encoding.StringUtils;

public class RequestXmlBuilder {

	/**
	 * qq fills the uid element, and v fills both the v and cv elements. extraBody is inserted
	 * verbatim just before the closing root tag, and a null extraBody adds nothing.
	 */
	public static String buildRequestXml(Context context, String extraBody, String qq, String sid, String openUdid2, int v) {
		StringBuffer xmlBuff = new StringBuffer();
		xmlBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlBuff.append("<root>");

		String str = qq;
		xmlBuff.append("<uid>").append(str).append("</uid>");
		// The udid and OpenUDID elements both come from DeviceUtil.getUdid, so they carry the same
		// value.
		String deviceUdid = DeviceUtil.getUdid(context);
		xmlBuff.append("<udid>").append(deviceUdid).append("</udid>");
		String openUdid = DeviceUtil.getUdid(context);
		xmlBuff.append("<OpenUDID>").append(openUdid).append("</OpenUDID>");
		xmlBuff.append("<OpenUDID2>").append(openUdid2).append("</OpenUDID2>");
		xmlBuff.append("<sid>").append(sid).append("</sid>");

		int clientCode = v;
		xmlBuff.append("<v>").append(clientCode).append("</v>");
		int clientCode2 = v;
		xmlBuff.append("<cv>").append(clientCode2).append("</cv>");
		int ct = AppInfo.getClientType();
		xmlBuff.append("<ct>").append(ct).append("</ct>");
		String osver = Build.VERSION.RELEASE;
		xmlBuff.append("<os_ver>").append(osver).append("</os_ver>");
		int subCt = 2002;
		xmlBuff.append("<sub_ct>").append(subCt).append("</sub_ct>");
		int sub_ver = 107;
		xmlBuff.append("<sub_ver>").append(sub_ver).append("</sub_ver>");

		String phonetype = StringUtils.encode(Build.MODEL);
		xmlBuff.append("<phonetype>").append(phonetype).append("</phonetype>");
		String chid = ChannelReader.getChannel();
		xmlBuff.append("<chid>").append(chid).append("</chid>");
		xmlBuff.append("<mcc>");
		String mcc = DeviceUtil.getMcc(context);
		// A null MCC or MNC leaves an empty element instead of the text "null".
		if (mcc != null) {
			xmlBuff.append(mcc);
		}
		xmlBuff.append("</mcc>");
		xmlBuff.append("<mnc>");
		String mnc = DeviceUtil.getMnc(context);
		if (mnc != null) {
			xmlBuff.append(mnc);
		}
		xmlBuff.append("</mnc>");

		// zeroIfEmpty(null) always returns "0", so this element is 0 whatever qq is passed.
		xmlBuff.append("<qq>")
				.append(zeroIfEmpty(null))
				.append("</qq>");

		if (extraBody != null) {
			xmlBuff.append(extraBody);
		}

		xmlBuff.append("</root>");
		return xmlBuff.toString();
	}

	/**
	 * Maps null, empty and whitespace-only strings to "0"; any other string is returned untrimmed.
	 */
	private static String zeroIfEmpty(String str) {
		if (str == null) {
			str = "0";
		} else if (str.trim().length() == 0) {
			str = "0";
		}
		return str;
	}
}
