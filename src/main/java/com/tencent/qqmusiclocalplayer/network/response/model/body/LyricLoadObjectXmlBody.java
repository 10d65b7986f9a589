/*
 * Holds the string fields of a lyric-load XML body on top of BaseXmlBody, with getters and setters
 * for most of them. Every field starts as an empty string instead of null, and the constructor
 * presets cid and several option fields to fixed values, so a caller only fills in the remaining
 * fields through the setters.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import com.tencent.qqmusiclocalplayer.network.request.xmlbody.BaseXmlBody;

public class LyricLoadObjectXmlBody extends BaseXmlBody {

    /**
     * music, singer, album, gl, filename, filepath and duration stay empty until the setters below
     * fill them.
     */
    private String music = "";
    private String singer = "";
    private String album = "";
    private String gl = "";
    private String gt = "";
    private String trans = "";
    private String roma = "";
    private String qrc = "";
    private String crypt = "";
    private String filename = "";
    private String filepath = "";
    private String duration = "";
    /**
     * searchid, cmd, modify and num have no getters here; of these four, only searchid can be
     * changed, through setSearchId.
     */
    private String searchid = "";
    private String cmd = "";
    private String modify = "";
    private String num = "";

    /**
     * cid is a field inherited from BaseXmlBody. The other assignments replace the empty defaults
     * with fixed strings, and the song fields are left empty.
     */
    public LyricLoadObjectXmlBody() {
        this.cid = "111";
        this.qrc = "1";
        this.trans = "1";
        this.gt = "1";
        this.roma = "1";
        this.crypt = "0";
        this.searchid = "211303638789366832";
        this.cmd = "0";
        this.modify = "0";
        this.num = "1";
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getGl() {
        return gl;
    }

    public void setGl(String gl) {
        this.gl = gl;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getRoma() {
        return roma;
    }

    public void setRoma(String roma) {
        this.roma = roma;
    }

    public String getQrc() {
        return qrc;
    }

    public void setQrc(String qrc) {
        this.qrc = qrc;
    }

    public String getCrypt() {
        return crypt;
    }

    public void setCrypt(String crypt) {
        this.crypt = crypt;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The only way to replace the searchid constant set in the constructor.
     */
    public void setSearchId(String searchid) {
        this.searchid = searchid;
    }
}
