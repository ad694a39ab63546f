package com.zaltedex.express.smc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gateway.GatewayStub;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Each test runs against GatewayStub. HostApp launches with stage TEST and debug on unless it says
 * otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressSmcClientActivityTest {
	private static final String ORDER = "{\"orderNo\":\"A1\",\"amount\":\"1.00\"}";

	@Before
	public void startGateway() throws IOException {
		GatewayStub.start();
	}

	@Test
	public void acceptedOrderIsHandedToThePage() throws Exception {
		HostApp app = new HostApp(ORDER);
		app.loadPage("getExpressSmcData");
		// The last loaded URL is the javascript call that carries the saved response.
		assertTrue(app.url().contains("SUCCESS"));
		assertEquals(View.GONE, app.view("splash_layout").getVisibility());
		assertEquals(View.VISIBLE, app.view("mainwebview").getVisibility());
	}

	@Test
	public void orderResponseStaysOutOfTheSystemLogWhenNotDebugging() throws Exception {
		HostApp app = new HostApp(ORDER, false);
		app.loadPage("getExpressSmcData");
		String result = app.orderResult();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExpressSmcClientActivity")) {
			assertFalse(item.msg.contains(result));
		}
	}

	@Test
	public void orderNotTakenClosesTheScreen() throws Exception {
		// An order the gateway rejects exits with its response. Non-JSON orderInfo exits too, with
		// returnValue "".
		assertTrue(new HostApp("{\"orderNo\":\"A1\"}").awaitExit().contains("FAIL"));
		new HostApp("not json").awaitExit();
	}

	@Test
	public void unreachableGatewayAsksToRetry() throws Exception {
		String returnValue;
		// Stopping the stub forces the IOException path. It restarts in finally so later tests
		// have a gateway.
		GatewayStub.stop();
		try {
			returnValue = new HostApp(ORDER).awaitExit();
		} finally {
			GatewayStub.start();
		}
		assertEquals("创建订单失败，请重试。", returnValue);
	}

	@Test
	public void pageCloseGivesTheHostItsResult() throws Exception {
		HostApp app = new HostApp(ORDER);
		app.page().close("{\"msg\":\"paid\"}");
		assertEquals("{\"msg\":\"paid\"}", app.awaitExit());
	}

	@Test
	public void exitSmcClientLeaves() throws Exception {
		HostApp app = new HostApp(ORDER);
		app.page().exitSmcClient();
		assertEquals("{\"msg\":\"退出收银台\"}", app.awaitExit());
	}

	@Test
	public void walletResultIsHandedToTheReloadedPage() throws Exception {
		HostApp app = new HostApp(ORDER);
		app.loadPage("getExpressSmcData");
		app.page().gotoWalletResult("00", "ok");
		app.loadPage("goToWalletResult");
		assertTrue(app.url().contains("\"returnCode\":\"00\""));
		assertTrue(app.url().contains("\"message\":\"ok\""));
	}

	@Test
	public void reloadAfterWalletResultGoesBackToDefault() throws Exception {
		HostApp app = new HostApp(ORDER);
		app.loadPage("getExpressSmcData");
		app.page().gotoWalletResult("00", "ok");
		app.loadPage("goToWalletResult");
		app.page().reLoadWebView();
		app.loadPage("goBackToDefault");
	}

	@Test
	public void logReachesTheGatewayOnExitUnderTheSessionToken() throws Exception {
		HostApp app = new HostApp(ORDER);
		app.loadPage("getExpressSmcData");
		String result = app.orderResult();
		String ticket = new JSONObject(new JSONObject(result).getString("transInfo")).getString("sessionToken");
		app.page().pushLog("page says hello\n");
		app.page().close("{}");
		app.await(() -> GatewayStub.logOf(ticket) != null);
		assertTrue(GatewayStub.logOf(ticket).contains("page says hello"));
		assertTrue(GatewayStub.logOf(ticket).contains("enterExpressSmc()"));
	}

	@Test
	public void linksLoadOnceAndOnlyOnTheAppsOwnPages() throws Exception {
		HostApp app = new HostApp(ORDER);
		WebView view = (WebView) app.view("mainwebview");
		WebViewClient client = app.webView().getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(view, app.page().getBaseUrl() + "wallet.htm"));
		assertTrue(client.shouldOverrideUrlLoading(view, "http://outside.example/"));
		// Setting the client loaded nothing beyond the initial asset page.
		assertEquals("file:///android_asset/express_smc/index.html", app.url());
	}

	@Test
	public void pageQueriesAnswerTheStageAndDebugFlag() throws Exception {
		HostApp app = new HostApp(ORDER);
		assertEquals("http://smctest.payment-gateway.example/html5-gateway-general/", app.page().getBaseUrl());
		assertTrue(app.page().isTestMode());
		SdpWebAppInterface sdpApp = (SdpWebAppInterface) app.webView().getJavascriptInterface("sdpApp");
		assertEquals("新快捷收银台", sdpApp.getAppName());
	}

	@Test
	public void backKeyGoesBackInTheWebHistoryElseLeaves() throws Exception {
		HostApp app = new HostApp(ORDER);
		ShadowWebView webView = app.webView();
		webView.setCanGoBack(true);
		assertTrue(app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, webView.getGoBackInvocations());
		assertFalse(app.activity.isFinishing());
		app.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(app.activity.isFinishing());
		webView.setCanGoBack(false);
		app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.awaitExit();
	}
}
