package com.zaltedex.express.smc.http;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 以UTF-8提交表单，返回应答内容
 */
public class SimpleHttpClient {

	private static final SimpleHttpClient instance = new SimpleHttpClient();

	public static SimpleHttpClient INSTANCE() {
		return instance;
	}

	/**
	 * The form is URL-encoded as UTF-8. The body comes back as text whatever the HTTP status, and
	 * only transport problems throw.
	 */
	public String sendPostStringForm(String url, List<BasicNameValuePair> params)
			throws ClientProtocolException, IOException {
		return post(url, new UrlEncodedFormEntity(params, "UTF-8"));
	}

	protected String post(String url, HttpEntity entity) throws ClientProtocolException, IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		// A new DefaultHttpClient per call, so no connections or cookies carry over between
		// requests.
		HttpEntity response = new DefaultHttpClient().execute(post).getEntity();
		return EntityUtils.toString(response, "UTF-8");
	}
}
