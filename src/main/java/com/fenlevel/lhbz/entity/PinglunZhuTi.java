package com.fenlevel.lhbz.entity;

import java.util.ArrayList;

/**
 * A comment (主题) with its likes and its replies; huifu is null when it has none.
 */
public class PinglunZhuTi {
	private String id;
	private String cid;
	private String openid;
	private String uname;
	private String uimage;
	private String ucontent;
	private String utime;
	private String praise;
	private ArrayList<PinglunHuiFu> huifu;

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

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public ArrayList<PinglunHuiFu> getHuifu() {
		return huifu;
	}

	public void setHuifu(ArrayList<PinglunHuiFu> huifu) {
		this.huifu = huifu;
	}
}
