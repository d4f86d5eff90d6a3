package com.fenlevel.lhbz.entity;

import java.util.ArrayList;

/**
 * A comment (主题) with its likes and its replies; huifu is null when it has none.
 */
public class PinglunZhuTi extends PinglunHuiFu {
	private String praise;
	private ArrayList<PinglunHuiFu> huifu;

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
