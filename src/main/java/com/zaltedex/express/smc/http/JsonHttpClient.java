package com.zaltedex.express.smc.http;

import java.io.IOException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交JSON，应答解析为JSONObject
 */
public class JsonHttpClient extends SimpleHttpClient {

	/**
	 * An instance of its own, separate from SimpleHttpClient.INSTANCE().
	 */
	private static final JsonHttpClient instance = new JsonHttpClient();

	public static JsonHttpClient INSTANCE_2() {
		return instance;
	}

	/**
	 * Posts json as a UTF-8 body. A response that is not a JSON object throws JSONException.
	 */
	public JSONObject sendJsonString(String url, String json) throws IOException, JSONException {
		StringEntity entity = new StringEntity(json, "UTF-8");
		entity.setContentType("application/json; charset=UTF-8");
		return new JSONObject(post(url, entity));
	}
}
