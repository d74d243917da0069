package com.bratetra.community.Utils;

public class Time {

	/**
	 * 把秒数转成"X天X小时X分X秒"，前面为0的单位省略，如 3725 得到"1小时2分5秒"
	 */
	public static String formatDateTime(long mss) {
		long days = mss / (60 * 60 * 24);
		long hours = (mss % (60 * 60 * 24)) / (60 * 60);
		long minutes = (mss % (60 * 60)) / 60;
		long seconds = mss % 60;
		if (days > 0) {
			return days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
		} else if (hours > 0) {
			return hours + "小时" + minutes + "分" + seconds + "秒";
		} else if (minutes > 0) {
			return minutes + "分" + seconds + "秒";
		}
		return seconds + "秒";
	}
}
