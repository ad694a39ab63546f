package com.zaltedex.express.smc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.zaltedex.express.smc.utils.ResourceUtil;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Plays the host app and the page around ExpressSmcClientActivity. */
class HostApp {
	final ExpressSmcClientActivity activity;

	HostApp(String orderInfo) {
		Intent intent = new Intent().putExtra("stage", "TEST").putExtra("isDebug", true).putExtra("orderInfo", orderInfo);
		activity = Robolectric.buildActivity(ExpressSmcClientActivity.class, intent).setup().get();
	}

	View view(String name) {
		return activity.findViewById(ResourceUtil.getId(activity, name));
	}

	/** The bridge the page calls as expressSmcApp. */
	WebAppInterface page() {
		return (WebAppInterface) shadowOf((WebView) view("mainwebview")).getJavascriptInterface("expressSmcApp");
	}

	String url() {
		return shadowOf((WebView) view("mainwebview")).getLastLoadedUrl();
	}

	/** Lets the main looper run until the condition holds, for at most ten seconds. */
	void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The page reports itself loaded; waits until the activity hands it a call to the given function. */
	void loadPage(String function) throws InterruptedException {
		page().loadWebViewFinish();
		await(() -> url().startsWith("javascript:" + function + "("));
	}

	int resultCode() {
		return shadowOf(activity).getResultCode();
	}

	String returnValue() {
		return shadowOf(activity).getResultIntent().getStringExtra("returnValue");
	}
}
