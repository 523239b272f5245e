/*
 * Requests network location updates and stores each fix as "latitude,longitude" in the collect
 * preferences. The timing and distance come from CollectConfig.
 */
package com.jh.common.collect;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;


/** Registers the listener that keeps the last location for collection. */
public class LocationRegesiter {
	/**
	 * One static listener, so removeUpdates can find and drop an earlier registration.
	 */
	private static final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			CollectConfig.sp().edit().putString("location", location.getLatitude() + "," + location.getLongitude())
					.commit();
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public static void regesiterListener(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			manager.removeUpdates(listener);
			// Frequency is in seconds and is multiplied to milliseconds, so 30 gives 30000.
			// Distance defaults to 100 metres, and callbacks run on the main looper.
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					CollectConfig.getLocationFrequency() * 1000L, CollectConfig.getUpdateDistance(100), listener,
					Looper.getMainLooper());
		} catch (SecurityException e) {
			// Reached without location permission; then no updates are requested.
			e.printStackTrace();
		}
	}
}
