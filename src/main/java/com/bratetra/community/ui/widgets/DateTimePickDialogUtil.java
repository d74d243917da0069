/*
 * Shows a DatePicker in an AlertDialog, starting at the constructor's date. On 设置 it writes the
 * chosen day into the given EditText in yyyy-MM-dd form.
 */
package com.bratetra.community.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框：选定后把"yyyy-MM-dd"写入输入框
 */
public class DateTimePickDialogUtil {

	public static final String FORMAT = "yyyy-MM-dd";

	private Activity activity;
	private String initDateTime;

	/**
	 * @param initDateTime 初始日期（yyyy-MM-dd），为空或无法解析时用今天
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		final SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(initDateTime)) {
			try {
				// SimpleDateFormat is lenient by default, so an out-of-range value such as month
				// 13 rolls over into the next year rather than failing.
				calendar.setTime(format.parse(initDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);

		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择日期").setView(datePicker)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Calendar selected = Calendar.getInstance();
						// DatePicker months are zero-based like Calendar's, so the month passes
						// straight through; month 0 is formatted as 01.
						selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						inputDate.setText(format.format(selected.getTime()));
					}
				}).setNegativeButton("取消", null).show();
		return dialog;
	}
}
