package com.zaltedex.express.smc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ConfigUtilTest {

	@Test
	public void eachStageGivesItsGateway() {
		// A null context is enough to build a ConfigUtil.
		assertEquals("http://smctest.payment-gateway.example/html5-gateway-general/",
				new ConfigUtil(null, "TEST", true).getSmcServerUrl());
		assertEquals("https://api.payment-gateway.example/html5-gateway/",
				new ConfigUtil(null, "PROD", true).getSmcServerUrl());
		assertEquals("https://premas.payment-gateway.example/html5-gateway/",
				new ConfigUtil(null, "PREPROD", true).getSmcServerUrl());
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownStageThrows() {
		// Stage names are exact and upper case. Anything else throws IllegalArgumentException.
		new ConfigUtil(null, "STAGING", true);
	}

	@Test(expected = IllegalArgumentException.class)
	public void lowerCaseStageThrows() {
		new ConfigUtil(null, "test", true);
	}

	@Test
	public void getInstanceKeepsTheFirstStage() {
		// The first getInstance call fixes the stage and debug flag, and later arguments are
		// ignored.
		ConfigUtil first = ConfigUtil.getInstance(null, "PREPROD", false);
		ConfigUtil second = ConfigUtil.getInstance(null, "TEST", true);
		assertSame(first, second);
		assertEquals("https://premas.payment-gateway.example/html5-gateway/", second.getSmcServerUrl());
		assertFalse(second.isDebug());
	}
}
