package com.zaltedex.express.smc.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void blankTextIsEmpty() {
		// Whitespace-only counts as empty, and hasText is its opposite.
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(" \t"));
		assertFalse(StringUtils.hasText(" "));
		assertTrue(StringUtils.hasText(" a "));
	}

	@Test
	public void mobileNumbersByPrefix() {
		// Needs exactly eleven digits with an accepted prefix: 147 passes, 146 does not.
		assertTrue(StringUtils.isMobileNO("13812345678"));
		assertTrue(StringUtils.isMobileNO("14712345678"));
		assertFalse(StringUtils.isMobileNO("14612345678"));
		assertFalse(StringUtils.isMobileNO("1381234567"));
		assertFalse(StringUtils.isMobileNO(null));
		assertEquals("CM", StringUtils.getMobileInstCode("13812345678"));
		assertEquals("UC", StringUtils.getMobileInstCode("13012345678"));
		assertEquals("CT", StringUtils.getMobileInstCode("18912345678"));
		// A prefix with no mapping gives "" rather than null.
		assertEquals("", StringUtils.getMobileInstCode("17012345678"));
		assertTrue(StringUtils.is10086No("15012345678"));
		assertFalse(StringUtils.is10086No("13312345678"));
	}

	@Test
	public void decimals() {
		assertTrue(StringUtils.isDecimal("12.50"));
		// A trailing dot still counts as a decimal, but a sign or a second dot does not.
		assertTrue(StringUtils.isDecimal("5."));
		assertFalse(StringUtils.isDecimal("1.2.3"));
		assertFalse(StringUtils.isDecimal("-1"));
	}

	@Test
	public void contentBytesInTheGivenCharset() {
		assertArrayEquals(new byte[] {(byte) 0xE6, (byte) 0x94, (byte) 0xB6}, StringUtils.getContentBytes("收", "UTF-8"));
		// A null charset falls back to the platform default.
		assertArrayEquals("abc".getBytes(), StringUtils.getContentBytes("abc", null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownCharsetThrows() {
		// An unknown charset name throws IllegalArgumentException.
		StringUtils.getContentBytes("abc", "no-such-charset");
	}
}
