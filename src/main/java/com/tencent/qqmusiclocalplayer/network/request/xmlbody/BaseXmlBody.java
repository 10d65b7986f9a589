/*
 * Supplies the header fields every XML request body here carries: command code, account, device,
 * version, OS, channel and mobile-network values. The constructor fills them from the account
 * singleton, the app context, Build and the channel reader, so each subclass gets them just by
 * being constructed. Subclasses then set cid and their own fields, and request code can replace
 * single values through the setters before serialization. getQQNum is a static helper that turns
 * text into a number, falling back to 0.
 */
package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

import android.content.Context;
import android.os.Build;

import com.tencent.encoding.LogUtil;
import com.tencent.music.common.ChannelReader;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.playcontrol.AccountManager;
import com.tencent.qqmusiclocalplayer.business.playcontrol.ShareInfo;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

/**
 * XML格式的Body的基类
 */
public class BaseXmlBody {
    /**
     * 命令码
     */
    protected String cid = "";
    /**
     * UID
     */
	private String uid = "";
	/**
	 * 终端唯一标识
	 */
	private String udid = "";
	
	/**
	 * Protected, unlike the other identifiers; the constructor sets it to the same device UUID as
	 * udid.
	 */
	protected String OpenUDID = "";

	private String OpenUDID2 = "";
	
	/**
	 * SID
	 */
	private String sid = "";

	/**
	 * 版本号
	 */
	private String v = "";

	/**
	 * 版本号
	 */
	private String cv = "";

	private String ct = "";

	private String sub_ct = "";

	private String sub_ver = "";

    /**
     * 终端操作系统版本
     */
    private String os_ver = "";

    private String phonetype = "";

    private String chid = "";

    private String mcc = "";

    private String mnc = "";

	/**
	 * qq
	 */
	private long qq = 0;
	
	private String authst = ""; 

	public BaseXmlBody() {
		// When there is no account object, uid, sid and OpenUDID2 keep their empty defaults; sid
		// takes the account's nickname.
		ShareInfo shareInfo = AccountManager.getInstance();
		if (shareInfo != null) {
			uid = shareInfo.getUid();
			sid = shareInfo.getNick();
			OpenUDID2 = shareInfo.getDeviceId();
		}

        Context ctx = MusicApplication.getAppContext();
        v = "1020203";
        udid = AppUtil.getDeviceUuid(ctx);
        OpenUDID = AppUtil.getDeviceUuid(ctx);
        // cv mirrors v, so both carry the same version string.
        cv = v;
        ct = "11";
        sub_ct = "2002";
        sub_ver = "107";
        os_ver = Build.VERSION.RELEASE;
        // The model name passes through AppUtil.escapeXml, while os_ver above is taken raw.
        phonetype = AppUtil.escapeXml(Build.MODEL);
        chid = ChannelReader.getChannel();

        // mcc and mnc fall back to empty text when the helpers return null, so neither is null
        // after construction.
        mcc = AppUtil.getMccCode(ctx);
        if (mcc == null)
            mcc = "";
        mnc = AppUtil.getMncDigit(ctx);
        if (mnc == null)
            mnc = "";
        String qqStr = null;
        try {
            isInMainProcess();
        } catch (Exception e) {
            LogUtil.debug("XmlProtocolConfig", e.getMessage());
            qqStr = AppSettings.getInstance().getLastLoginQq();
            LogUtil.info("XmlProtocolConfig", "qqStr:" + qqStr);
        }
        qq = getQQNum(qqStr);

        // authst starts empty after construction; only the setter changes it.
        authst = "";
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUdid() {
		return udid;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	
	public String getOpenUDID() {
		return OpenUDID;
	}
	public void setOpenUDID(String openUDID) {
		OpenUDID = openUDID;
	}
	
	public String getOpenUDID2() {
		return OpenUDID2;
	}
	public void setOpenUDID2(String openUDID2) {
		OpenUDID2 = openUDID2;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getV() {
		return v;
	}
	public void setV(String v) {
		this.v = v;
	}
	public String getCv() {
		return cv;
	}
	public void setCv(String cv) {
		this.cv = cv;
	}
	public String getCt() {
		return ct;
	}
	public void setCt(String ct) {
		this.ct = ct;
	}
	public String getOs_ver() {
		return os_ver;
	}
	public void setOs_ver(String os_ver) {
		this.os_ver = os_ver;
	}

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public long getQq() {
        return qq;
    }

    public void setQq(long qq) {
        this.qq = qq;
    }
	public String getAuthst() {
		return authst;
	}
	public void setAuthst(String authst) {
		this.authst = authst;
	}
	
	/**
	 * Returns 0 for null or empty text and for text that Long.parseLong rejects, such as "abc" or
	 * a value above Long.MAX_VALUE; "12345" gives 12345.
	 */
	public static long getQQNum(String qq) {
        long qqNum = 0;
        if(qq != null && qq.length() != 0) {
            try {
                qqNum = Long.parseLong(qq) ;
            } catch (Exception e) {
            }
        }
        return qqNum;
    }
	/**
	 * Asks AppUtil whether the current process is the main one, using the application context.
	 */
	private static boolean isInMainProcess() {
        return AppUtil.isMainProcess(MusicApplication.getAppContext());
    }
}
