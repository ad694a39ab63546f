package com.zaltedex.express.smc;

import gateway.GatewayStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does a host app's part with the order given as -DorderInfo, and the page's part, and prints
 * what the checkout handed back.
 * mvn -q test -Dtest=ExpressSmcExample -DorderInfo='{"orderNo":"A1","amount":"1.00"}'
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressSmcExample {

	@Test
	public void openCheckout() throws Exception {
		GatewayStub.start();
		HostApp app = new HostApp(System.getProperty("orderInfo", "{\"orderNo\":\"A1\",\"amount\":\"1.00\"}"));
		// No real page runs, so the example reports the page loaded itself.
		app.page().loadWebViewFinish();
		// Stops at whichever comes first: data handed to the page, or the screen closing on a
		// failed order.
		app.await(() -> app.url().startsWith("javascript:") || app.activity.isFinishing());
		if (!app.activity.isFinishing()) {
			System.out.println("The page was handed: " + app.url());
			app.page().close("{\"msg\":\"closed by the page\"}");
			app.await(app.activity::isFinishing);
		}
		System.out.println("Result code: " + app.resultCode());
		System.out.println("returnValue: " + app.returnValue());
	}
}
