package com.zaltedex.express.smc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.zaltedex.express.smc.utils.Constants;
import com.zaltedex.express.smc.utils.ResourceUtil;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Plays the host app and the page around ExpressSmcClientActivity. */
class HostApp {
	final ExpressSmcClientActivity activity;

	HostApp(String orderInfo) {
		this(orderInfo, true);
	}

	HostApp(String orderInfo, boolean isDebug) {
		Intent intent = new Intent().putExtra("stage", "TEST").putExtra("isDebug", isDebug).putExtra("orderInfo", orderInfo);
		// setup() runs onCreate, so the order request is already running when the constructor
		// returns.
		activity = Robolectric.buildActivity(ExpressSmcClientActivity.class, intent).setup().get();
	}

	View view(String name) {
		return activity.findViewById(ResourceUtil.getId(activity, name));
	}

	ShadowWebView webView() {
		return shadowOf((WebView) view("mainwebview"));
	}

	/** The bridge the page calls as expressSmcApp. */
	WebAppInterface page() {
		return (WebAppInterface) webView().getJavascriptInterface("expressSmcApp");
	}

	String url() {
		return webView().getLastLoadedUrl();
	}

	/** Lets the main looper run until the condition holds, for at most ten seconds. */
	void await(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms make the ten-second cap. Idling the main looper delivers messages
		// posted from background threads.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The page reports itself loaded; waits until the activity hands it a call to the given function. */
	void loadPage(String function) throws InterruptedException {
		page().loadWebViewFinish();
		// Matching the name plus "(" means a URL left by a call to another function does not
		// count.
		await(() -> url().startsWith("javascript:" + function + "("));
	}

	/** Waits until the screen closes, checks its result code and gives its returnValue. */
	String awaitExit() throws InterruptedException {
		await(activity::isFinishing);
		assertEquals(Constants.EXPRESS_SMC_RESULT_CODE, resultCode());
		return returnValue();
	}

	/** The gateway's answer to the order, as the screen saved it. */
	String orderResult() {
		// Mode 0 is Context.MODE_PRIVATE, the same file the screen writes.
		return activity.getSharedPreferences("express_smc", 0).getString("result", "");
	}

	int resultCode() {
		return shadowOf(activity).getResultCode();
	}

	String returnValue() {
		return shadowOf(activity).getResultIntent().getStringExtra("returnValue");
	}
}
