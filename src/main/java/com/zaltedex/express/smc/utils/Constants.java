/*
 * Shared constants for the SDK: version strings, preference file and key names, server return
 * codes, activity request and result codes, handler message codes, and the local start page and
 * receipt path. Every String and int value here is a compile-time constant that is inlined into
 * the code using it, so changing one means recompiling that code.
 */
package com.zaltedex.express.smc.utils;

public final class Constants {

	/**
	 * 客户端版本号
	 */
	public final static String VERSION = "V1.0.4";
	/**
	 * Repeats the version held in VERSION, so change both together.
	 */
	public final static String ACQUIRE_FROM = "Android_SDK_V1.0.4";
	public final static String TERMINAL_TYPE = "ExpressSMC_Android";
	
	/**
	 * Key names for stored device data, with two slots each for IMSI and phone number.
	 */
	public final static String KEY_PREF_IMSI1 = "imsi1";
	public final static String KEY_PREF_IMSI2 = "imsi2";
	public final static String KEY_PREF_PHONENO1 = "phoneNo1";
	public final static String KEY_PREF_PHONENO2 = "phoneNo2";
	public final static String KEY_PREF_TICKET = "ticket";
	public final static String KEY_PREF_PUBKEY = "pubKey";
	public final static String KEY_PREF_WIFIMAC = "wifiMac";
	public final static String KEY_PREF_RESOLUTION = "resolution";
	public final static String KEY_PREF_IMEI = "imei";
	public final static String KEY_PREF_TICKETVERSION = "ticketVersion";
	
	/**
	 * 默认返回码 认证无效票据
	 */
	public final static String AUTH_RETURN_CODE_INVALIDTICKET = "10003";
	/**
	 * 默认返回码 重新认证
	 */
	public final static String AUTH_RETURN_CODE_REAUTH = "10004";
	
	
	/**
	 * PREF_NAME_DEVICE_INFO
	 */
	public final static String PREF_NAME_DEVICE_INFO = "smc_device_info";
	/**
	 * HYBRID
	 */
	public final static String PREF_NAME_HYBRID = "smc_hybrid";
	
	public final static String PREF_NAME_LOG = "smc_log";

	/**
	 * These codes share the values 1001 and 1002 with EXIT_SMC_CLIENT and LOAD_WEBVIEW_FINISH
	 * below. A receiver must therefore tell them apart by the channel they arrive on, not by
	 * value.
	 */
	public final static int EXPRESS_SMC_REQUEST_CODE= 1001;
	public final static int EXPRESS_SMC_RESULT_CODE= 1002;
	/**
	 * Extra key under which a returned value is passed back with the result code.
	 */
	public final static String EXPRESS_SMC_RETURN_VALUE= "returnValue" ;
	
	/**
	 * preferences名称
	 */
	public static final String SHARED_PREFERENCE_NAME ="express_smc";
	
	/**
	 * 领取结果
	 */
	public static final String RECEIPT_RESULT = "result";
	
	/** 退出账本应用 */
	public final static  int EXIT_SMC_CLIENT  = 1001; 
	
	/** 加载webview成功*/
	public final static  int LOAD_WEBVIEW_FINISH  = 1002; 
	
	/** 接收订单成功*/
	public final static  int RECEIPT_ORDER_FINISH  = 1003; 
	
	/** 记录日志*/
	public final static  int  PUSH_LOG  = 1004; 
	
	/** 重新加载普通网页*/
	public final static  int  RE_LOAD_WEB_VIEW  = 1005; 
	
	/** 跳转到钱包类型的结果*/
	public final static  int  GOTO_WALLET_RESULT  = 1006; 
	
	/**
	 * 默认启动页
	 */
	public final static String START_URL = "file:///android_asset/express_smc/index.html";

	/** 服务器领取链接路径 */
	public final static String RECEIPT_URL = "expressSmc.htm?page=mobile";
}
