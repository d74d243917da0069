/*
 * Shows a 24-hour TimePicker in an AlertDialog, starting at the constructor's time. On 设置 it
 * writes the chosen hour and minute into the given EditText as HH:mm.
 */
package com.bratetra.community.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择对话框（营业时间）：选定后把"HH:mm"写入输入框
 */
public class DateTimePickDialogUtil2 {

	public static final String FORMAT = "HH:mm";

	private Activity activity;
	private String initDateTime;

	/**
	 * @param initDateTime 初始时间（HH:mm），为空或无法解析时用当前时间
	 */
	public DateTimePickDialogUtil2(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(initDateTime)) {
			try {
				// Only the hour and minute of the parsed value are read below, so the date part it
				// sets does not matter.
				calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(initDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择时间").setView(timePicker)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// %02d pads both fields, so hour 9 and minute 5 become 09:05.
						inputDate.setText(String.format(Locale.CHINA, "%02d:%02d", timePicker.getCurrentHour(),
								timePicker.getCurrentMinute()));
					}
				}).setNegativeButton("取消", null).show();
		return dialog;
	}
}
