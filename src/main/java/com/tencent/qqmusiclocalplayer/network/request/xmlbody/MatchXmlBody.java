/*
 * Match request body with a fixed command code and one item per song, in list order.
 */
package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

public class MatchXmlBody extends BaseXmlBody {

    /**
     * XStreamImplicit writes the entries directly under the body without a wrapping list element,
     * so an empty song list gives no item elements.
     */
    @XStreamImplicit
    ArrayList<MatchItemXmlBody> item;

    public MatchXmlBody(List<SongInfo> songList) {
        this.cid = "205361338";
        item = new ArrayList<MatchItemXmlBody>();
        for (SongInfo songInfo : songList) {
            MatchItemXmlBody matchItemXmlBody = new MatchItemXmlBody(songInfo);
            item.add(matchItemXmlBody);
        }

    }

}
