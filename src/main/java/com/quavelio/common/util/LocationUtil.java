/*
 * Reads device location through the system LocationManager. getNetworkLocation only returns the
 * network provider's cached fix. getGpsLocation runs only when GPS is enabled. It unregisters the
 * listener from its previous call and registers a new one on the best enabled provider for updates
 * every 2000 ms or 10 m. It then returns that provider's cached fix. Two static fields are shared
 * across calls: the current listener, and the last fix this class returned. isGpsEnabled and
 * openLocationSettings let a caller check the GPS switch or send the user to the system screen
 * that controls it.
 */
package com.quavelio.common.util;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.quavelio.common.log.Logger2;

public class LocationUtil {

	private static final String TAG = "LocationUtil";

	/**
	 * Overwritten on every getGpsLocation call that gets past the GPS check, null included.
	 */
	static Location lastGpsLocation = null;

	/**
	 * Held so the next getGpsLocation call can unregister this listener before adding a new one.
	 */
	static LocationChangeListener gpsListener = null;

	/**
	 * \brief 获取基站信息
	 */
	public static Location getNetworkLocation(Context context) {
		Location loc = null;
		LocationManager locManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		//获取最近一次的结果
		loc=locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if(loc!=null) {
			Logger2.log(TAG, "Network: latitude " + loc.getLatitude() + "  longitude:" + loc.getLongitude() + " altitude:" + loc.getAltitude());
		}
		return loc;
	}

	/**
	 * \brief 检查Gps是否可用
	 * \return Gps是否可用
	 */
	public static boolean isGpsEnabled(Context context) {
		boolean isEnabled = false;
		LocationManager locManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		if (locManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			isEnabled = true;
		}
		return isEnabled;
	}

	/**
	 * \brief 获取gps信息
	 */
	public static Location getGpsLocation(Context context) {
		Location loc = null;
		LocationManager locManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		if (! locManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return loc;	
		}
		//定位监听
		if (gpsListener != null) {
			// Without this, repeated calls would leave several listeners registered with the
			// LocationManager.
			locManager.removeUpdates(gpsListener);
		}
		LocationChangeListener locListener = new LocationChangeListener();
		gpsListener = locListener;

		// 按条件选取最佳定位方式
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);//不需要获取海拔
		criteria.setBearingRequired(false);//不需要获取方向
		criteria.setCostAllowed(true);//允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_LOW);//低电耗
		// With true, only providers that are currently enabled are considered.
		String provider = locManager.getBestProvider(criteria, true);

		//最短时间间隔2000毫秒，最小距离10米
		locManager.requestLocationUpdates(provider, 2000, 10, locListener); //定义多久获得一次位置
		// The returned value is the cached fix. Fresh positions go only to locListener, so an
		// early call can return null while updates are still pending.
		loc=locManager.getLastKnownLocation(provider);

		lastGpsLocation = loc;
		
		if(loc!=null) {
			Logger2.log(TAG, "GPS: latitude " + loc.getLatitude() + "  longitude:" + loc.getLongitude() +  " altitude:" + loc.getAltitude());
		}
		return loc;
	}
	
	/**
	 * 打开系统地理位置设置
	 */
	public static void openLocationSettings(Context context) {
		Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(i);		
	}
}
