package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

/**
 * Body of a singer's song list (cmd 2) or album list (cmd 1): entries sin to ein, both included.
 */
public class SingerSongListXmlBody extends BaseXmlBody {
    private String singerid = "";
    private int pagesize;
    private int sin;
    private int ein;
    private String cmd = "";

    public void setSingerid(String singerid) {
        this.singerid = singerid;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setSin(int sin) {
        this.sin = sin;
    }

    public void setEin(int ein) {
        this.ein = ein;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
