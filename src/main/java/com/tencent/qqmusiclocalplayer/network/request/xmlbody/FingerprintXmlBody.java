/*
 * Audio fingerprint query body with command code 259. Callers fill the public fields directly, and
 * the defaults here cover format, rate, timing and flags until they are overwritten.
 */
package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

public class FingerprintXmlBody extends BaseXmlBody {

    public int operType = 1;

    public int version;

    public long spcounts;

    public long duration;

    public String fingerprint;

    public String name = "";

    public int rate = 4000;

    public int requestID = 0;

    public int startTime = 10000;

    public String format = "SP";

    public String song;// 歌名

    public String singer;// 歌手

    public String album;// 专辑

    public String file;// 文件名

    public String path;// 文件路径

    public int clipPlayTime = 10000;

    public long totalPlayTime;

    public int qrc = 1;

    public int fromtag = 0;

    public FingerprintXmlBody() {
        cid = "259";
    }
}
