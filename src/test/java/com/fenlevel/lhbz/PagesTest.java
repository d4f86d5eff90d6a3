/*
 * Launches single activities directly through Host and checks what each one loads, shows, starts
 * and finishes. These are the ad page, the offline page, the older article page
 * NewsdisplayActivity and the comments page it leads to. The article case runs startApp first,
 * then launches the page with the same extras a news row passes. It follows sending a comment into
 * the comments page that the article starts, and then that page's own controls.
 */
package com.fenlevel.lhbz;

import static com.fenlevel.lhbz.Backend.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenlevel.lhbz.displayactivity.FangwenShibaiActivity;
import com.fenlevel.lhbz.intent.GuangGaoActivity;
import com.fenlevel.lhbz.intent.PingLunActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The ad page, the offline page, the older article page and its comments page. */
public class PagesTest extends AppCase {

	/**
	 * A horizontal swipe at fixed y 100: a down, one move halfway, then an up, 10 ms apart.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void adPageShowsItsUrlAndLeadsToTheMainScreen() {
		// Gives myversion the non-empty value it holds once the start config has loaded, since the
		// ad page starts the main screen.
		FristActivity.myversion = "1";
		GuangGaoActivity ad = Host.launch(GuangGaoActivity.class,
				new Intent(Host.app(), GuangGaoActivity.class).putExtra("url", "http://mirror.example/ad.html"));
		assertEquals("http://mirror.example/ad.html", shadowOf((WebView) ad.findViewById(R.id.wb)).getLastLoadedUrl());
		// The page's back button opens the main screen and finishes the ad page.
		ad.findViewById(R.id.news_display_back1).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ad.isFinishing());

		GuangGaoActivity again = Host.launch(GuangGaoActivity.class,
				new Intent(Host.app(), GuangGaoActivity.class).putExtra("url", "http://mirror.example/ad.html"));
		// The menu key only offers the sheet; its 返回 leads to the main screen.
		again.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(!again.isFinishing() && shadowOf(again).getNextStartedActivity() == null);
		Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "返回").performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		again = Host.launch(GuangGaoActivity.class,
				new Intent(Host.app(), GuangGaoActivity.class).putExtra("url", "http://mirror.example/ad.html"));
		// The Back key does the same as the back button.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void offlinePageSaysSoAndCloses() {
		// The offline page needs no extras.
		FangwenShibaiActivity page = Host.launch(FangwenShibaiActivity.class, null);
		assertTrue(Host.texts(page.getWindow().getDecorView()).contains("网络连接失败，请检查网络后重试"));
		page.findViewById(R.id.fangwen_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void olderArticlePageCountsSendsAndOpensItsCommentsPage() throws Exception {
		// Three comment entries, the last one empty; the page shows a count of 2.
		backend.answers.put("/comment/?aid=11", json("{'data':{'comment':[{'id':'1'},{'id':'2'},{}]}}"));
		// A submit answer with code 0 lets the send go through.
		backend.answers.put("/comment/submit.php", json("{'code':'0','msg':'评论成功'}"));
		startApp();
		Intent intent = new Intent(Host.app(), NewsdisplayActivity.class).putExtra("url", "http://news.example/11.html")
				.putExtra("title", "新闻11").putExtra("Thumb", "http://mirror.example/t11.png")
				.putExtra("Intro", "摘要11").putExtra("id", "11").putExtra("iscomments", "0");
		final NewsdisplayActivity page = Host.launch(NewsdisplayActivity.class, intent);
		final TextView count = (TextView) page.findViewById(R.id.pinglunshu);
		Host.waitFor("the count", () -> count.getText().toString().equals("2"));
		assertEquals("http://news.example/11.html",
				shadowOf((WebView) page.findViewById(R.id.news_display_vb)).getLastLoadedUrl());

		page.findViewById(R.id.fenxiang).performClick();
		// The share sheet is given the article's title.
		assertEquals("新闻11", OnekeyShare.lastShown.getTitle());
		// A swipe to the left shows 左, and one to the right shows 右.
		swipe(page.findViewById(R.id.xinwen), 300, 20);
		assertEquals("左", ShadowToast.getTextOfLatestToast());
		swipe(page.findViewById(R.id.xinwen), 20, 300);
		assertEquals("右", ShadowToast.getTextOfLatestToast());

		// Sending with an empty box is refused with a toast and starts nothing.
		page.findViewById(R.id.fasong).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.eidText)).setText("好");
		// A non-empty comment is sent, which clears the box and starts the comments page.
		page.findViewById(R.id.fasong).performClick();
		Host.waitFor("the comments page", () -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals("", ((EditText) page.findViewById(R.id.eidText)).getText().toString());
		PingLunActivity comments = Host.startNext(PingLunActivity.class);
		assertEquals("新闻11", ((TextView) comments.findViewById(R.id.zhuti_Text)).getText().toString());
		assertEquals("来源：示例科技有限公司", ((TextView) comments.findViewById(R.id.zhuti_Text_1)).getText().toString());
		// The comments page shows a date and time in yyyy-MM-dd HH:mm form.
		assertTrue(((TextView) comments.findViewById(R.id.zhuti_Text_2)).getText().toString()
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		ListView list = (ListView) comments.findViewById(R.id.techan_xListView);
		// Dragging down 390 px pulls out the list's header.
		Host.drag(list, 10, 400);
		// The page sets no adapter, so the list shows no header: its texts are read directly.
		assertEquals("最近更新：刚刚", ((TextView) ReflectionHelpers.getField(list, "headerTime")).getText().toString());
		assertEquals("下拉刷新", ((TextView) ReflectionHelpers.getField(list, "headerHint")).getText().toString());
		comments.findViewById(R.id.news_display_back1).performClick();
		assertTrue(comments.isFinishing());

		// The comment button opens the comments page for this article's id.
		page.findViewById(R.id.pinglun).performClick();
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(PingLunActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("11", opened.getStringExtra("id"));
		page.findViewById(R.id.news_display_back1).performClick();
		assertTrue(page.isFinishing());
	}
}
