/*
 * Exposes methods that a WebView page can call from JavaScript. The getters read the server URL
 * and the debug flag from the shared ConfigUtil. The action methods post a Message tagged with a
 * Constants code to the Handler given to the constructor, and the Handler's owner does the actual
 * work.
 */
package com.zaltedex.express.smc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.zaltedex.express.smc.utils.ConfigUtil;
import com.zaltedex.express.smc.utils.Constants;
import com.zaltedex.express.smc.utils.LogUtil;

public class WebAppInterface {
	private Handler handler;
	private ConfigUtil  configUtil;
	/** Instantiate the interface */
	public WebAppInterface(Context context,Handler handler,ConfigUtil configUtil,StringBuffer logStrBuffer) {
		this.handler = handler;
		this.configUtil = configUtil;
	}
	
	@JavascriptInterface
	public String getBaseUrl(){
		return this.configUtil.getSmcServerUrl();
	}
	/** 
	 * 是否为测试模式
	 */
	@JavascriptInterface
	public boolean isTestMode(){
		return this.configUtil.isDebug();
	}

	@JavascriptInterface
	public void testlog(String message) {
		LogUtil.d("ExpressSmcClientActivity", message);
	}

	@JavascriptInterface
	public void receiptOrderFinish() {
	}

	@JavascriptInterface
	public void loadWebViewFinish() {
		// Posting to the Handler moves the event onto that Handler's looper thread, off the
		// JavaScript bridge thread that calls these methods.
		Message msg = new Message();
		msg.what = Constants.LOAD_WEBVIEW_FINISH;
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void gotoWalletResult(String errCode, String errMessage) {

		LogUtil.d("ExpressSmcClientActivity", "--->>> errCode = " + errCode
				+ ",errMessage = " + errMessage);

		// Both strings travel in a Bundle under the keys "errCode" and "errMessage", so the
		// receiver must read those exact keys.
		Message msg = new Message();
		msg.what = Constants.GOTO_WALLET_RESULT;

		Bundle bundle = new Bundle();
		bundle.putString("errCode", errCode);
		bundle.putString("errMessage", errMessage);
		msg.obj = bundle;
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void reLoadWebView() {
		LogUtil.d("ExpressSmcClientActivity", "reLoadWebView()");
		Message msg = new Message();
		msg.what = Constants.RE_LOAD_WEB_VIEW;
		handler.sendMessage(msg);
	}
	
	@JavascriptInterface
	public void exitSmcClient(){
		// Goes through close, so exiting also produces EXIT_SMC_CLIENT, with a fixed JSON string
		// as the payload.
		close("{\"msg\":\"退出收银台\"}");
	}
	@JavascriptInterface
	public void pushLog(String logMsg){
		Message message = new Message();
		message.what = Constants.PUSH_LOG;
		// The raw log text is put in obj as a String, not wrapped in a Bundle.
		message.obj = logMsg;
		handler.sendMessage(message);
	}
	@JavascriptInterface
	public void close(String result){
		Message message = new Message();
		message.what = Constants.EXIT_SMC_CLIENT;
		message.obj = result;
		handler.sendMessage(message);
	}
}
