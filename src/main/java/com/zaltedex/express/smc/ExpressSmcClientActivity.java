/*
 * Runs a checkout screen that combines a server order with a local web page. onCreate must call
 * init first because it creates the log buffer, the views and the config that everything else
 * uses. Then receiptOrder posts the order on a worker thread while loadWebView loads a bundled
 * HTML page with a JavaScript bridge. Both report back through the main-thread handler, and only
 * once both RECEIPT_ORDER_FINISH and LOAD_WEBVIEW_FINISH have arrived does enterExpressSmc pass
 * the saved server result into the page. Exits go through finish, which returns a "returnValue"
 * string to the caller and uploads the collected log.
 */
package com.zaltedex.express.smc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zaltedex.express.smc.http.JsonHttpClient;
import com.zaltedex.express.smc.http.SimpleHttpClient;
import com.zaltedex.express.smc.utils.ConfigUtil;
import com.zaltedex.express.smc.utils.Constants;
import com.zaltedex.express.smc.utils.LogUtil;
import com.zaltedex.express.smc.utils.Logger;
import com.zaltedex.express.smc.utils.MobileHelper;
import com.zaltedex.express.smc.utils.ResourceUtil;
import com.zaltedex.express.smc.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressSmcClientActivity extends Activity {
	private String TAG = "ExpressSmcClientActivity";
	/**
	 * Set by the handler when LOAD_WEBVIEW_FINISH arrives; together with the next flag it gates
	 * enterExpressSmc, whichever message comes second.
	 */
	private Boolean isLoadWebViewReady = false;
	private Boolean isReceiptOrderReady = false;
	private SharedPreferences sharedPreferences = null;
	private SimpleHttpClient httpClient= SimpleHttpClient.INSTANCE();
	private ConfigUtil configUtil;
	private WebView webView;
	private RelativeLayout splash_layout;
	/**
	 * Its obj becomes the "returnValue" extra in finish; the handler resets it to null on every
	 * message, so only an exit message or enterExpressSmc's failure path leaves a value for finish
	 * to use.
	 */
	private Message exitMsg = null;
	private MobileHelper mobileHelper;
	/**
	 * One-shot flags that choose which page function enterExpressSmc calls on the next entry; both
	 * are reset after use.
	 */
	private Boolean isGotoWalletResult = false;
	private Boolean isGotoWalletBack = false;
	private String walletResult = "";
	/**
	 * Appended from the main thread, the order worker thread and the JS bridge, which receives the
	 * same buffer; StringBuffer's synchronized appends keep the concurrent writes intact.
	 */
	private StringBuffer logStrBuffer;
	private String errCode = "";
	private String errMessage = "";
	/**
	 * Holds the class name until a successful order replaces it with the server's sessionToken;
	 * doSyncLog sends it as "ticket".
	 */
	private String sessionToken="ExpressSmcClientActivity";
	/**
	 * Lets finish set the result and upload the log only on its first call.
	 */
	private Boolean isFirstFinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "layout_express_smc"));
		
		//隐藏状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LogUtil.d(TAG,"---------onCreae()----------");
		this.init();

		this.receiptOrder();
		this.loadWebView();
	}

	/**
	 * 1、初始化对象
	 * 2、获得传入的参数
	 */
	private void init(){
		LogUtil.d(TAG,"---------init()----start------");
		logStrBuffer = new StringBuffer();
		logStrBuffer.append("init() start. \n");
		webView = this.findViewById(ResourceUtil.getId(this, "mainwebview"));
		splash_layout = this.findViewById(ResourceUtil.getId(this, "splash_layout"));
		// The "result" key in this file carries the server's order response from the worker thread
		// to enterExpressSmc.
		sharedPreferences = getSharedPreferences("express_smc", Context.MODE_PRIVATE);
		mobileHelper = MobileHelper.getInstance(this);

		//获得启动参数
		Intent intent = this.getIntent();
		String stage = intent.getStringExtra("stage");
		Boolean isDebug = intent.getBooleanExtra("isDebug", false);

		//初始化日志
		LogUtil.initLog(isDebug);

		// The stage chosen here decides getSmcServerUrl, which feeds the order URL, the WebView
		// navigation filter and the log endpoint.
		configUtil = ConfigUtil.getInstance(this,stage,isDebug);

		SdpWebAppInterface.init(webView,this,"新快捷收银台");
		logStrBuffer.append("init() end. \n");
		LogUtil.d(TAG,"---------init()----end------");

	}

	/**
	 * 创建订单
	 * 1、将订单信息和设备信息提交到服务器
	 * 2、成功后更新sessionToken并保存返回结果
	 */
	private void receiptOrder(){
		logStrBuffer.append("receiptOrder(),enter \n");
		// Network I/O runs off the main thread; every outcome is posted to the handler so that UI
		// state changes only on the main thread.
		new Thread(new Runnable(){

			@Override
			public void run() {
				logStrBuffer.append("receiptOrder,start----->>>\n");
				StringBuilder sb = new StringBuilder();
				sb.append(configUtil.getSmcServerUrl());
				sb.append("expressSmc.htm?page=mobile");
				String payUrl = sb.toString();
				logStrBuffer.append("receipt order payUrl=" + payUrl + " \n");

				LogUtil.d(TAG,"payUrl="+payUrl);
				String orderInfo = getIntent().getStringExtra("orderInfo");
				LogUtil.d(TAG,"orderInfo="+orderInfo);
				// Starts as "" so that a JSONException thrown before the response arrives, for
				// example from invalid orderInfo, still sends a non-null obj.
				Object result = "";
				try {
					List<BasicNameValuePair> orderPara = getOrderParaList(orderInfo);
					logStrBuffer.append("orderPara="+orderPara+"\n");
					result = httpClient.sendPostStringForm(payUrl, orderPara);
					logStrBuffer.append("receipt order result. \n");
					LogUtil.d(TAG,"result=" + result.toString());
					// The response must be JSON whose "transInfo" value is itself a JSON string,
					// so it is parsed twice; a missing key throws JSONException and leads to exit.
					JSONObject jo = new JSONObject(result.toString());
					logStrBuffer.append("receipt order jo. \n");
					String transInfo =jo.getString("transInfo");
					logStrBuffer.append("receipt order transInfo=" + transInfo + " \n");

					LogUtil.d(TAG,"transInfo="+transInfo);
					JSONObject joTransInfo =  new JSONObject(transInfo);
					logStrBuffer.append("receipt order joTransInfo. \n");
					String returnCode =joTransInfo.getString("returnCode");
					logStrBuffer.append("receipt order returnCode=" + returnCode + " \n");

					LogUtil.d(TAG,"returnCode="+returnCode);
					if (returnCode.equalsIgnoreCase("SUCCESS")){
						LogUtil.d(TAG,"receipt order SUCCESS,send message.");
						// The token is stored before the message is sent, so a log upload after
						// this point carries the server token.
						sessionToken = joTransInfo.getString("sessionToken");
						SharedPreferences.Editor et = sharedPreferences.edit();
						et.putString("result", result.toString());
						// commit writes synchronously, so the result is readable by the time the
						// handler calls enterExpressSmc.
						et.commit();
						Message msg = new Message();
						msg.what = Constants.RECEIPT_ORDER_FINISH;
						msg.obj = result;
						handler.sendMessage(msg);
						logStrBuffer.append("receipt order SUCCESS,send message. \n");
					}else{
						LogUtil.d(TAG,"receipt order fail,send message.");
						Message msg = new Message();
						msg.what = Constants.EXIT_SMC_CLIENT;
						msg.obj = result;
						handler.sendMessage(msg);
						logStrBuffer.append("receipt order fail,send message. \n");
					}

					LogUtil.d(TAG,"result="+result.toString());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = Constants.EXIT_SMC_CLIENT;
					msg.obj = "创建订单失败，请重试。";
					handler.sendMessage(msg);
					logStrBuffer.append("ClientProtocol Exception. \n");
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = Constants.EXIT_SMC_CLIENT;
					msg.obj = "创建订单失败，请重试。";
					handler.sendMessage(msg);
					logStrBuffer.append("IO Exception. \n");
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = Constants.EXIT_SMC_CLIENT;
					msg.obj = result;
					handler.sendMessage(msg);
					logStrBuffer.append("JSON Exception. \n");
				}finally{
					logStrBuffer.append("<<<----------receiptOrder,end \n");
				}

			}

		}).start();

	}

	/**
	 * 加载webView
	 */
	private void loadWebView(){
		logStrBuffer.append("loadWebView(). \n");
		// 注入本地JS方法
		WebAppInterface webAppInterface = new WebAppInterface(this,handler,configUtil,logStrBuffer);
		// Page scripts reach the bridge as window.expressSmcApp; a second call from a reload
		// registers it again under the same name.
		webView.addJavascriptInterface(webAppInterface, "expressSmcApp");

		//允许JS和加载本地HTML支付页面
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowUniversalAccessFromFileURLs(true);

		//显示基本页面
		webView.loadUrl("file:///android_asset/express_smc/index.html");
		webView.setWebViewClient(new WebViewClient(){  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        //只在本地页面和网关页面间跳转，外部网站不在注入了本地JS方法的WebView中打开
		        return !url.startsWith("file:///android_asset/express_smc/") && !url.startsWith(configUtil.getSmcServerUrl());
		    }
		});  
	}

	/**
	 * 1、获得sharedPreferences中的result信息
	 * 2、如果不为空，加载WebView中的javascript:getExpressSmcData()方法
	 */
	private void enterExpressSmc(){
		LogUtil.d(TAG,"enterExpressSmc()");
		// Reads back the response that receiptOrder committed; an empty string means no order was
		// saved.
		String result = sharedPreferences.getString("result", "");
		if(StringUtils.hasText(result)){
			try {
				JSONObject jo = new JSONObject(result);
				// The wallet-result case takes priority: the code and message from
				// GOTO_WALLET_RESULT overwrite returnCode and message in this parsed copy only,
				// not in the stored result.
				if(isGotoWalletResult){
					jo.put("returnCode", errCode);
					jo.put("message", errMessage);
					// Concatenating the JSONObject inserts its JSON text, which the page evaluates
					// as an object literal argument.
					webView.loadUrl("javascript:goToWalletResult(" + jo + ")");
					isGotoWalletResult = false;
					logStrBuffer.append("enterExpressSmc(),isGotoWalletResult. \n");
				}else if(isGotoWalletBack){
					webView.loadUrl("javascript:goBackToDefault(" + jo + ")");
					isGotoWalletBack = false;
					logStrBuffer.append("enterExpressSmc(),isGotoWalletBack. \n");
				}else{
					webView.loadUrl("javascript:getExpressSmcData(" + jo + ")");
					logStrBuffer.append("enterExpressSmc(). \n");
				}
				
				// The splash is hidden only after a script call was issued; if parsing fails the
				// splash stays up.
				hideSplash();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// With no saved order, the screen closes and returns a fixed "read failed" message.
			logStrBuffer.append("enterExpressSmc(),no result,exit. \n");
			exitMsg = new Message();
			exitMsg.obj = "{\"msg\":\"读取订单信息失败\"}";
			finish();
		}

	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){

			LogUtil.d(TAG,"msg.what="+msg.what);
			exitMsg=null;
			switch (msg.what) {


			// 获取订单信息结束
			case Constants.RECEIPT_ORDER_FINISH:
			{
				logStrBuffer.append("handler,receive msg:RECEIPT_ORDER_FINISH. \n");
				isReceiptOrderReady = true;
				LogUtil.d(TAG,"RECEIPT_ORDER_FINISH,isLoadWebViewReady=" + isLoadWebViewReady + ",isReceiptOrderReady=" + isReceiptOrderReady);
				// After a reload triggered by RE_LOAD_WEB_VIEW or GOTO_WALLET_RESULT, both flags
				// are already true, so the next LOAD_WEBVIEW_FINISH re-enters at once with the
				// pending wallet flag.
				if(isLoadWebViewReady == true && isReceiptOrderReady == true){
					enterExpressSmc();
				}
			}
			break;
			// 加载WEBVIEW成功
			case Constants.LOAD_WEBVIEW_FINISH:
			{
				logStrBuffer.append("handler,receive msg:LOAD_WEBVIEW_FINISH. \n");
				isLoadWebViewReady = true;
				LogUtil.d(TAG,"LOAD_WEBVIEW_FINISH,isLoadWebViewReady=" + isLoadWebViewReady + ",isReceiptOrderReady=" + isReceiptOrderReady);
				if(isLoadWebViewReady == true && isReceiptOrderReady == true){
					enterExpressSmc();
				}
			}
			break;

			// 退出
			case Constants.EXIT_SMC_CLIENT:
			{
				logStrBuffer.append("handler,receive msg:EXIT_SMC_CLIENT. \n");
				exitMsg = msg;
				// Requires a non-null obj: receiptOrder's exit paths always supply the response
				// text or a message string.
				String msgStr = msg.obj.toString();
				LogUtil.d(TAG,"msgStr=" + msgStr);
				finish();
			}
			break;
			//重新加载webView
			case Constants.RE_LOAD_WEB_VIEW:
			{
				logStrBuffer.append("handler,receive msg:RE_LOAD_WEB_VIEW. \n");
				LogUtil.d(TAG,"RE_LOAD_WEB_VIEW");
				isGotoWalletBack = true;
				// Reloads the index page; the flag makes the following entry call goBackToDefault.
				loadWebView();
			}
			break;
			//跳转钱包结果页，重新加载webView
			case Constants.GOTO_WALLET_RESULT:
			{
				logStrBuffer.append("handler,receive msg:GOTO_WALLET_RESULT. \n");
				LogUtil.d(TAG,"GOTO_WALLET_RESULT");
				isGotoWalletResult = true;
				// obj must be a Bundle carrying "errCode" and "errMessage".
				Bundle bundle = (Bundle)msg.obj;
				errCode = bundle.getString("errCode");
				errMessage = bundle.getString("errMessage");
				loadWebView();
			}
			break;
			
			//记录log信息
			case Constants.PUSH_LOG:
			{
				// Appends text sent through the handler to the same log that finish uploads.
				logStrBuffer.append(msg.obj.toString());
			}
			break;
			}
		}
	};
	
	@Override
	public void finish() {
		// Example: pressing back with no web history and no exit message returns {"msg":"异常退出"} as
		// returnValue, and a later call to finish skips this block.
		if(isFirstFinish){
			if(exitMsg == null){
				exitMsg = new Message();
				exitMsg.obj = "{\"msg\":\"异常退出\"}";
			}
			LogUtil.d("test","退出应用" + exitMsg.obj);
			logStrBuffer.append("退出应用" + exitMsg.obj);
			doSyncLog(logStrBuffer.toString());
			Intent intent = getIntent();
			// The cast requires obj to be a String, which holds for the fixed messages set in this
			// class.
			intent.putExtra("returnValue", (String) exitMsg.obj);
			this.setResult(Constants.EXPRESS_SMC_RESULT_CODE, intent);
			exitMsg = null;
		}
		isFirstFinish = false;
		super.finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only at its start does it close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// The superclass may also finish on back; isFirstFinish keeps the result and log upload
		// from running twice.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 隐藏启动画面，显示WebView
	 */
	private void hideSplash(){
		//显示webView
		webView.setVisibility(View.VISIBLE);
		//隐藏启动页面
		splash_layout.setVisibility(View.GONE);
	}
	/**
	 * 异步发送日志数据到服务器
	 */
	private void doSyncLog(final String logStr){
		 new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Writes the buffered text into Logger, then sends Logger's full log string to
					// the server's "log.htm" with the session token; any failure is only logged
					// locally.
					Logger.getLogger().writeWebConsoleLog(logStr);
					String log = Logger.getLogger().getLogStr();
					try {
						JSONObject params = new JSONObject();
						params.put("log", log);
						params.put("ticket", sessionToken);
						JSONObject jsonResp = JsonHttpClient.INSTANCE_2().sendJsonString(configUtil.getSmcServerUrl()+"log.htm", params.toString());
						LogUtil.d(TAG, "向服务器发送日志结果："+(jsonResp.getBoolean("success")?"成功":"失败"));
					} catch (Exception e) {
						LogUtil.e(TAG, e);
					}
				}
			}).start();
	}
	
	/**
	 * Each top-level key of orderInfo becomes one form field valued by getString, plus
	 * "mobileInfo" holding the device-info JSON as text, which replaces any "mobileInfo" the
	 * caller supplied; field order follows the JSONObject's key iteration.
	 */
	public List<BasicNameValuePair> getOrderParaList(String orderInfo) throws JSONException{
		List<BasicNameValuePair> orderList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair basicNameValuePair = null;
		JSONObject jo = new JSONObject(orderInfo);
		JSONObject mobileInfo = mobileHelper.getDeviceInfoJSON();
		jo.put("mobileInfo",mobileInfo.toString());
		for (Iterator iterator = jo.keys(); iterator.hasNext();) {
			String key = (String) iterator.next();
			basicNameValuePair = new BasicNameValuePair(key, jo.getString(key));
			orderList.add(basicNameValuePair);
		}
		return orderList ;
	}
	
	/**
	 * Builds a query-style string without URL encoding; the counter leaves out the trailing "&",
	 * so {"a":1,"b":"x"} gives "a=1&b=x" in iteration order, and an empty object gives "".
	 */
	public String getOrderPara(String orderInfo) throws JSONException{
		StringBuffer sb = new StringBuffer();
		JSONObject jo = new JSONObject(orderInfo);
		int i = 0;
		for (Iterator iterator = jo.keys(); iterator.hasNext();) {
			String  key = (String) iterator.next();
			if(i == jo.length()-1){
				sb.append(key + "=" + jo.getString(key));
			} else{
				sb.append(key + "=" + jo.getString(key) + "&");
			}
			i++;
		}
		return sb.toString() ;
	}

}
