package com.fenlevel.lhbz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlevel.lhbz.intofragment.FristFragment_1;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The host's part that Android does and Robolectric does not: starting the services the app asks
 * for, the sticky connectivity broadcast, a location fix, starting the activities the app starts,
 * and idling the main looper while the app's background HTTP calls complete.
 */
public class Host {
	private static List<Service> services = new ArrayList<Service>();

	public static void reset() {
		services.clear();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Network state, and the CONNECTIVITY_ACTION that Android sends to each receiver registered for
	 * it. Android hands a receiver the component that registered it (here MyService, which
	 * LocationBiz casts to); Robolectric would hand its base ContextImpl, so the host delivers it.
	 * Call it once the services have started.
	 */
	public static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_MOBILE, 0, true, connected));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, false));
		Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
			if (wrapper.intentFilter.matchAction(intent.getAction())) {
				Context context = wrapper.context;
				for (Service service : services) {
					if (service.getBaseContext() == context) {
						context = service;
					}
				}
				wrapper.broadcastReceiver.onReceive(context, intent);
			}
		}
	}

	/** A GPS fix. */
	private static void location(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Starts every service the app asked for, as Android would (once per test run). */
	@SuppressWarnings("unchecked")
	public static void startServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			Class<? extends Service> type = (Class<? extends Service>) Class
					.forName(intent.getComponent().getClassName());
			services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
		}
		idle();
	}

	/** The launcher activity as a user starts it: a GPS fix in Bazhong, its service, the network. */
	public static FristActivity startSplash(boolean connected) throws Exception {
		location(31.87, 106.75);
		FristActivity splash = launch(FristActivity.class, null);
		startServices();
		network(connected);
		return splash;
	}

	/** Once the start config is in, past the 3 s splash: the main screen, when its news list shows. */
	public static MainActivity passSplash() throws Exception {
		waitFor("the start config", () -> !FristActivity.myversion.equals(""));
		advance(3000);
		final MainActivity main = startNext(MainActivity.class);
		waitFor("the news list", () -> newsList(main) != null && newsList(main).getAdapter() != null
				&& newsList(main).getAdapter().getCount() > 3);
		return main;
	}

	/** The shown channel's news list. */
	public static ListView newsList(MainActivity main) {
		return (ListView) main.findViewById(R.id.techan_xListView);
	}

	/** The news lists of every channel page, shown or not. */
	public static List<ListView> channelLists(MainActivity main) {
		List<ListView> lists = new ArrayList<ListView>();
		for (Fragment page : main.getSupportFragmentManager().getFragments()) {
			if (page instanceof FristFragment_1 && page.getView() != null) {
				lists.add((ListView) page.getView().findViewById(R.id.techan_xListView));
			}
		}
		return lists;
	}

	/** The next activity the app started, created and shown. */
	public static <T extends Activity> T startNext(Class<T> expected) throws Exception {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return launch(expected, intent);
	}

	/**
	 * Creates and shows an activity as Android launches it: the sticky broadcasts that its new
	 * receivers match arrive after the launch (Robolectric would hand them over inside
	 * registerReceiver, before the activity's fragments exist); receivers registered before it
	 * had them already. A user's tap starts it, so its window is in touch mode, and it gets the
	 * status bar's inset.
	 */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return launched(type, intent).get();
	}

	/** As launch, with the controller through which Android's later steps (recreate, destroy) go. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> launched(Class<T> type, Intent intent) {
		Map<String, Intent> sticky = (Map<String, Intent>) ReflectionHelpers.getField(
				Shadow.extract(ShadowInstrumentation.getInstrumentation()), "stickyIntents");
		Map<String, Intent> pending = new HashMap<String, Intent>(sticky);
		sticky.clear();
		List<ShadowApplication.Wrapper> before = shadowOf(app()).getRegisteredReceivers();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
		statusBar(activity.get());
		sticky.putAll(pending);
		for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
			for (Intent stickyIntent : pending.values()) {
				if (!before.contains(wrapper) && wrapper.intentFilter.matchAction(stickyIntent.getAction())) {
					wrapper.broadcastReceiver.onReceive(wrapper.context, stickyIntent);
				}
			}
		}
		idle();
		return activity;
	}

	/** Gives the window the status bar's top inset, as Android does (fitsSystemWindows pads by it). */
	private static void statusBar(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		int top = activity.getResources().getDimensionPixelSize(activity.getResources()
				.getIdentifier("status_bar_height", "dimen", "android"));
		decor.dispatchApplyWindowInsets(new WindowInsets.Builder()
				.setSystemWindowInsets(Insets.of(0, top, 0, 0)).build());
		decor.requestLayout();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper until the condition holds (background calls post back to it). */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** A finger dragged over a view from one height to another. */
	public static void drag(View list, float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			float y = fromY + (toY - fromY) * i / 10;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 50, toY, 0));
		Host.idle();
	}

	/** The list scrolled to its end and pulled up, as for its next page. */
	public static void pullUp(ListView list) {
		list.setSelection(list.getCount() - 1);
		advance(100);
		drag(list, list.getHeight() - 20, -400);
	}

	/** The texts that a view tree shows. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The first shown view whose text is that text. */
	public static TextView withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Draws the view into a PNG file (needs NATIVE graphics to show real pixels). */
	public static void screenshot(View view, String file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
