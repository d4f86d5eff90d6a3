package com.fenlevel.lhbz;

import static com.fenlevel.lhbz.Backend.json;

import android.content.Context;
import android.content.SharedPreferences;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenlevel.lhbz.utils.GlobalConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared start for the tests: their own backend with a district, two channels, focus
 * ads and a first page of news, and the app started the way a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected Backend backend;

	@Before
	public void setUpBackend() throws Exception {
		// The app keeps its state in statics, which outlive one test in the same class loader.
		FristActivity.myversion = "";
		MyService.isConnected = false;
		GlobalConstants.plshuchuan = "";
		GlobalConstants.mainback = false;
		GlobalConstants.city = "";
		GlobalConstants.userIcon = "";
		OnekeyShare.lastShown = null;
		System.clearProperty("wechat.user.id");
		Host.reset();
		backend = new Backend();
		backend.answers.put("/start/", start("1", "false"));
		backend.answers.put("/geocoder/v2/", "renderReverse&&renderReverse(" + json("{'status':0,'result':"
				+ "{'location':{'lng':106.75,'lat':31.87},'formatted_address':'四川省巴中市巴州区',"
				+ "'addressComponent':{'province':'四川省','city':'巴中市','district':'巴州区'}}}") + ")");
		backend.answers.put("/node/?city=1", json("{'data':{'node':[{'id':'1','name':'要闻'},{'id':'2','name':'民生'},{}]}}"));
		backend.answers.put("/node/?city=2", json("{'data':{'node':[{'id':'1','name':'光雾山'},{}]}}"));
		backend.answers.put("/focusad/", json("{'data':{'focusAd':[" + ad("31", "红叶节开幕") + "," + ad("32", "新机场通航") + ",{}]}}"));
		backend.answers.put("/news/", json("{'data':{'general':[],'more':false}}"));
		backend.answers.put("/news/?city=1&node=1&start=0&count=10", news(true, item("11", 1, "thumb", "0"),
				item("12", 1, "", "1"), item("13", 2, "", "0")));
		backend.answers.put("/comment/", json("{'data':{'comment':[]}}"));
		backend.answers.put("/tianqi/", json("{'background':'http://mirror.example/t.png','backgroundcolor':'#3366CC','text':'巴州区 晴 12℃'}"));
	}

	@After
	public void tearDownBackend() throws Exception {
		backend.stop();
	}

	protected static String start(String code, String mastupdate) {
		return json("{'data':{'advertise':{'version':'7','url':'http://mirror.example/ad.html',"
				+ "'images':'http://mirror.example/ad.png'},'version':{'code':'" + code + "','name':'1.1',"
				+ "'intr':'修复若干问题','mastupdate':'" + mastupdate + "'},'share':{'title':'分享','text':'巴中资讯',"
				+ "'url':'http://mirror.example/','imgurl':'http://mirror.example/s.png'}}}");
	}

	protected static String ad(String aid, String title) {
		return "{'title':'" + title + "','image':'http://mirror.example/a" + aid + ".png','url':'http://news.example/"
				+ aid + ".html','aid':'" + aid + "','intro':'简介" + aid + "','iscomments':'0'}";
	}

	/** A news item: style 1 with a thumb ("thumb") or none (""), or style 2 with four images. */
	protected static String item(String id, int style, String thumb, String iscomments) {
		String images = "[{'src':'http://mirror.example/1.png'},{'src':'http://mirror.example/2.png'},"
				+ "{'src':'http://mirror.example/3.png'},{'src':'http://mirror.example/4.png'}]";
		return "{'id':'" + id + "','title':'新闻" + id + "','url':'http://news.example/" + id + ".html','thumb':'"
				+ (thumb.equals("") ? "" : "http://mirror.example/t" + id + ".png") + "','intro':'摘要" + id
				+ "','style':" + style + ",'images':" + (style == 2 ? images : "[]") + ",'iscomments':'"
				+ iscomments + "'}";
	}

	protected static String news(boolean more, String... items) {
		return json("{'data':{'general':[" + String.join(",", items) + "],'more':" + more + "}}");
	}

	/** The launcher activity, its service, the network, the 3 s splash, then the news list. */
	protected MainActivity startApp() throws Exception {
		Host.startSplash(true);
		return Host.passSplash();
	}

	/** A signed-in user, as MainActivity stores one. */
	protected static void signIn() {
		SharedPreferences.Editor editor = Host.app().getSharedPreferences("bb", Context.MODE_PRIVATE).edit();
		editor.putString("name", "小王").putString("key", "http://mirror.example/u.png").putString("openid", "o-1");
		editor.commit();
	}
}
