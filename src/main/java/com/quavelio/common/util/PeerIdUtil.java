/*
 * Produces a stable peer id. It first checks a static cache, then the "peerID" entry in the
 * "PeerIDUtil" preferences. Failing both, it derives a 16-char hex string from the hardware id (or
 * the device id), adds a fixed suffix and persists the result, so later launches reuse the same
 * id.
 */
package com.quavelio.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavelio.common.app.AppContext;

/**
 *  获取PeerID的工具方法类
 *
 */
public class PeerIdUtil {
	private static String peerId;
	
	public static String getPeerId(Context context) {
		if (peerId == null) {
			SharedPreferences preference = AppContext.getInstance().getSharedPreferences("PeerIDUtil",
					Context.MODE_PRIVATE);
			// An empty stored value counts as absent, so the id is generated again.
			String storedPeerId = preference.getString("peerID", "");
			if (!TextUtils.isEmpty(storedPeerId)) {
				peerId = storedPeerId;
			}
		}
		if (peerId == null) {
			String deviceid = NetworkUtil.getHardwareId(context);
			if (deviceid == null) {
				deviceid = DeviceInfoUtil.getDeviceId(context);
			}
			// 每个字符按高低4位转成十六进制字符
			char phoneid[] = new char[16];
			// Writes two uppercase hex digits per char ('A' = 0x41 gives '4','1'), using at most
			// the first 8 chars. A shorter id leaves the remaining slots as '\0', and those stay
			// in the result.
			for (int i = 0; i < deviceid.length() && 2 * i < phoneid.length
					- 1; i++) {
				phoneid[2 * i] = (char) (((char) (deviceid.charAt(i)) >> 4) < 10 ? (char) (deviceid
						.charAt(i) >> 4) + 48 : (char) (deviceid.charAt(i) >> 4) - 10 + 65);
				phoneid[2 * i + 1] = (char) (((char) (deviceid.charAt(i)) & 15) < 10 ? (char) (deviceid
						.charAt(i) & 15) + 48 : (char) (deviceid.charAt(i) & 15) - 10 + 65);
			}
			peerId = new String(phoneid) + "003V";
			SharedPreferences preference = AppContext.getInstance().getSharedPreferences("PeerIDUtil",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor addaction = preference.edit();
			addaction.putString("peerID", peerId);
			// commit writes synchronously, so the id is stored before it is returned.
			addaction.commit();
		}
		return peerId;
	}
	
}
