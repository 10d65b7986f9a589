/*
 * Adds three string fields to those of BaseXmlBody; each starts empty and holds exactly what its
 * setter receives, null included.
 */
package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

/**
 * Body of the update check (cid 286).
 */
public class UpdateXmlBody extends BaseXmlBody {
    private String nettype = "";
    private String gray = "";
    private String patch = "";

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public void setGray(String gray) {
        this.gray = gray;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }
}
