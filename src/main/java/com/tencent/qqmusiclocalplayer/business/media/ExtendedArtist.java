/*
 * Adds a nickname and a parent Artist to Artist through plain getters and setters; the nickname
 * starts as an empty string and getParentArtist returns null until setParentArtist is called.
 */
package com.tencent.qqmusiclocalplayer.business.media;

import com.tencent.qqmusiclocalplayer.model.Artist;

public class ExtendedArtist extends Artist{
	private String nickname;
	private Artist parentArtist;
	
	public ExtendedArtist(long id, String name, int createTime, int type) {
		super(id, name, createTime, type);
		nickname = "";
		parentArtist = null;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Artist getParentArtist() {
		return parentArtist;
	}

	public void setParentArtist(Artist parentArtist) {
		this.parentArtist = parentArtist;
	}
}
