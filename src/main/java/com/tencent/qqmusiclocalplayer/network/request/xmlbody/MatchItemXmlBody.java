/*
 * One song entry of a match request, serialized as an item element. It holds the duration in
 * seconds, the key id, and the Base64-encoded name, singer, album, file name and parent path.
 */
package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

import android.util.Base64;
import com.tencent.qqmusiclocalplayer.business.scan.AudioDurationReader;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("item")
public class MatchItemXmlBody {
    private String song;
    private String singer;
    private String album;
    private String filename;
    private String filepath;
    private long duration;
    private long keyid;

    public MatchItemXmlBody(SongInfo songInfo) {
        // A null song leaves every field at its default: null text and zero numbers.
        if (songInfo != null) {
            // Integer division by 1000 truncates, so 215500 gives 215.
            this.duration = getDuration(songInfo) / 1000L;
            this.keyid = songInfo.getKey();
            this.song = getBase64(songInfo.getName());
            this.singer = getBase64(songInfo.getSinger());
            this.album = getBase64(songInfo.getAlbum());
            this.filename = getBase64(songInfo.getFileName());
            this.filepath = getBase64(songInfo.getParentPath());
        }
    }

    private long getDuration(SongInfo songInfo) {
        long duration = songInfo.getDuration();
        if (duration <= 0) {  // No stored duration: read it from the file
            String data = songInfo.getFilePath();
            // Only paths longer than five characters are read; otherwise a stored duration of 0 or
            // less is sent as it is.
            if (data != null && data.length() > 5) {
                duration = AudioDurationReader.getInstance().getDuration(data);
            }
        }
        return duration;
    }

    /**
     * Base64-encodes the UTF-8 bytes of the given text
     */
    private String getBase64(String content) {
        // Unlike the album item encoder, this has no empty check; "" encodes to "" and "abc" to
        // "YWJj".
        String ret = null;
        try {
            byte[] data = content.getBytes("UTF-8");
            ret = new String(Base64.encode(data, Base64.NO_WRAP),
                    "UTF-8");
        } catch (Exception e) {
            byte[] data = content.getBytes();
            ret = new String(Base64.encode(data, Base64.NO_WRAP));

        }
        return ret;
    }
}
