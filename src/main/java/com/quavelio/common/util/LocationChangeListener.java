/*
 * LocationListener that only copies each non-null fix into the static
 * LocationUtil.lastGpsLocation. Its status and provider callbacks do nothing, so disabling a
 * provider leaves the last fix in place.
 */
package com.quavelio.common.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps LocationUtil.lastGpsLocation up to date with each new fix.
 */
class LocationChangeListener implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			LocationUtil.lastGpsLocation = location;
		}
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
}
