package com.fenlevel.lhbz.entity;

/**
 * A reply under a comment, as the comment list delivers it; a comment (PinglunZhuTi) has the same
 * fields and more.
 */
public class PinglunHuiFu {
	private String id;
	private String cid;
	private String openid;
	private String uname;
	private String uimage;
	private String ucontent;
	private String utime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUimage() {
		return uimage;
	}

	public void setUimage(String uimage) {
		this.uimage = uimage;
	}

	public String getUcontent() {
		return ucontent;
	}

	public void setUcontent(String ucontent) {
		this.ucontent = ucontent;
	}

	public String getUtime() {
		return utime;
	}

	public void setUtime(String utime) {
		this.utime = utime;
	}
}
