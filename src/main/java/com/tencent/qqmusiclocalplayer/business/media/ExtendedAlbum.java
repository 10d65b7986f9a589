/*
 * Adds a description, a summary and a parent Album to Album through plain getters and setters.
 * Description and summary start as empty strings, not null, while getParentAlbum returns null
 * until setParentAlbum is called.
 */
package com.tencent.qqmusiclocalplayer.business.media;

import com.tencent.qqmusiclocalplayer.model.Album;

public class ExtendedAlbum extends Album {
	private String description;
	private String summary;
	private Album parentAlbum;
	
	public ExtendedAlbum(long id, String name, String pic, long songCount,
			int createTime, int type) {
		// All six arguments go unchanged to the Album constructor.
		super(id, name, pic, songCount, createTime, type);
		description = "";
		summary = "";
		parentAlbum = null;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public Album getParentAlbum() {
		return parentAlbum;
	}
	public void setParentAlbum(Album parentAlbum) {
		this.parentAlbum = parentAlbum;
	}

}
