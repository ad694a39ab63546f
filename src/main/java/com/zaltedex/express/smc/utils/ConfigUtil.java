/*
 * Holds process-wide SDK settings. The first getInstance call turns a stage name into a Stage,
 * looks up that stage's gateway URL in a static map, and stores the debug flag. Later calls return
 * the same object and ignore their arguments, so the stage and URL stay fixed for the life of the
 * process.
 */
package com.zaltedex.express.smc.utils;

import android.content.Context;

import com.zaltedex.express.smc.enums.Stage;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置信息
 */
public class ConfigUtil {
	/** 是否需要日志 */
	private boolean isDebug;
	/** IO网关地址 */
	private String smcServerUrl;
	/** 认证出错时最大重试次数 */
	private int authRetryCount = 0;
	
	private static ConfigUtil config;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context
	 */
	protected ConfigUtil(Context context, String stage, boolean isDebug) {
		 // Stage.valueOf needs an exact constant name such as "PROD". Any other name throws
		 // IllegalArgumentException, and null throws NullPointerException, so no instance is
		 // created.
		 targetStage = Stage.valueOf(stage); //配置当前stage环境
		 smcServerUrl = REMOTE_URL_RECEIVE_ORDER_MAP.get(targetStage); //控制地址
		 this.isDebug = isDebug; // 设置是否调试模式

	}
	
	/**
	 * 获取单例配置信息
	 * 
	 * @param context
	 *            Context
	 * @return 配置信息
	 */
	public synchronized static ConfigUtil getInstance(Context context, String stage, boolean isDebug) {
		// Only the first call builds the object. For example, getInstance(ctx, "PROD", false)
		// followed by getInstance(ctx, "TEST", true) still yields the PROD URL with debug off.
		if (config == null) {
			config = new ConfigUtil(context, stage, isDebug);
		}
		return config;
	}

	/**
	 * 当前环境
	 */
	private static Stage targetStage = Stage.PROD;
	 
	private static Map<Stage, String> REMOTE_URL_RECEIVE_ORDER_MAP = new HashMap<Stage, String>();
	
	static{
		REMOTE_URL_RECEIVE_ORDER_MAP.put(Stage.TEST, "http://smctest.payment-gateway.example/html5-gateway-general/");
		REMOTE_URL_RECEIVE_ORDER_MAP.put(Stage.PROD,"https://api.payment-gateway.example/html5-gateway/");
		REMOTE_URL_RECEIVE_ORDER_MAP.put(Stage.PREPROD,"https://premas.payment-gateway.example/html5-gateway/");
		}

	public boolean isDebug() {
		return isDebug;
	}

	public String getSmcServerUrl() {
		return smcServerUrl;
	}

	public int getAuthRetryCount() {
		return authRetryCount;
	}

	public void setAuthRetryCount(int authRetryCount) {
		this.authRetryCount = authRetryCount;
	}
}
