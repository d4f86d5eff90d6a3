/*
 * Drives MainActivity under Robolectric. Each test sets up backend answers, starts the app and
 * acts through clicks, key events and district picks. It then waits with Host until the checks
 * hold: views, toasts, dialogs, started intents and the request paths that backend.asked recorded.
 * Answers put into backend.answers before startApp are there for the first loads. Several checks
 * read static fields that the app's fragments write, such as SecondFragment.two_web,
 * ThridFragment.mywb and GlobalConstants values, so those checks depend on the order of clicks.
 */
package com.fenlevel.lhbz;

import static com.fenlevel.lhbz.Backend.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlevel.lhbz.fragment.FourFragment;
import com.fenlevel.lhbz.fragment.SecondFragment;
import com.fenlevel.lhbz.fragment.ThridFragment;
import com.fenlevel.lhbz.utils.GlobalConstants;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** MainActivity's tabs, place, channels, update, menus and leaving. */
public class MainScreenTest extends AppCase {

	/**
	 * Reads the resource id the ImageView's drawable was created from, so a tab's on or off icon
	 * can be compared with an R.drawable id.
	 */
	private static int icon(MainActivity main, int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Only the down half of a press is built, because the tests hand it straight to onKeyDown.
	 */
	private static KeyEvent key(int code) {
		return new KeyEvent(KeyEvent.ACTION_DOWN, code);
	}

	/**
	 * Counts the channel lists that already have an adapter; a list whose channel has shown no
	 * news yet has none, so the count tracks how many channels have loaded.
	 */
	private static int shownLists(MainActivity main) {
		int lists = 0;
		for (ListView list : Host.channelLists(main)) {
			lists += list.getAdapter() != null ? 1 : 0;
		}
		return lists;
	}

	/**
	 * Opens the district panel through the title button and clicks row position of the city list,
	 * using a row view built by its adapter. It then idles the main looper so the work the click
	 * posts has run before the caller checks anything.
	 */
	private void pickDistrict(MainActivity main, int position) {
		main.findViewById(R.id.main_share).performClick();
		ListView cities = (ListView) main.findViewById(R.id.city_list);
		cities.performItemClick(cities.getAdapter().getView(position, null, cities), position, position);
		Host.idle();
	}

	@Test
	public void tabsSwitchPagesAndShowWhichIsOn() throws Exception {
		MainActivity main = startApp();
		// At start the news tab is on.
		assertEquals(R.drawable.news_on, icon(main, R.id.tv1));
		main.findViewById(R.id.linner1_1).performClick();
		Host.idle();
		assertEquals(R.drawable.tools_on, icon(main, R.id.tv1_1));
		assertEquals(R.drawable.news_out, icon(main, R.id.tv1));
		// The tools tab's label takes the highlight colour along with its icon.
		assertEquals(main.getResources().getColor(R.color.color_text_click),
				((TextView) main.findViewById(R.id.tv2_1)).getCurrentTextColor());
		assertTrue(SecondFragment.two_web.isShown());
		main.findViewById(R.id.linner2).performClick();
		Host.idle();
		assertEquals(R.drawable.square_on, icon(main, R.id.mid_tv1));
		assertTrue(ThridFragment.mywb.isShown());
		assertFalse(SecondFragment.two_web.isShown());
		main.findViewById(R.id.linner3).performClick();
		Host.idle();
		assertEquals(R.drawable.ucenter_on, icon(main, R.id.right_tv1));
		assertEquals(R.drawable.square_out, icon(main, R.id.mid_tv1));
		assertTrue(main.findViewById(R.id.four_list).isShown());
		// Tapped again, its page is made anew in place of the last one.
		main.findViewById(R.id.linner3).performClick();
		Host.idle();
		// Counts FourFragment instances: exactly one shows that the second tap replaced the page
		// rather than adding another.
		int pages = 0;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			pages += fragment instanceof FourFragment ? 1 : 0;
		}
		assertEquals(1, pages);
		main.findViewById(R.id.linner1).performClick();
		Host.idle();
		assertTrue(Host.newsList(main).isShown());
	}

