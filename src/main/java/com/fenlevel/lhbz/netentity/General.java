/*
 * Fastjson-style bean for one news item, with a getter and setter per field. Style selects the
 * layout: 1 uses thumb and intro, while 2 uses images, which holds a JSON array as raw text to be
 * parsed separately.
 */
package com.fenlevel.lhbz.netentity;

/**
 * One news item: style 1 has thumb and intro, style 2 a JSON array of images.
 */
public class General {
	private String id;
	private String title;
	private String url;
	private String thumb;
	private String intro;
	/**
	 * An int, so a style absent from the reply stays 0, which matches neither 1 nor 2.
	 */
	private int style;
	private String images;
	private String iscomments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getIscomments() {
		return iscomments;
	}

	public void setIscomments(String iscomments) {
		this.iscomments = iscomments;
	}
}
