/*
 * Gathers app-wide values in static fields. Final constants hold a broadcast action string, two
 * NEWSBIZ integers and several base addresses. Public non-final statics beside them act as shared
 * state for the whole process, starting as empty strings, zero or false, and any code can
 * overwrite them without synchronization.
 */
package com.fenlevel.lhbz.utils;

/**
 * 常量参数
 */
public class GlobalConstants {
	// app id
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String BROADCAST = "com.xiaokai.view.fragment.mid";

	public static final int NEWSBIZ = 2;

	public static final int NEWSBIZ_ID = 15;

	public static final String SERVICE_TEXT = "SERVICE_NOTWORK";

	/**
	 * Each address constant ends in a slash, unlike update below, which holds a full file path.
	 */
	public static final String NEWS_ADRESS = "http://app.example/new/news/";

	public static final String NEWS_ADRESSS = "http://app.example/news/";

	public static final String NEWS_ADRES = "http://app.example/focusad/";

	public static final String BUTTON_ADRESS = "http://app.example/node/";

	public static final String TITLE_IMAGE_ADRESS = "http://app.example/base/";

	public static final String NEWS_IMAGE_ADRESS = "http://app.example/new/focusad/";

	public static final String NEWSBIZ_ADRESS = "http://apis.juhe.cn/geo/";

	/**
	 * From here on the fields are not final, so their values are whatever code last assigned.
	 */
	public static boolean flag = false;

	public static String citys = "";
	public static String plctys = "";
	public static String plshu = "";
	public static String plshuchuan = "";
	public static int nodes = 0;
	public static int sums = 0;
	public static String mys = "";
	public static String userIcon = "";

	public static String name = "";

	public static String biaoti = "";

	public static String city = "";

	public static String update = "http://app.example/download/app.apk";

	public static String citytianqi = "";

	public static String cityyanse = "";

	public static String citybiaoti = "";

	public static String myokhttp = "";

	public static String gongju = "";

	public static String url = "http://mirror.example/";

	public static boolean t = false;

	public static boolean take = false;

	public static boolean mainback = false;
}
