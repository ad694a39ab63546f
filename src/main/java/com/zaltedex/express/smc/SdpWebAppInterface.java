package com.zaltedex.express.smc;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 页面可用的第二个本地接口sdpApp
 */
public class SdpWebAppInterface {

	private String appName;

	private SdpWebAppInterface(String appName) {
		this.appName = appName;
	}

	public static void init(WebView webView, Activity activity, String appName) {
		webView.addJavascriptInterface(new SdpWebAppInterface(appName), "sdpApp");
	}

	@JavascriptInterface
	public String getAppName() {
		return appName;
	}
}
