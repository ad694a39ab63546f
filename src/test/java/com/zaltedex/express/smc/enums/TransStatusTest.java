package com.zaltedex.express.smc.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TransStatusTest {

	@Test
	public void successAndFailureComeFromTransStatus() {
		assertTrue(TransStatus.isSuccess("{\"transStatus\":\"01\"}"));
		assertFalse(TransStatus.isFailed("{\"transStatus\":\"01\"}"));
		assertTrue(TransStatus.isFailed("{\"transStatus\":\"02\"}"));
		assertFalse(TransStatus.isSuccess("{\"transStatus\":\"02\"}"));
		// "00" counts as neither success nor failure.
		assertFalse(TransStatus.isFailed("{\"transStatus\":\"00\"}"));
	}

	@Test
	public void unknownMissingOrMalformedStatusIsNotSuccessButFailed() {
		// Anything that is not a known code, including "", null and bad JSON, counts as failed and
		// never as success.
		for (String result : new String[] {"{\"transStatus\":\"99\"}", "{}", "not json", "", null}) {
			assertFalse(result, TransStatus.isSuccess(result));
			assertTrue(result, TransStatus.isFailed(result));
		}
	}

	@Test
	public void getByCodeMatchesTheExactCode() {
		assertEquals(TransStatus.SUCC, TransStatus.getByCode("01"));
		assertEquals(TransStatus.PARTREFUNDSUCCESS, TransStatus.getByCode("08"));
		// Codes match as exact strings, so "1" does not find "01".
		assertNull(TransStatus.getByCode("1"));
	}
}