	@Test
	public void locatedDistrictLoadsAndPickingAnotherReloadsItsChannels() throws Exception {
		// Only city 2 gets these focus ads: three ads followed by an empty object, which the list
		// must show without failing.
		backend.answers.put("/focusad/?city=2", json("{'data':{'focusAd':[" + ad("41", "光雾山红叶") + ","
				+ ad("42", "米仓山") + "," + ad("43", "诺水河") + ",{}]}}"));
		MainActivity main = startApp();
		// The located district shows in the panel's row with its province and city path after a
		// tab, and alone on the title button.
		assertEquals("巴州区\t(四川省巴中市巴州区)", ((TextView) main.findViewById(R.id.lng_city)).getText().toString());
		assertEquals("巴州区", ((TextView) main.findViewById(R.id.main_share)).getText().toString());
		assertEquals("四川省 • 巴州区", GlobalConstants.plctys);
		View indicator = main.findViewById(R.id.view_pager_Indicator);
		List<String> tabs = Host.texts(indicator);
		assertTrue(tabs.contains("要闻") && tabs.contains("民生"));
		ListView list = Host.newsList(main);
		// Keeps the first district's focus pager so that it can still be checked after the list is
		// replaced.
		ViewPager focus = (ViewPager) list.getChildAt(1).findViewById(R.id.viewPager_1);
		// Loads a second page for the first district before switching, so the later start=10
		// request for city 2 shows that paging began again for the new district.
		Host.pullUp(list);
		Host.waitFor("a second page's answer", () -> "到底了".equals(ShadowToast.getTextOfLatestToast()));

		pickDistrict(main, 1);
		assertEquals("欢迎来到南江县!", ShadowToast.getTextOfLatestToast());
		assertEquals("南江县", ((TextView) main.findViewById(R.id.main_share)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.animation_show).getVisibility());
		Host.waitFor("the other district's channels", () -> Host.texts(indicator).contains("光雾山"));
		assertFalse(Host.texts(indicator).contains("民生"));
		// The new district has one channel, so the channel pager holds a single page.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
		Host.waitFor("the other district's news", () -> backend.asked("/news/?city=2&node=1&start=0").size() == 1);
		// 南江县 has more focus ads than 巴州区, and its focus row turns through all of them.
		Host.waitFor("the other district's focus row", () -> Host.texts(Host.newsList(main)).contains("光雾山红叶"));
		// Thirteen seconds allow two turns, moving from 光雾山红叶 to the third ad, 诺水河.
		Host.advance(13000);
		assertTrue(Host.texts(Host.newsList(main)).contains("诺水河"));
		// The old district's focus row has stopped turning since it left the window.
		int shown = focus.getCurrentItem();
		Host.advance(6000);
		assertEquals(shown, focus.getCurrentItem());
		// The new district's pages are its own: paging starts over at its first page.
		list = Host.newsList(main);
		Host.pullUp(list);
		// Two requests with this prefix are expected: the first page at load and this pull-up; the
		// second must ask for offset 10.
		Host.waitFor("its second page's answer", () -> backend.asked("/news/?city=2&node=1&start=").size() == 2
				&& "到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("/news/?city=2&node=1&start=10&count=10", backend.asked("/news/?city=2&node=1&start=").get(1));

		// The located row picks the located district again, and Back then works as before.
		main.findViewById(R.id.main_share).performClick();
		main.findViewById(R.id.lng_city).performClick();
		Host.waitFor("the located district's channels", () -> Host.texts(indicator).contains("民生"));
		// Picking the located row sets GlobalConstants.city back to the located district.
		assertEquals("巴州区", GlobalConstants.city);
		// With the panel closed, Back shows the exit prompt.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recreatedByAndroidTheChannelPagesLoadTheirOwnNodesAgain() throws Exception {
		// Goes through the splash screen instead of startApp. It waits until myversion holds the
		// start config and the splash delay has passed, then launches the activity the splash
		// started as MainActivity.
		Host.startSplash(true);
		Host.waitFor("the start config", () -> !FristActivity.myversion.equals(""));
		Host.advance(3000);
		ActivityController<MainActivity> main = Host.launched(MainActivity.class,
				shadowOf(Host.app()).getNextStartedActivity());
		// Both of city 1's channels show news before the activity is rebuilt.
		Host.waitFor("both channels' news", () -> shownLists(main.get()) == 2);
		main.recreate();
		// Node 2 asked a second time shows that the rebuilt second page loaded its own channel
		// again.
		Host.waitFor("the second channel's news again", () -> backend.asked("/news/?city=1&node=2&start=0").size() == 2);
		Host.waitFor("both channels' news again", () -> shownLists(main.get()) >= 2);
	}

	@Test
	public void panelOpensAnimatedAndItsButtonsAndBackCloseIt() throws Exception {
		MainActivity main = startApp();
		View panel = main.findViewById(R.id.animation_show);
		// Each of the three controls must close the panel: the two hide buttons and the
		// located-district row.
		for (int id : new int[] { R.id.dingwei_hidel, R.id.dingwei_hidel_1, R.id.lng_city }) {
			main.findViewById(R.id.main_share).performClick();
			assertEquals(View.VISIBLE, panel.getVisibility());
			// A non-null animation on the panel shows it opened animated.
			assertTrue(panel.getAnimation() != null);
			main.findViewById(id).performClick();
			assertEquals(View.GONE, panel.getVisibility());
		}
		main.findViewById(R.id.main_share).performClick();
		// With the panel open, Back only closes it, and no exit-prompt toast is shown.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, panel.getVisibility());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void newerVersionOffersTheDownloadAndHandsItToTheInstaller() throws Exception {
		// The start config reports version 2 with the forced flag false, so the dialog offers the
		// update.
		backend.answers.put("/start/", start("2", "false"));
		// The APK body is served so the download can finish.
		backend.answers.put("/download/lhbz.apk", "APK");
		MainActivity main = startApp();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View box = dialog.getWindow().getDecorView();
		assertTrue(Host.texts(box).contains("检测到新版：2"));
		assertTrue(Host.texts(box).contains("修复若干问题"));
		assertTrue(shadowOf(dialog).isCancelable());
		// Confirming closes the dialog, and the installer intent appears only once the download is
		// done, hence the wait.
		Host.withText(box, "确定").performClick();
		assertFalse(dialog.isShowing());
		Host.waitFor("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("lhbz.apk"));
	}

	@Test
	public void forcedUpdateHasOnlyConfirmAndCannotBeCancelled() throws Exception {
		// The same newer version, but forced.
		backend.answers.put("/start/", start("2", "true"));
		startApp();
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> texts = Host.texts(dialog.getWindow().getDecorView());
		assertTrue(texts.contains("确定"));
		assertFalse(texts.contains("取消"));
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void menuSaysUpToDateOrQuits() throws Exception {
		MainActivity main = startApp();
		// No update dialog appears when the start config reports no newer version.
		assertNull(ShadowDialog.getLatestDialog());
		main.onKeyDown(KeyEvent.KEYCODE_MENU, key(KeyEvent.KEYCODE_MENU));
		Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "版本更新").performClick();
		assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());
		main.onKeyDown(KeyEvent.KEYCODE_MENU, key(KeyEvent.KEYCODE_MENU));
		Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出").performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void toolsPageFollowsTheDistrictAndBackStepsThroughItsHistory() throws Exception {
		MainActivity main = startApp();
		// Position 2 is 平昌县.
		pickDistrict(main, 2);
		main.findViewById(R.id.linner1_1).performClick();
		Host.idle();
		WebView tools = SecondFragment.two_web;
		// The first load of the tools page passes the district's name.
		assertEquals("http://lhbz.example/tools/?city=平昌县", shadowOf(tools).getLastLoadedUrl());
		pickDistrict(main, 3);
		// Picking position 3 while the page exists reloads it with that district's id, 4, in place
		// of a name.
		assertEquals("http://lhbz.example/tools/?city=4", shadowOf(tools).getLastLoadedUrl());
		// The shadow WebView loads nothing: the user's visit and the link followed in it.
		shadowOf(tools).pushEntryToHistory(tools.getUrl());
		shadowOf(tools).pushEntryToHistory("http://lhbz.example/tools/a.html");
		// With history to go back through, Back calls goBack once and shows no exit prompt; the
		// latest toast is still the welcome from picking 通江县.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(tools).getGoBackInvocations());
		assertEquals("欢迎来到通江县!", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.linner2).performClick();
		Host.idle();
		assertEquals("http://kdt.im/NGkOMr", shadowOf(ThridFragment.mywb).getLastLoadedUrl());
	}

	@Test
	public void myTabShowsTheWeatherHeaderAndTheVersionRow() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.linner3).performClick();
		Host.idle();
		final TextView header = (TextView) main.findViewById(R.id.four_text);
		// The header joins the district with the weather answer's condition and temperature.
		Host.waitFor("the header", () -> header.getText().toString().equals("巴州区 晴 12℃"));
		assertTrue(backend.asked("/tianqi/?city=").size() == 1);
		ListView rows = (ListView) main.findViewById(R.id.four_list);
		// The tab's list has four rows; row 3 shows the version name, and row 0 hides the view
		// that carries it.
		assertEquals(4, rows.getAdapter().getCount());
		View row3 = rows.getAdapter().getView(3, null, rows);
		assertEquals("版本名：1.0\t\t", ((TextView) row3.findViewById(R.id.four_img)).getText().toString());
		View row0 = rows.getAdapter().getView(0, null, rows);
		assertEquals(View.GONE, row0.findViewById(R.id.four_img).getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesEveryActivity() throws Exception {
		MainActivity main = startApp();
		// Visits the tools tab so its fragment exists with its district receiver, then returns to
		// news.
		main.findViewById(R.id.linner1_1).performClick();
		main.findViewById(R.id.linner1).performClick();
		Host.idle();
		pickDistrict(main, 0);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first Back only prompts; a second within two seconds finishes the activity.
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		// The tools page's district receiver goes with it.
		for (ShadowApplication.Wrapper wrapper : shadowOf(Host.app()).getRegisteredReceivers()) {
			assertFalse(wrapper.broadcastReceiver instanceof SecondFragment.AddressReceiver);
		}
	}
}
