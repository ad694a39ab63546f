/*
 * Maps two-character status codes to constants, and reads the "transStatus" field of a JSON
 * callback string to tell whether a transaction succeeded or failed. The public isSuccess and
 * isFailed checks both parse the string through getTransStatus, which looks the code up in a map
 * filled once at class load.
 */
package com.zaltedex.express.smc.enums;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public enum TransStatus {

    PROCESSING("00","等待付款中"),
    SUCC("01","付款成功"),
    FAIL("02","付款失败"),
    TIMEOUT("03","过期"),
    CANELSUCC("04","撤销成功"),
    REFUNDPROCESSING("05","退款中"),
    REFUNDSUCC("06","退款成功"),
    REFUNDFAIL("07","退款失败"),
    PARTREFUNDSUCCESS("08","部分退款成功")
    ;
    private String code;
    private static final String RETURN_KEY_TRANS_STATUS = "transStatus";

    private String desc;
    /**
     * Only SUCC gives true; an empty, unparsable or unknown result gives false.
     */
    public static boolean isSuccess(String resultString) {
        TransStatus status = null;
        if ((status = getTransStatus(resultString)) != null) {
            return status.isSuccess();
        }
        return false;
    }

    public static boolean isFailed(String resultString) {
        TransStatus status = null;
        if ((status = getTransStatus(resultString)) != null) {
            return status.isFailed();
        }

        // Unreadable or unknown input counts as failed, so both checks can return false for one
        // string (for example code "00"), but they never both return true.
        return true;

    }

    private static TransStatus getTransStatus(String resultString) {
        JSONObject callbackJson;
        TransStatus status = null;
        try {
            // Returns null for null or empty input, and also for invalid JSON because the
            // JSONException is swallowed; {"transStatus":"02"} yields FAIL.
            if (resultString == null || "".equals(resultString)) {
                return null;
            }
            callbackJson = new JSONObject(resultString);
            String trasStatusCode = callbackJson.optString(RETURN_KEY_TRANS_STATUS, null);
            if (trasStatusCode != null) {
                status = getByCode(trasStatusCode);
            }
        } catch (JSONException e) {

        }
        return status;
    }

    /**
     * Keyed by the codes passed to the constructor, so later setCode calls do not change the keys.
     */
    private static Map<String, TransStatus> map = new HashMap<String, TransStatus>();
    static {
        for (TransStatus typeEnum : TransStatus.values()) {
            map.put(typeEnum.code, typeEnum);
        }
    }

    public static TransStatus getByCode(String status) {
        return map.get(status);
    }
    private boolean isFailed() {
        if (FAIL == this) {
            return true;
        }
        return false;
    }
    private boolean isSuccess() {
        if (SUCC == this) {
            return true;
        }
        return false;
    }
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private TransStatus(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
