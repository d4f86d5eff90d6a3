/*
 * Holds one saved row of the start config as twelve fields, filled through the full constructor.
 * Only name, code, intr, mastupdate and imgview are read back through getters; the other fields
 * are set but have no accessor here.
 */
package com.fenlevel.lhbz.dao;

/**
 * The start config saved by FristActivity.setImg (one row, id 1), in setImg's order.
 */
public class Parent_1 {
	private int id;
	private String version;// 广告版本
	private String name;// 广告网页地址
	private String code;// 版本号
	private String title;
	private String text;
	private String url;
	private String imgurl;
	private String versionName;
	private String intr;// 版本介绍
	private String mastupdate;// 是否强制更新
	private String imgview;// 广告图片

	/**
	 * The no-argument constructor leaves every String field null and id at 0.
	 */
	public Parent_1() {
	}

	public Parent_1(int id, String version, String name, String code, String title, String text,
			String url, String imgurl, String versionName, String intr, String mastupdate,
			String imgview) {
		this.id = id;
		this.version = version;
		this.name = name;
		this.code = code;
		this.title = title;
		this.text = text;
		this.url = url;
		this.imgurl = imgurl;
		this.versionName = versionName;
		this.intr = intr;
		this.mastupdate = mastupdate;
		this.imgview = imgview;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getIntr() {
		return intr;
	}

	public String getMastupdate() {
		return mastupdate;
	}

	public String getImgview() {
		return imgview;
	}
}
