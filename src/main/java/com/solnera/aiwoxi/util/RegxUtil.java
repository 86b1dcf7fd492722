/*
 * Holds one precompiled mobile-number pattern and a check against it that tolerates null.
 */
package com.solnera.aiwoxi.util;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class RegxUtil {

	// 11位手机号码，1开头，第二位3到9
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 功能描述:是否为手机号码
	 * @param mobile
	 * @return
	 */
	public static boolean checkMobile(String mobile) {
		// null gives false; the pattern is anchored at both ends, so 10 or 12 digits fail.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
