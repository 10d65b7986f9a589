/*
 * Album lookup body with command code 226, pt and ps set to "0", gl left empty, and one nested
 * item built from the song.
 */
package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

public class AlbumXmlBody extends BaseXmlBody {

	private String gl = "";
	private String pt = "";
	private String ps = "";
	private AlbumItemXmlBody item;

	public AlbumXmlBody(SongInfo songInfo) {
		this.cid = "226";
		this.pt = "0";
		this.ps = "0";
		this.item = new AlbumItemXmlBody(songInfo);
	}

}
