package com.zaltedex.express.smc.utils;

import android.content.Context;

import com.zaltedex.express.smc.enums.Stage;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide gateway configuration, created once by getInstance.
 */
public class ConfigUtil
{
    private String smcServerUrl;
    private boolean isDebug;
    private int authRetryCount = 0;
    private static Stage targetStage=Stage.PROD;
    private static Map<Stage, String> REMOTE_URL_RECEIVE_ORDER_MAP = new HashMap<Stage, String>();
    static {
        REMOTE_URL_RECEIVE_ORDER_MAP.put(Stage.TEST, "http://smctest.gateway.example/html5-gateway-general/");
        REMOTE_URL_RECEIVE_ORDER_MAP.put(Stage.PROD, "https://api.gateway.example/html5-gateway/");
    }
    private static ConfigUtil config;

    protected ConfigUtil(Context context,String stage,boolean isDebug)
    {
        // Throws IllegalArgumentException unless stage is exactly "TEST" or "PROD"; a null stage
        // throws NullPointerException.
        targetStage=Stage.valueOf(stage);
        smcServerUrl=REMOTE_URL_RECEIVE_ORDER_MAP.get(targetStage);
        this.isDebug=isDebug;
    }
    /**
     * Only the first call's stage and debug flag take effect; later arguments are ignored.
     */
    synchronized   public static ConfigUtil getInstance(Context context,String stage,boolean isDebug){
        // Synchronized so two threads cannot both build an instance.
        if(config==null){
            config=new ConfigUtil(context,stage,isDebug);
        }
        return config;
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
