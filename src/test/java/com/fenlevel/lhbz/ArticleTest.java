/*
 * Drives the article screen end to end against the test backend. Each test starts the app, taps a
 * news row to launch TextmyDisplsy, and checks what the screen shows, what it posts and which
 * toasts it raises. Answers go into backend.answers before the screen opens, because the count and
 * the comments are fetched during launch. The helpers read the sent form fields back out of the
 * recorded requests. Waiting goes through Host.waitFor, since the app's HTTP calls finish off the
 * main thread and post back to the main looper.
 */
package com.fenlevel.lhbz;

import static com.fenlevel.lhbz.Backend.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenlevel.lhbz.news.Fragment2;
import com.fenlevel.lhbz.news.TextmyDisplsy;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The article, posting, the comments, likes, replies, sharing and sign-in. */
public class ArticleTest extends AppCase {
	/**
	 * The first comment has two likes and two real replies and the second has none; every array
	 * ends in an empty object. The times are epoch milliseconds, and 86400000 is one day after the
	 * epoch.
	 */
	private static final String COMMENTS = json("{'data':{'comment':["
			+ "{'id':'1','cid':'0','uname':'张三','uopenid':'o-2','uimage':'http://mirror.example/u2.png',"
			+ "'content':'好消息','time':'86400000','praise':'2','reply':[{'id':'3','cid':'1','uopenid':'o-3',"
			+ "'uname':'王五','uimage':'http://mirror.example/u3.png','content':'同意','time':'90000000'},{'id':'5',"
			+ "'cid':'1','uopenid':'o-4','uname':'李四','uimage':'','content':'支持','time':'91000000'},{}]},"
			+ "{'id':'2','cid':'0','uname':'李四','uopenid':'o-4','uimage':'http://mirror.example/u4.png',"
			+ "'content':'不错','time':'86400000','praise':'0','reply':[]},{}]}}");
	/**
	 * Set by open or by a test itself, so postingNeedsPermissionAndASignedInUser can tap a second
	 * row after the first article.
	 */
	private MainActivity main;

	/** Opens the news row at that list position, as a tap on it does. */
	private TextmyDisplsy open(int position) throws Exception {
		main = startApp();
		// Position 2 is news 11 and position 3 is news 12, as the URL and the aid checks below
		// show.
		Host.newsList(main).performItemClick(null, position, 0);
		final TextmyDisplsy article = Host.startNext(TextmyDisplsy.class);
		// The pager's adapter is set only after launch, so tests read the count and the pages
		// after this wait.
		Host.waitFor("the comment count", () -> ((ViewPager) article.findViewById(R.id.viverpager)).getAdapter() != null);
		return article;
	}

	private static String count(TextmyDisplsy article) {
		return ((TextView) article.findViewById(R.id.pinglunshu)).getText().toString();
	}

	/** The article's own comment box (the comments page inside the pager has one too). */
	private static EditText box(TextmyDisplsy article) {
		// Searches only among fasong's siblings, because the comments page holds a view with the
		// same eidText id that a search of the whole tree could return instead.
		return (EditText) ((View) article.findViewById(R.id.fasong).getParent()).findViewById(R.id.eidText);
	}

	private static void send(TextmyDisplsy article, String text) {
		box(article).setText(text);
		// The text is set before the click so that the send listener reads it.
		article.findViewById(R.id.fasong).performClick();
	}

