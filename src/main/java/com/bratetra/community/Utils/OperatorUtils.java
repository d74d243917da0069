package com.bratetra.community.Utils;

import java.util.regex.Pattern;

/**
 * 根据手机号号段判断运营商
 */
public class OperatorUtils {

	private static final Pattern CHINA_MOBILE = Pattern
			.compile("^1(3[4-9]|4[78]|5[0-27-9]|7[28]|8[2-478]|9[578])\\d{8}$");
	private static final Pattern CHINA_UNICOM = Pattern
			.compile("^1(3[0-2]|4[56]|5[56]|6[67]|7[156]|8[56]|96)\\d{8}$");
	private static final Pattern CHINA_TELECOM = Pattern
			.compile("^1(33|49|53|7[37]|8[019]|9[0139])\\d{8}$");

	/**
	 * @return "移动"、"联通"、"电信"，号码为空或不属于以上号段时为"未知"
	 */
	public static String execute(String phone) {
		if (phone == null) {
			return "未知";
		}
		phone = phone.trim();
		if (CHINA_MOBILE.matcher(phone).matches()) {
			return "移动";
		} else if (CHINA_UNICOM.matcher(phone).matches()) {
			return "联通";
		} else if (CHINA_TELECOM.matcher(phone).matches()) {
			return "电信";
		}
		return "未知";
	}
}
