/*
 * Carries the four Base64-encoded text fields of one song for an album lookup body: name, singer,
 * album and file name.
 */
package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

import android.util.Base64;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

class AlbumItemXmlBody extends BaseXmlBody {
    private String info1 = "";
    private String info2 = "";
    private String info3 = "";
    private String info4 = "";

    public AlbumItemXmlBody(SongInfo songInfo) {
        this.info1 = toBase64(songInfo.getName());
        String singerName;
        singerName = songInfo.getSinger();
        // A singer equal to this fixed literal is sent as an empty value, which toBase64 then
        // leaves empty.
        if ("\u672a\u77e5\u6b4c\u624b".equals(singerName)) {
            singerName = "";
        }
        this.info2 = toBase64(singerName);

        this.info3 = toBase64(songInfo.getAlbum());
        this.info4 = toBase64(songInfo.getFileName());
    }

    /**
     * Null and empty text come back unchanged. Other text is encoded as UTF-8 and then Base64
     * without line breaks, so "abc" becomes "YWJj". If that throws, the platform default charset
     * is used instead.
     */
    private String toBase64(String content) {
        String ret = content;
        try {
            if (content != null) {
                if (content.length() > 0) {
                    byte[] data = content.getBytes("UTF-8");
                    ret = new String(Base64.encode(data, Base64.NO_WRAP),
                            "UTF-8");
                }
            }
        } catch (Exception e) {
            byte[] data = content.getBytes();
            ret = new String(Base64.encode(data, Base64.NO_WRAP));

        }
        return ret;
    }
}
