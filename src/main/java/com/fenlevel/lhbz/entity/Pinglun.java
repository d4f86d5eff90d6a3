package com.fenlevel.lhbz.entity;

/**
 * A comment or reply to send: cid is "0" for a comment, else the id of the comment replied to.
 */
public class Pinglun {
	private String aid;
	private String cid;
	private String openid;
	private String uname;
	private String uimage;
	private String utime;
	private String ucontent;
	private String id;

	public Pinglun(String aid, String cid, String openid, String uname, String uimage,
			String utime, String ucontent, String id) {
		this.aid = aid;
		this.cid = cid;
		this.openid = openid;
		this.uname = uname;
		this.uimage = uimage;
		this.utime = utime;
		this.ucontent = ucontent;
		this.id = id;
	}

	public String getAid() {
		return aid;
	}

	public String getCid() {
		return cid;
	}

	public String getOpenid() {
		return openid;
	}

	public String getUname() {
		return uname;
	}

	public String getUimage() {
		return uimage;
	}

	public String getUtime() {
		return utime;
	}

	public String getUcontent() {
		return ucontent;
	}
}
