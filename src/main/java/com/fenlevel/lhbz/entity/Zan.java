/*
 * Plain bean holding aid, cid and openid, each with a getter and a setter; nothing here checks or
 * fills them.
 */
package com.fenlevel.lhbz.entity;

/**
 * A like (赞) of a comment to send.
 */
public class Zan {
	private String aid;
	private String cid;
	private String openid;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
