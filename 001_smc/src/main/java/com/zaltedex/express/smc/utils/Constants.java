package com.zaltedex.express.smc.utils;

public final class Constants {
	/**
	 * Keys and names for shared preferences, results and messages shared across the client.
	 */
	public static final String KEY_PREF_IMSI1 = "imsi1";
	public static final String KEY_PREF_IMSI2 = "imsi2";
	public static final String KEY_PREF_PHONENO1 = "phoneNo1";
	public static final String KEY_PREF_PHONENO2 = "phoneNo2";
	public static final String KEY_PREF_TICKET = "ticket";

	public static final String KEY_PREF_PUBKEY = "pubKey";
	public static final String KEY_PREF_WIFIMAC = "wifiMac";
	public static final String KEY_PREF_RESOLUTION = "resolution";
	public static final String KEY_PREF_IMEI = "imei";
	public static final String KEY_PREF_TICKETVERSION = "ticketVersion";
	
	/**
	 * 认证返回码
	 */
	public static final String AUTH_RETURN_CODE_INVALIDTICKET = "10003";
	
	/**
	 * Auth return code for a required re-authentication; 10003 above marks an invalid ticket.
	 */
	public static final String AUTH_RETURN_CODE_REAUTH = "10004";
    public static final String PREF_NAME_DEVICE_INFO = "smc_device_info";
    public static final String PREF_NAME_HYBRID = "smc_hybrid";
    public static final String PREF_NAME_LOG = "smc_log";
	/**
	 * Request and result codes share values with EXIT_SMC_CLIENT and LOAD_WEBVIEW_FINISH, so a
	 * handler must know which set a number comes from.
	 */
	public static final int EXPRESS_SMC_REQUEST_CODE = 1001;
	public static final int EXPRESS_SMC_RESULT_CODE = 1002;
	public static final String EXPRESS_SMC_RETURN_VALUE = "returnValue";

	public static final String SHARED_PREFERENCE_NAME = "express_smc";
	public static final String RECEIPT_RESULT = "result";



	/**
	 * Message codes 1001 to 1006 must stay distinct from each other.
	 */
	public static final int EXIT_SMC_CLIENT = 1001;		// 退出收银台
    public static final int LOAD_WEBVIEW_FINISH = 1002;	// 加载页面完成
    public static final int RECEIPT_ORDER_FINISH = 1003;	// 生成收银台订单完毕
    public static final int PUSH_LOG = 1004;	//推送H5 日志
    public static final int RE_LOAD_WEB_VIEW = 1005;	// 重新加载页面
    public static final int GOTO_WALLET_RESULT = 1006;



	/**
	 * Local page inside the app's assets; RECEIPT_URL is a relative path.
	 */
	public static final String START_URL = "file:///android_asset/express_smc/index.html";
    public static final String RECEIPT_URL = "expressSmc.htm?page=mobile";
}
