/*
 * Plain bean of six strings for a focus ad; Vpadapter reads every one of them to fill the extras
 * of the article screen that a tapped page opens.
 */
package com.fenlevel.lhbz.entity;

/**
 * One focus ad of the news list.
 */
public class ImageEntity {
	private String title;
	private String image;
	private String url;
	/**
	 * Passed on as the "id" extra of that article.
	 */
	private String aid;
	private String intro;
	private String iscomments;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIscomments() {
		return iscomments;
	}

	public void setIscomments(String iscomments) {
		this.iscomments = iscomments;
	}
}
