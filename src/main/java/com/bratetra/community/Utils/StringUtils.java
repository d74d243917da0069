package com.bratetra.community.Utils;

import android.content.Context;

import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * 大陆手机号：1开头的11位数字
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 判断字符串是否为空（null、空串或只有空白）
	 */
	public static boolean isEmpety(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/**
	 * 同CommonUtils.dip2px
	 */
	public static int dip2px(Context context, float dpValue) {
		return CommonUtils.dip2px(context, dpValue);
	}
}
