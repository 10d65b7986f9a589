/*
 * Accumulates one statistics record as text: an app version code followed by a self-closing item
 * tag whose attributes are key="value" pairs. A copy goes to StatisticsManager when the item is
 * ended. The command constructor writes the tag opening plus a shared header, and subclasses then
 * append their fields and call endItem or endItemAndSend. The text and command number can also
 * travel through a Parcel.
 */
package com.tencent.qqmusiclocalplayer.business.statistics;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.base.util.DeviceUtil;
import com.tencent.encoding.LogUtil;
import com.tencent.encoding.NetworkUtil;
import com.tencent.encoding.StringUtils;
import com.tencent.music.common.AppInfo;
import com.tencent.music.common.AppPreferences;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.playcontrol.AccountManager;
import com.tencent.qqmusiclocalplayer.business.playcontrol.ShareUrlConfig;

public class StatisticsXmlBuilder implements Parcelable{

    private StringBuffer xmlBuffer;
    private int cmd;

    public StatisticsXmlBuilder() {
        xmlBuffer = new StringBuffer();
    }

    public StatisticsXmlBuilder(int cmd) {
        xmlBuffer = new StringBuffer();
        beginItem(cmd);
        this.cmd = cmd;
        // The header holds optime in seconds, network type, OS version, the encoded device model,
        // the last-login account number as a long, the user id (falling back to a default id when
        // empty), mcc and app version.
        appendParam("optime", System.currentTimeMillis() / 1000);
        appendParam("nettype", NetworkUtil.getNetworkState());
        appendParam("os", DeviceUtil.getOsVersion());
        appendParam("model", StringUtils.encode(DeviceUtil.getDeviceModel()));

        String uid = AccountManager.getInstance().getUid();

        String qqStr = null;
        if (StringUtils.isEmpty(qqStr)) {
            qqStr = AppPreferences.getInstance().getLastLoginQQ();
        }
        appendParam("QQ", "" + parseLong(qqStr));

        if (TextUtils.isEmpty(uid)) {
            uid = ShareUrlConfig.getDefaultUserId();
        }
        appendParam("uid", uid);

        appendParam("mcc", DeviceUtil.getMcc(MusicApplication.getAppContext().getApplicationContext()));
        appendParam("version", DeviceUtil.getAppVersion(MusicApplication.getAppContext().getApplicationContext()));
    }

    public StatisticsXmlBuilder(Parcel source) {
        readFromParcel(source);
    }

    public static long parseLong(String s) {
        // Null, empty or unparsable input yields 0, so "12a" gives 0.
        long r = 0;
        if (s == null || s.length() == 0) {
            return r;
        }
        try {
            r = Long.parseLong(s);
        } catch (Exception e) {
        }
        return r;
    }

    /**
     * append long property
     *
     * @param key
     * @param value
     */
    public void appendParam(String key, long value) {
        if (!StringUtils.isEmpty(key)) {
            xmlBuffer.append(" " + key + "=\"" + value + "\"");
        }
    }

    public void appendParam(String key, String value) {
        // A null value is written as an empty attribute, key="", and an empty key is skipped.
        if (!StringUtils.isEmpty(key)) {
            if (value == null) {
                value = "";
            }
            xmlBuffer.append(" " + key + "=\"" + value + "\"");
        }
    }

    public void beginItem(int type) {
        // The version code is written immediately before the tag, not inside it.
        xmlBuffer.append(AppInfo.getVersionCode());
        xmlBuffer.append("<item").append(" cmd=\"" + type + "\"");
    }

    public void endItem() {
        xmlBuffer.append("/>");
        xmlBuffer.append("\r\n");
        if (cmd == 62) {
            LogUtil.log("StaticsXmlBuilder", "cmd = " + cmd + "   " + xmlBuffer.toString());
        }
        // Records without flushing, whereas endItemAndSend lets the caller choose.
        send(false);
    }

    public void endItemAndSend(boolean flush) {
        xmlBuffer.append("/>");
        xmlBuffer.append("\r\n");
        if (cmd == 70) {
            LogUtil.log("StaticsXmlBuilder", "cmd = " + cmd + "   " + xmlBuffer.toString());
        }
        send(flush);
    }

    private void send(boolean flush) {
        // Copies the current text, so later appends to this builder do not alter the recorded
        // item.
        StringBuffer buf = new StringBuffer(xmlBuffer.toString());
        StatisticsManager.getInstance().record(buf, flush);
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the text, then cmd, and readFromParcel reads them back in the same order.
        dest.writeString(xmlBuffer.toString());
        dest.writeInt(cmd);
    }

    public static final Parcelable.Creator<StatisticsXmlBuilder> CREATOR = new StatisticsXmlBuilderCreator();

    public void readFromParcel(Parcel source) {
        xmlBuffer = new StringBuffer(source.readString());
        cmd = source.readInt();
    }

}
