package com.bratetra.community.Utils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新头的时间格式：今天只显示时间，今年显示月日，更早显示年月日，
 * 再套入给定的文字格式，如 new DynamicTimeFormat("更新于 %s") 得到 "更新于 09:30"。
 */
public class DynamicTimeFormat extends SimpleDateFormat {

	private static final long serialVersionUID = 1L;

	private final String mFormat;
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
	private final SimpleDateFormat yearFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);
	private final SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA);

	/**
	 * @param format 含一个 %s 的文字，%s 处放时间
	 */
	public DynamicTimeFormat(String format) {
		super("yyyy年M月d日 HH:mm", Locale.CHINA);
		mFormat = format;
	}

	@Override
	public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String time;
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			time = fullFormat.format(date);
		} else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
			time = yearFormat.format(date);
		} else {
			time = dayFormat.format(date);
		}
		return toAppendTo.append(String.format(mFormat, time));
	}
}