	private String posted(String path, String field) throws Exception {
		// Uses the body of the last POST to the path, split into name=value pairs. It returns the
		// first pair named by field and null when no pair has that name.
		for (String pair : backend.posted(path).split("&")) {
			if (pair.startsWith(field + "=")) {
				// Skips the name and its '=' and then URL-decodes the value, so '+' and %-escapes
				// come back as spaces and characters.
				return URLDecoder.decode(pair.substring(field.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	/** The comments page, swiped to. */
	private View comments(TextmyDisplsy article) throws Exception {
		((ViewPager) article.findViewById(R.id.viverpager)).setCurrentItem(1);
		// Idling lets the pager create Fragment2 for page 1 before the fragments are searched.
		Host.idle();
		for (Fragment fragment : article.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof Fragment2) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no comments page");
	}

	private static ListView commentList(final View page) throws Exception {
		final ListView list = (ListView) page.findViewById(R.id.techan_xListView);
		// Waits until the adapter has more than two rows, so that rows 1 and 2, which the tests
		// read, exist.
		Host.waitFor("the comments", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return list;
	}

	@Test
	public void articleShowsItsCountAndPageAndTheIconTurnsToComments() throws Exception {
		// The longest prefix wins, so this answer overrides AppCase's empty "/comment/" list for
		// news 11 only.
		backend.answers.put("/comment/?aid=11", COMMENTS);
		TextmyDisplsy article = open(2);
		assertEquals("2", count(article));
		assertTrue(article.findViewById(R.id.dianjiqian).isShown());
		// Moves the main looper's clock 100 ms so that delayed work from launch has run before the
		// page URL is read.
		Host.advance(100);
		WebView page = (WebView) article.findViewById(R.id.news_display_vb);
		assertEquals("http://news.example/11.html", shadowOf(page).getLastLoadedUrl());
		// With comments present, the icon switches the pager to page 1; with none it only toasts.
		article.findViewById(R.id.pinglun).performClick();
		assertEquals(1, ((ViewPager) article.findViewById(R.id.viverpager)).getCurrentItem());
		article.findViewById(R.id.news_display_back1).performClick();
		assertTrue(article.isFinishing());
	}

	@Test
	public void recreatedByAndroidTheArticleKeepsItsPageAndComments() throws Exception {
		backend.answers.put("/comment/?aid=11", COMMENTS);
		main = startApp();
		Host.newsList(main).performItemClick(null, 2, 0);
		// Goes through the controller rather than startNext so the test can call recreate on it.
		ActivityController<TextmyDisplsy> article = Host.launched(TextmyDisplsy.class,
				shadowOf(main).getNextStartedActivity());
		Host.waitFor("the comment count", () -> count(article.get()).equals("2"));
		// Swiped to the comments and recreated before they arrive: the old page's answer is dropped.
		((ViewPager) article.get().findViewById(R.id.viverpager)).setCurrentItem(1);
		article.recreate();
		// article.get() now returns the rebuilt instance, so the count has to arrive again on that
		// instance.
		Host.waitFor("the comment count again", () -> count(article.get()).equals("2"));
		assertEquals("好消息", ((TextView) commentList(comments(article.get())).getAdapter().getView(1, null, null)
				.findViewById(R.id.img_item2_text3)).getText().toString());
		((ViewPager) article.get().findViewById(R.id.viverpager)).setCurrentItem(0);
		Host.advance(100);
		assertEquals("http://news.example/11.html",
				shadowOf((WebView) article.get().findViewById(R.id.news_display_vb)).getLastLoadedUrl());
	}

	@Test
	public void withoutCommentsTheIconSaysSoAndTheCommentsPageToo() throws Exception {
		// No answer is set for aid=11, so AppCase's empty list applies and the count text stays
		// empty.
		TextmyDisplsy article = open(2);
		assertEquals("", count(article));
		article.findViewById(R.id.pinglun).performClick();
		assertEquals("暂无评论", ShadowToast.getTextOfLatestToast());
		View page = comments(article);
		assertEquals("暂时没有任何评论！", ((TextView) page.findViewById(R.id.it)).getText().toString());
	}

	@Test
	public void postingNeedsPermissionAndASignedInUser() throws Exception {
		// News 12 carries iscomments '1', and the post is refused locally.
		TextmyDisplsy closed = open(3);
		send(closed, "好");
		assertEquals("您没有权限对该新闻评论", ShadowToast.getTextOfLatestToast());

		Host.newsList(main).performItemClick(null, 2, 0);
		TextmyDisplsy article = Host.startNext(TextmyDisplsy.class);
		send(article, "好");
		// AppCase cleared wechat.user.id, so the sign-in that this starts ends as cancelled once
		// the looper idles.
		assertTrue(ShadowToast.showedToast("尚未登录，正在跳转登录界面"));
		Host.idle();
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		assertNull(backend.posted("/comment/submit.php"));
	}

	@Test
	public void aSignedInCommentIsFilteredSentAndCounted() throws Exception {
		// Writes the 'bb' preferences that the app reads as the signed-in user.
		signIn();
		backend.answers.put("/comment/?aid=11", COMMENTS);
		backend.answers.put("/comment/submit.php", json("{'code':'0','msg':'评论成功'}"));
		final TextmyDisplsy article = open(2);
		EditText box = box(article);
		box.setText("a/b");
		// The '/' is dropped as it is typed, and a warning toast follows.
		assertEquals("ab", box.getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("评论内容不能有特殊字符"));
		box.setText("长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长");
		// The box keeps only the first 50 characters of longer input.
		assertEquals(50, box.length());
		send(article, "");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

		// Listed words become two asterisks whatever their length: "fuck" gives "** 真好" here, and
		// "select" gives "** 谢谢" in the reply test.
		send(article, "fuck 真好");
		// The count goes from the fetched 2 to 3 only after the server's success answer.
		Host.waitFor("the count", () -> count(article).equals("3"));
		assertTrue(ShadowToast.showedToast("评论成功"));
		assertEquals("", box.getText().toString());
		assertEquals("** 真好", posted("/comment/submit.php", "ucontent"));
		// A top-level post carries cid 0, while a reply carries the id of the comment it answers.
		assertEquals("0", posted("/comment/submit.php", "cid"));
		assertEquals("11", posted("/comment/submit.php", "aid"));
		assertEquals("o-1", posted("/comment/submit.php", "uopenid"));
	}

	@Test
	public void aPostTheServerRefusesSaysSoAndCountsNothing() throws Exception {
		signIn();
		// A null answer makes the backend return 500, which the app reports as 评论失败 without
		// touching the count.
		backend.answers.put("/comment/submit.php", null);
		final TextmyDisplsy article = open(2);
		send(article, "真好");
		Host.waitFor("the answer", () -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", count(article));
	}

	@Test
	public void commentsShowNamesTimesPlacesLikesAndReplies() throws Exception {
		backend.answers.put("/comment/?aid=11", COMMENTS);
		ListView list = commentList(comments(open(2)));
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("张三", ((TextView) first.findViewById(R.id.img_item2_text1)).getText().toString());
		// The expected text is formatted the same way in the local time zone, so the check holds
		// in any zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(86400000L)),
				((TextView) first.findViewById(R.id.img_item2_text2)).getText().toString());
		// The comment JSON carries no place, so this comes from AppCase's reverse-geocoder answer:
		// the province and the district joined by " • ".
		assertEquals("四川省 • 巴州区", ((TextView) first.findViewById(R.id.img_item2_text4)).getText().toString());
		assertEquals("好消息", ((TextView) first.findViewById(R.id.img_item2_text3)).getText().toString());
		assertEquals("2", ((TextView) first.findViewById(R.id.pinglunshu)).getText().toString());
		// Three reply entries give a count of 2, so the empty trailing object is not counted.
		assertEquals("2", ((TextView) first.findViewById(R.id.huifushu)).getText().toString());
		ListView replies = (ListView) first.findViewById(R.id.techan_xListView_h);
		View reply = replies.getAdapter().getView(0, null, replies);
		assertEquals("同意", ((TextView) reply.findViewById(R.id.img_item2_text3)).getText().toString());
		assertEquals("王五", ((TextView) reply.findViewById(R.id.img_item2_text1)).getText().toString());
		Host.advance(100);
		// getChildAt takes an on-screen index, so adapter position 1 is shifted by the first
		// visible position; with position 0 first, it is child 1.
		ListView shown = (ListView) list.getChildAt(1 - list.getFirstVisiblePosition())
				.findViewById(R.id.techan_xListView_h);
		assertEquals(2, shown.getChildCount());
		View second = list.getAdapter().getView(2, null, list);
		// A comment with zero likes and no replies shows empty texts rather than "0".
		assertEquals("", ((TextView) second.findViewById(R.id.pinglunshu)).getText().toString());
		assertEquals("", ((TextView) second.findViewById(R.id.huifushu)).getText().toString());
	}

	@Test
	public void aLikeNeedsSignInThenCountsOnceTheServerAgrees() throws Exception {
		backend.answers.put("/comment/?aid=11", COMMENTS);
		backend.answers.put("/comment/praise.php", json("{'msg':'点赞成功'}"));
		TextmyDisplsy article = open(2);
		ListView list = commentList(comments(article));
		list.getAdapter().getView(1, null, list).findViewById(R.id.pinglushutu).performClick();
		// This toast uses an ASCII comma, unlike the post and reply toasts, so the exact text
		// matters.
		assertTrue(ShadowToast.showedToast("尚未登录,正在跳转登录界面"));
		assertNull(backend.posted("/comment/praise.php"));

		signIn();
		// A fresh row is built after signIn, and the click goes through that row's listener.
		final View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.pinglushutu).performClick();
		Host.waitFor("the like", () -> ((TextView) row.findViewById(R.id.pinglunshu)).getText().toString().equals("3"));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals("o-1", posted("/comment/praise.php", "openid"));
		// cid here is the liked comment's own id, 1.
		assertEquals("1", posted("/comment/praise.php", "cid"));

		backend.answers.put("/comment/praise.php", json("{'msg':'您已经点过赞了'}"));
		final View again = list.getAdapter().getView(1, null, list);
		again.findViewById(R.id.pinglushutu).performClick();
		Host.waitFor("the answer", () -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, a freshly built row still reads the fetched 2.
		assertEquals("2", ((TextView) again.findViewById(R.id.pinglunshu)).getText().toString());
	}

	@Test
	public void aReplyIsFilteredSentUnderItsCommentAndTheListReloads() throws Exception {
		backend.answers.put("/comment/?aid=11", COMMENTS);
		backend.answers.put("/comment/submit.php", json("{'code':'0','msg':'评论成功'}"));
		View page = comments(open(2));
		ListView list = commentList(page);
		list.getAdapter().getView(1, null, list).findViewById(R.id.imgd1).performClick();
		assertTrue(ShadowToast.showedToast("尚未登录，正在跳转登录界面"));

		signIn();
		list.getAdapter().getView(1, null, list).findViewById(R.id.imgd1).performClick();
		// TextDui becomes visible once a signed-in user taps reply.
		assertEquals(View.VISIBLE, page.findViewById(R.id.TextDui).getVisibility());
		((EditText) page.findViewById(R.id.eidText)).setText("");
		page.findViewById(R.id.fasong_1).performClick();
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		// The number of loads is taken before sending, so the wait below sees only the reload that
		// the reply starts.
		final int loads = backend.asked("/comment/?aid=11").size();
		((EditText) page.findViewById(R.id.eidText)).setText("select 谢谢");
		page.findViewById(R.id.fasong_1).performClick();
		Host.waitFor("the reload", () -> backend.asked("/comment/?aid=11").size() > loads);
		assertTrue(ShadowToast.showedToast("评论成功"));
		assertEquals("** 谢谢", posted("/comment/submit.php", "ucontent"));
		assertEquals("1", posted("/comment/submit.php", "cid"));
	}

	@Test
	public void shareHandsTheArticleToTheShareSheet() throws Exception {
		TextmyDisplsy article = open(2);
		article.findViewById(R.id.fenxiang).performClick();
		// lastShown is reset in AppCase, so it holds only the sheet that this tap opened.
		OnekeyShare shared = OnekeyShare.lastShown;
		assertEquals("新闻11", shared.getTitle());
		assertEquals("http://news.example/11.html", shared.getUrl());
		assertEquals("摘要11", shared.getText());
		// The values come from news 11 in AppCase: its title, url, intro and thumb.
		assertEquals("http://mirror.example/t11.png", shared.getImageUrl());
	}

	@Test
	public void signInStoresTheUserAndShowsTheAvatarCancelAndErrorToast() throws Exception {
		main = startApp();
		main.findViewById(R.id.circleImageView1).performClick();
		Host.idle();
		// With no wechat.user.id set, the sign-in ends as cancelled.
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());

		System.setProperty("wechat.user.id", "o-9");
		System.setProperty("wechat.user.name", "小李");
		System.setProperty("wechat.user.icon", "http://mirror.example/u9.png");
		main.findViewById(R.id.circleImageView1).performClick();
		Host.idle();
		assertTrue(ShadowToast.showedToast("授权成功"));
		android.content.SharedPreferences bb = main.getSharedPreferences("bb", 0);
		assertEquals("小李", bb.getString("name", ""));
		assertEquals("o-9", bb.getString("openid", ""));
		assertEquals("http://mirror.example/u9.png", bb.getString("key", ""));
		// The new avatar URL is fetched exactly once.
		Host.waitFor("the avatar", () -> backend.asked("/u9.png").size() == 1);

		// Calls the platform error callback directly to reach the failure toast.
		main.onError(new Wechat(main), Platform.ACTION_USER_INFOR, new Throwable("test"));
		Host.idle();
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
	}
}
