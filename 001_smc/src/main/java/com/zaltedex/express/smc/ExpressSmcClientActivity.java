package com.zaltedex.express.smc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class ExpressSmcClientActivity extends Activity{
	
	private String TAG = "ExpressSmcClientActivity";
	private Boolean isLoadWebViewReady = false;
	private Boolean isReceiptOrderReady = false;
	
	private WebView webView;
	private RelativeLayout splash_layout;
	private SharedPreferences sharedPreferences = null;
	private SimpleHttpClient httpClient = SimpleHttpClient.INSTANCE();
	private Message exitMsg = null;
	private ConfigUtil configUtil;
	private MobileHelper mobileHelper;
	private Boolean isGotoWalletResult = false;
	private Boolean isGotoWalletBack = false;
	private String walletResult = "";
	private String errCode = "";
	private String errMessage = "";
	private String sessionToken = "ExpressSmcClientActivity";
	private Boolean isFirstFinish = true;// 标识finish方法是否第一次执行
	private StringBuffer logStrBuffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "layout_express_smc"));
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);	

		LogUtil.d(TAG, "---------onCreae()----------");
		
		init();
		receiptOrder();
		loadWebView();
		
    }
  
	private void init() {
		LogUtil.d(TAG,"---------init()----start------");
		this.logStrBuffer = new StringBuffer();
		this.logStrBuffer.append("init() start. \n");

		webView = (WebView) findViewById(ResourceUtil.getId(this,"mainwebview"));
		splash_layout = (RelativeLayout) findViewById(ResourceUtil
				.getId(this,"splash_layout"));
		sharedPreferences = this.getSharedPreferences("express_smc", Context.MODE_PRIVATE);
		mobileHelper = MobileHelper.getInstance(this);
		
		Intent intent = this.getIntent();
		String stage = intent.getStringExtra("stage");
		Boolean isDebug = intent.getBooleanExtra("isDebug", false);
		
		LogUtil.initLog(isDebug);
		configUtil = ConfigUtil.getInstance(this,stage,isDebug);
		this.logStrBuffer.append("init() end. \n");
		LogUtil.d(TAG,"---------init()----end------");
	}


	private void receiptOrder() {
		this.logStrBuffer.append("receiptOrder(),enter \n");
		new Thread(new Runnable() {
			@Override
			public void run() {
				logStrBuffer.append("receiptOrder,start----->>>\n");
				
				String payUrl = (new StringBuilder(String.valueOf(configUtil.getSmcServerUrl())))
						.append("expressSmc.htm?page=mobile").toString();
				logStrBuffer.append("receipt order payUrl="+payUrl+" \n");
				LogUtil.d(TAG,"payUrl="+payUrl);
				
				String orderInfo = getIntent().getStringExtra("orderInfo");
				LogUtil.d(TAG,"orderInfo="+orderInfo);

				Object result = "";
				try {		
					List<BasicNameValuePair> orderPara = getOrderParaList(orderInfo);
					logStrBuffer.append("orderPara="+orderPara+ "\n");					
					result = httpClient.sendPostStringForm(payUrl, orderPara);
					
					
					logStrBuffer.append("receipt order result. \n");
					LogUtil.d(TAG,"result="+result.toString());
					JSONObject jo = new JSONObject(result.toString());	
					logStrBuffer.append("receipt order jo. \n");

					String transInfo = jo.getString("transInfo");
					logStrBuffer.append("receipt order transInfo="+transInfo+" \n");
					LogUtil.d(TAG,"transInfo="+transInfo);
					
					jo = new JSONObject(transInfo);	
					logStrBuffer.append("receipt order joTransInfo. \n");

					
					String returnCode = jo.getString("returnCode");
					logStrBuffer.append("receipt order returnCode="+returnCode+" \n");
					LogUtil.d(TAG,"returnCode="+returnCode);

					if (returnCode.equalsIgnoreCase("SUCCESS")) {
						LogUtil.d(TAG,"receipt order SUCCESS,send message.");
						sessionToken = jo.getString("sessionToken");
						
						Editor et = sharedPreferences.edit();
						et.putString("result", result.toString());
						et.commit();
				
						Message msg = new Message();
						msg.what = 1003; // RECEIPT_ORDER_FINISH
						msg.obj = result;
						handler.sendMessage(msg);
						
						logStrBuffer.append("receipt order SUCCESS,send message. \n");
					} else {			
						LogUtil.d(TAG,"receipt order fail,send message.");
						Message msg = new Message();
						msg.what = 1001; // EXIT_SMC_CLIENT
						msg.obj = result;
						handler.sendMessage(msg);
						
						logStrBuffer.append("receipt order fail,send message. \n");
					}
					Log.d(TAG, "result=" + result.toString());
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 1001;
					msg.obj = "创建订单失败，请重试。";
					handler.sendMessage(msg);
					
					logStrBuffer.append("ClientProtocol Exception. \n");
					return;
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 1001;
					msg.obj = "创建订单失败，请重试。";
					handler.sendMessage(msg);
					
					logStrBuffer.append("IO Exception. \n");
					return;
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 1001;
					msg.obj = result;
					handler.sendMessage(msg);
					
					logStrBuffer.append("JSON Exception. \n");
					return;
				}finally{
					logStrBuffer.append("<<<----------receiptOrder,end \n");
				}
			}
		}).start();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void loadWebView() {
		logStrBuffer.append("loadWebView(). \n");
		
		webView.addJavascriptInterface(new WebAppInterface(this,handler,configUtil,this.logStrBuffer), "expressSmcApp");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowUniversalAccessFromFileURLs(true);
		webView.loadUrl("file:///android_asset/express_smc/index.html");
		webView.setWebViewClient(new WebViewClient() {	
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
	}
	
	private void enterExpressSmc() {
		LogUtil.d(TAG,"enterExpressSmc()");
		String result = sharedPreferences.getString("result", "");
		if (StringUtils.hasText(result)) {
			try {
				JSONObject jo = new JSONObject(result);
				if (isGotoWalletResult) {
					jo.put("returnCode", errCode);
					jo.put("message", errMessage);
					webView.loadUrl("javascript:goToWalletResult(" + jo + ")");
					walletResult = null;
					this.logStrBuffer.append("enterExpressSmc(),isGotoWalletResult. \n");
				} else if (isGotoWalletBack) {
					webView.loadUrl("javascript:goBackToDefault(" + jo + ")");
					isGotoWalletBack = false;
					this.logStrBuffer.append("enterExpressSmc(),isGotoWalletBack. \n");

				} else {
					webView.loadUrl("javascript:getExpressSmcData(" + jo + ")");
					this.logStrBuffer.append("enterExpressSmc(). \n");
				}
				hideSplash();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			this.logStrBuffer.append("enterExpressSmc(),no result,exit. \n");
			exitMsg = new Message();
			exitMsg.obj = "{\"msg\":\"读取订单信息失败\"}";
			finish();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			LogUtil.d(TAG,"msg.what="+msg.what);
			exitMsg = null;

			switch (msg.what) {
			case 1001:
				logStrBuffer.append("handler,receive msg:EXIT_SMC_CLIENT. \n");

				exitMsg = msg;
				String msgStr  = (msg.obj).toString();
				LogUtil.d(TAG,"msgStr="+msgStr);
				finish();
				break;
			case 1002:
				logStrBuffer.append("handler,receive msg:LOAD_WEBVIEW_FINISH. \n");

				isLoadWebViewReady = true;
				LogUtil.d(TAG,"LOAD_WEBVIEW_FINISH,isLoadWebViewReady="+isLoadWebViewReady+",isReceiptOrderReady="+isReceiptOrderReady);
				if (isLoadWebViewReady && isReceiptOrderReady) {
					enterExpressSmc();
				}
				break;
			case 1003:
				logStrBuffer.append("handler,receive msg:RECEIPT_ORDER_FINISH. \n");

				isReceiptOrderReady = true;
				LogUtil.d(TAG,"RECEIPT_ORDER_FINISH,isLoadWebViewReady="+isLoadWebViewReady+",isReceiptOrderReady="+isReceiptOrderReady);
				if (isLoadWebViewReady && isReceiptOrderReady) {
					enterExpressSmc();
				}
				break;
			case 1005:
				logStrBuffer.append("handler,receive msg:RE_LOAD_WEB_VIEW. \n");

				LogUtil.d(TAG,"RE_LOAD_WEB_VIEW");
				isGotoWalletBack = true;
				loadWebView();
				break;
			case 1006:
				logStrBuffer.append("handler,receive msg:GOTO_WALLET_RESULT. \n");

				LogUtil.d(TAG,"GOTO_WALLET_RESULT");
				isGotoWalletResult = true;
				Bundle bundle = (Bundle) msg.obj;
				errCode = bundle.getString("errCode");
				errMessage = bundle.getString("errMessage");
				loadWebView();
				break;
			case 1004: // log text pushed from the web page
				logStrBuffer.append(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void finish() {
		if(isFirstFinish){
			if (exitMsg == null) {
				exitMsg = new Message();
				exitMsg.obj = "{\"msg\":\"异常退出\"}";
			}
			LogUtil.d("test", "退出应用" + (String) exitMsg.obj);
			logStrBuffer.append("退出应用" + (String) exitMsg.obj);
			doSyncLog(logStrBuffer.toString());
			
			Intent intent = getIntent();
			intent.putExtra("returnValue", (String) exitMsg.obj);
			setResult(1002, intent);		
			exitMsg = null;
		}
		isFirstFinish = false;
		super.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			finish();
		}	
		return super.onKeyDown(keyCode, event);
	}
	
	
	private void hideSplash() {
		webView.setVisibility(View.VISIBLE);
		splash_layout.setVisibility(View.GONE);
	}
	
	@SuppressLint("NewApi")
	private void doSyncLog(final String logStr)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.getLogger().writeWebConsoleLog(logStr);
				String log = Logger.getLogger().getLogStr();
				try {
					JSONObject params = new JSONObject();
					params.put("log", log);
					params.put("ticket", sessionToken);
					@SuppressWarnings("deprecation")
					JSONObject jsonResp = (JSONObject) JsonHttpClient.INSTANCE_2().sendJsonString(configUtil.getSmcServerUrl()
							+ "log.htm",params.toString());
					LogUtil.d(TAG, "向服务器发送日志结果：" + (jsonResp.getBoolean("success") ? "成功" : "失败"));
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
		}).start();
	}
	
	public List<BasicNameValuePair> getOrderParaList(String orderInfo) throws JSONException{
		List<BasicNameValuePair> orderList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair basicNameValuePair = null;
		JSONObject jo = new JSONObject(orderInfo);
		JSONObject mobileInfo = mobileHelper.getDeviceInfoJSON();
		jo.put("mobileInfo", mobileInfo.toString());
		Iterator<String> iterator = jo.keys();
		while (iterator.hasNext()) {
				String key = iterator.next();
				basicNameValuePair = new BasicNameValuePair(key, jo.getString(key));
				orderList.add(basicNameValuePair);
		}
		return orderList;
	}
	
	public String getOrderPara(String orderInfo) throws JSONException{
		StringBuffer sb = new StringBuffer();
		JSONObject jo = new JSONObject(orderInfo);	
		int i = 0;
		
		Iterator<String> iterator = jo.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (i == jo.length() - 1) {
				sb.append(key + "=" + jo.getString(key));
			} else {
				sb.append(key + "=" + jo.getString(key) + "&");
			}
			i++;
		}
		return sb.toString();
	}
}
