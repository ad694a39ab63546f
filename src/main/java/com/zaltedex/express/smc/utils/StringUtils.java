/*
 * Static string checks: blank detection, regex tests on 11-digit mobile numbers and on decimals,
 * and charset-aware conversion to bytes.
 */
package com.zaltedex.express.smc.utils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	public StringUtils() {
	}

	static Pattern pMobile = Pattern
	.compile("^((13[0-9])|(14[5,7])|(15[0-9])|(18[0-9]))\\d{8}$");

	static Pattern pMobileCM=Pattern.compile("^((13[4-9])|(147)|(15[0-2,7-9])|(18[2,3,4,7,8]))\\d{8}$");
	static Pattern pMobileUC=Pattern.compile("^((13[0-2])|145|(15[2,5-6])|(18[5-6]))\\d{8}$");
	static Pattern pMobileCT=Pattern.compile("^((133)|(153)|(18[0-1,9]))\\d{8}$");

	static Pattern pDecimal = Pattern.compile("^[0-9]*(\\.?)[0-9]*$");
	
	/**
	 * 检查对象是否有值
	 * @param obj
	 * @return
	 */
	public static boolean hasText(String obj) {
		return !StringUtils.isEmpty(obj);
	}

	/**
	 * 检查对象是否为空
	 * @param obj
	 * @return
	 */
	public static boolean isEmpty(String obj) {
		// A string of only whitespace counts as empty after trim, so "  " returns true and hasText
		// returns false.
		if (obj == null || "".equals(obj.trim())
				|| (obj != null && obj.length() == 0)) {
			return true;
		}
		return false;
	}
	/**
	 * 判断输入的是否是手机号
	 * @param mobileNo
	 * @return
	 */
	public static boolean isMobileNO(String mobileNo) {
		
		if( mobileNo == null ){
			return false;
		}

		// matches() needs the whole string to fit, so a listed three-digit prefix followed by
		// exactly eight digits is required; "13912345678" passes.
		Matcher m = pMobile.matcher(mobileNo);
		
		return m.matches();
	}
	public static String getMobileInstCode(String mobileNo){

		// Checked in order, so a number starting with 152, which fits both the first and second
		// patterns, returns "CM"; no match returns an empty string.
		if(pMobileCM.matcher(mobileNo).matches()){
			return "CM";
		}else if(pMobileUC.matcher(mobileNo).matches()){
			return "UC";
		}else if(pMobileCT.matcher(mobileNo).matches()){
			return "CT";
		}else{
			return "";
		}

	}
	public static boolean is10086No(String mobileNo) {

		Matcher m = pMobileCM.matcher(mobileNo);
		return m.matches();
	}

	/**
	 * 判断输入的字符是否为decimal
	 * @param value
	 * @return
	 */
	public static boolean isDecimal(String value) {
		// Accepts digits with at most one dot anywhere, so "12.5", "12." and ".5" all match.
		return pDecimal.matcher(value).matches();
	}


	public static byte[] getContentBytes(String content, String charset) {
		// Without a charset name the platform default encoding is used; an unknown name becomes an
		// IllegalArgumentException that wraps the UnsupportedEncodingException.
		if (charset == null || "".equals(charset)) {
			return content.getBytes();
		}
		try {
			return content.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("Not support:" + charset, e);
		}
	}
}
