package com.zaltedex.express.smc.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息，随订单作为mobileInfo提交
 */
public class MobileHelper {

	private Context context;

	private MobileHelper(Context context) {
		// Keeps the application context rather than the activity passed in.
		this.context = context.getApplicationContext();
	}

	/**
	 * Builds a new helper on every call.
	 */
	public static MobileHelper getInstance(Context context) {
		return new MobileHelper(context);
	}

	public JSONObject getDeviceInfoJSON() throws JSONException {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		JSONObject jo = new JSONObject();
		// Width*height in pixels, e.g. "1080*1920".
		jo.put(Constants.KEY_PREF_RESOLUTION, dm.widthPixels + "*" + dm.heightPixels);
		jo.put(Constants.KEY_PREF_WIFIMAC, wifiManager.getConnectionInfo().getMacAddress());
		jo.put("terminalType", Constants.TERMINAL_TYPE);
		jo.put("version", Constants.VERSION);
		return jo;
	}
}
