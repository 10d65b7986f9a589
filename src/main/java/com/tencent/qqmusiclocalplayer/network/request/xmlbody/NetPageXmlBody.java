/*
 * Generic paged-query body whose command code comes from the constructor. Callers set only the
 * parameters a request needs. Numeric setters store decimal text, so fields left untouched stay as
 * empty strings. addFavor fills the folder-favorite fields from a UserFolder.
 */
package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;

public class NetPageXmlBody extends BaseXmlBody {
	protected String music = "";
	
	protected String gl = "";
	
	protected String gt = "";
	
	protected String sin = "";

	protected String ein = "";

	protected String cacheid = "";

	/**
	 * udid, uid, sid and authst shadow the private base fields of the same names. The overridden
	 * setUid, setUdid, setAuthst and getUdid work on these copies, so the values set by the base
	 * constructor stay in the base copies.
	 */
	protected String udid = "";

	protected String uid = "";

	protected String sid = "";

	protected String authst = "";

	protected String json = "";

	protected String itemid = "";

	protected String id = "";

	protected String subid = "";

	protected String from = "";

	protected String typeid = "";

	protected String type = "";

	protected String pagesize = "";

	protected String groupid = "";
	
	/**
	 * 时间戳
	 */
	protected String user_host_ts = "";

	protected String cmd = "";
	

	private String opType = "";
	private String orderFromTo = "";
	private String qryUin = "";
	private String qryDissID = "";
	private String hostUin = "";
	private String dirID = "";
	
	private String onlysonglist = "";
	
	private String recflag = "";

	private String albumid = "";
	
	private String vid = "";

	/**
	 * Unlike the other parameters, num stays an int and is 0 until setNum is called.
	 */
	private int num = 0;

	public void setKeyWord(String keyWord) {
		this.music = keyWord;
	}
	

	public void setJson(int json) {
		this.json = Integer.toString(json);
	}
	public void setGroupListType(int gt) {
		this.gt = Integer.toString(gt);
	}

	public void setItemId(long itemid) {
		this.itemid = Long.toString(itemid);
	}
	
	public void setNum(int num) {
		this.num = num;
	}

	public void setId(long id) {
		this.id = Long.toString(id);
	}
	
	public void setAlbumid(long album) {
		this.albumid = Long.toString(album);
	}
	
	public void setFrom(int from) {
		this.from = Integer.toString(from);
	}
	public void setSubId(long subid) {
		this.subid = Long.toString(subid);
	}

	public void setTypeId(int typeid) {
		this.typeid = Integer.toString(typeid);
	}
	public void setTypeId(long typeid) {
		this.typeid = Long.toString(typeid);
	}

	public void setGroupListType(String gt) {
		this.gt = gt;
	}

	public void setGroupListId(String gl) {
		this.gl = gl;
	}

	/**
	 * sin and ein hold the start and end indexes as text; for example, setStart(0) and setEnd(29)
	 * give "0" and "29".
	 */
	public void setStart(int start) {
		this.sin = Integer.toString(start);
	}

	public void setEnd(int end) {
		this.ein = Integer.toString(end);
	}

	public void setNewSongTabeId(int id) {
		this.type = Integer.toString(id);
	}

	/**
	 * Sets the cache id to the fixed value "h".
	 */
	public void setHot() {
		this.cacheid = "h";
	}

	@Override
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The lower-case setsid writes this class's sid, while the inherited setSid still writes the
	 * base field.
	 */
	public void setsid(String sid) {
		this.sid = sid;
	}

	public void setPageSize(int pageSize) {
		this.pagesize = Integer.toString(pageSize);
	}

	@Override
	public void setAuthst(String authst) {
		this.authst = authst;
	}

	public void setGroupId(int groupid) {
		this.groupid = Integer.toString(groupid);
	}

	public void setTimestamp(long time) {
		this.user_host_ts = Long.toString(time);
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	
	@Override
	public String getUdid() {
		return udid;
	}

	@Override
	public void setUdid(String udid) {
		this.udid = udid;
	}

	public NetPageXmlBody(String cid) {
		this.cid = cid;
	}
	/**
	 * dir must be non-null. dirID is the folder id only when isSameSong() is true and "0"
	 * otherwise, and orderFromTo and qryUin are always "0". For example, dataId 42 and uin 10001
	 * give qryDissID "42" and hostUin "10001".
	 */
	public void addFavor(UserFolder dir, int opType) {
		this.opType = Integer.toString(opType);
		this.orderFromTo = "0";
		this.qryUin = "0";
		this.qryDissID = Long.toString(dir.getDataId());
		this.hostUin = Long.toString(dir.getUin());
		this.dirID = Long.toString(dir.isSameSong()?dir.getFolderId():0);
	}
	
	public void setOnlySongList(int flag){
		this.onlysonglist = Integer.toString(flag);
	}
	
	public void setRecflag(int flag) {
		this.recflag = Integer.toString(flag);
	}

	public void setVid(String vid) {
        this.vid = vid;
    }

}
