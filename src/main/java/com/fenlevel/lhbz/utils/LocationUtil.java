/*
 * Finds one position when constructed and hands its latitude and longitude to a new LocationBiz.
 * It uses a cached GPS fix first, then a cached network fix, and only when both are absent a
 * single network update delivered on the main thread.
 */
package com.fenlevel.lhbz.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.fenlevel.lhbz.biz.LocationBiz;

/**
 * 定位：takes the last known location (GPS, else network; else waits for one update) and hands
 * it to LocationBiz. The context must be MyService, which LocationBiz reports to.
 */
public class LocationUtil {
	/**
	 * Kept so that the update callback, which can fire after the constructor has returned, can
	 * still pass the context on.
	 */
	private Context context;

	public LocationUtil(Context context) {
		this.context = context;
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location != null) {
			backLocation(location);
			// Returning here stops a cached fix from also starting the live request, which would
			// report a second position.
			return;
		}
		manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				backLocation(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		}, Looper.getMainLooper());
	}

	private void backLocation(Location location) {
		new LocationBiz(context, location.getLatitude(), location.getLongitude());
	}
}
