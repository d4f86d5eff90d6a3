/*
 * Runs the splash and background service under Robolectric and checks what they report. It covers
 * the sticky SERVICE_NOT broadcast with its flag and located district, the static
 * MyService.isConnected, the single network receiver kept after repeated start commands, and the
 * toasts shown offline.
 */
package com.fenlevel.lhbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;

import com.fenlevel.lhbz.entity.LocationEntity;
import com.fenlevel.lhbz.utils.GlobalConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** MyService, LocationUtil and LocationBiz report the network and the place. */
public class ServiceTest extends AppCase {

	@Test
	public void onlineTheLocatedDistrictIsBroadcast() throws Exception {
		Host.startSplash(true);
		// Registering a null receiver returns the current sticky intent, or null if none was sent,
		// so the wait ends once the service has broadcast SERVICE_NOT.
		Host.waitFor("the place", () -> Host.app().registerReceiver(null, new IntentFilter("SERVICE_NOT")) != null);
		Intent sticky = Host.app().registerReceiver(null, new IntentFilter("SERVICE_NOT"));
		// The default of false means a missing extra fails the test, so only a flag that was
		// actually sent as true passes.
		assertTrue(sticky.getBooleanExtra("flag", false));
		@SuppressWarnings("unchecked")
		LocationEntity place = ((ArrayList<LocationEntity>) sticky.getSerializableExtra("list")).get(0);
		assertEquals("巴州区", place.getDistrict());
		assertEquals("四川省", place.getSheng());
		assertTrue(backend.asked("/geocoder/v2/").get(0).contains("location=31.87,106.75"));
		assertTrue(MyService.isConnected);
	}

	@Test
	public void aSecondStartCommandKeepsOneNetworkReceiver() {
		// As when the splash retries while the start config is not in: the running service is started again.
		Robolectric.buildService(MyService.class).create().startCommand(0, 1).startCommand(0, 2);
		int receivers = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(Host.app()).getRegisteredReceivers()) {
			receivers += wrapper.broadcastReceiver instanceof MyService.NetWork ? 1 : 0;
		}
		assertEquals(1, receivers);
	}

	@Test
	public void offlineTheServiceSaysSoAndMainShowsNetworkError() throws Exception {
		Host.startSplash(false);
		assertEquals("亲，没有网络哟~", ShadowToast.getTextOfLatestToast());
		assertFalse(MyService.isConnected);
		Intent sticky = Host.app().registerReceiver(null, new IntentFilter("SERVICE_NOT"));
		// The default here is true, so the assertion passes only if the service really put false
		// into the flag.
		assertFalse(sticky.getBooleanExtra("flag", true));

		// Sets myversion as though the start config had arrived, so MainActivity opens while the
		// network is still off.
		FristActivity.myversion = "1";
		Host.launch(MainActivity.class, null);
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		assertEquals("", GlobalConstants.city);
	}
}
