package com.fenlevel.lhbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlevel.lhbz.dao.Parent_1;
import com.fenlevel.lhbz.intent.GuangGaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The splash screen (FristActivity). */
public class SplashTest extends AppCase {

	@Test
	public void opensWithCopyrightOfThisYearAndAsksForMyService() {
		FristActivity splash = Robolectric.buildActivity(FristActivity.class).setup().get();
		TextView text = (TextView) splash.findViewById(R.id.frist_rl_text);
		// The year is read at run time, so the check holds in any year.
		assertTrue(text.getText().toString().startsWith("Copyright © " + Calendar.getInstance().get(Calendar.YEAR)));
		// getNextStartedService pops the first service start the app asked for, which must be
		// MyService.
		Intent service = shadowOf(Host.app()).getNextStartedService();
		assertEquals(MyService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void savesStartConfigThenOpensMainAfterThreeSeconds() throws Exception {
		MainActivity main = startApp();
		assertNotNull(main);
		Parent_1 saved = FristActivity.mDbUtils.findAll(Parent_1.class).get(0);
		assertEquals("1", saved.getCode());
		assertEquals("http://mirror.example/ad.png", saved.getImgview());
		assertEquals("7", Host.app().getSharedPreferences("ss", Context.MODE_PRIVATE).getString("keyv", ""));
	}

	@Test
	public void laterLaunchShowsCachedAdAndItsTapOpensTheAdPage() throws Exception {
		startApp();
		// The second launch comes after startApp, so the config and ad saved by the first run are
		// already there.
		FristActivity again = Robolectric.buildActivity(FristActivity.class).setup().get();
		final ImageView ad = (ImageView) again.findViewById(R.id.imageView1);
		// The drawable is set some time after setup, so the test polls for it instead of reading
		// it at once.
		Host.waitFor("the cached ad image", () -> ad.getDrawable() != null);
		ad.performClick();
		Intent opened = shadowOf(again).getNextStartedActivity();
		assertEquals(GuangGaoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://mirror.example/ad.html", opened.getStringExtra("url"));
		// Tapping the ad must also finish the splash, besides opening GuangGaoActivity with the
		// ad's page url.
		assertTrue(again.isFinishing());
	}

	@Test
	public void withoutNetworkTheSplashStays() throws Exception {
		FristActivity splash = Host.startSplash(false);
		assertEquals("亲，没有网络哟~", ShadowToast.getTextOfLatestToast());
		// Six seconds is well past the three-second check, so a null next activity shows the main
		// screen never opened without a network.
		Host.advance(6000);
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertTrue(!splash.isFinishing());
	}

	@Test
	public void menuSheetGoesBackAndBackTwiceLeaves() throws Exception {
		ActivityController<FristActivity> splash = Robolectric.buildActivity(FristActivity.class).setup();
		splash.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The sheet is the most recent dialog; its 返回 button is found by its text in the dialog's
		// view tree.
		Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "返回").performClick();
		assertTrue(splash.get().isFinishing());
		// The first splash is torn down here so it cannot start anything that the final assertNull
		// would catch.
		splash.pause().stop().destroy();

		// Online with the start config in, the 3 s check would open the main screen.
		ActivityController<FristActivity> other = Robolectric.buildActivity(FristActivity.class).setup();
		Host.startServices();
		Host.network(true);
		// A non-empty myversion shows the start config has arrived, which is the condition that
		// lets the splash move on.
		Host.waitFor("the start config", () -> !FristActivity.myversion.equals(""));
		// The first back press only warns with a toast and keeps the splash open; the second one
		// finishes it.
		back(other.get());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!other.get().isFinishing());
		back(other.get());
		assertTrue(other.get().isFinishing());
		// Android destroys a finished splash; neither opens anything afterwards.
		other.pause().stop().destroy();
		// After the three-second delay has passed, a null next activity proves that neither
		// finished splash opened the main screen.
		Host.advance(3000);
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	private static void back(FristActivity splash) {
		// Sends a whole key press, down then up, through dispatchKeyEvent, the same way a real key
		// would arrive.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
