/*
 * A header of two centred text lines, the state and the last-refresh time; unlike the library's
 * ClassicsHeader, it shows no arrow or progress image.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the SmartRefreshLayout library: a plain header of two lines, the state ("pull",
 * "release", "refreshing", "done") and the time of the last refresh in the given time format.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

	private final TextView titleText;
	private final TextView timeText;
	private DateFormat timeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);
	private Date lastUpdate = new Date();

	public ClassicsHeader(Context context) {
		this(context, null);
	}

	public ClassicsHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		timeText = new TextView(context);
		timeText.setGravity(Gravity.CENTER);
		addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleText.setText("下拉可以刷新");
		showTime();
	}

	/** The format of the last-refresh line. */
	public ClassicsHeader setTimeFormat(DateFormat format) {
		this.timeFormat = format;
		showTime();
		return this;
	}

	private void showTime() {
		timeText.setText(timeFormat.format(lastUpdate));
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setPrimaryColors(int... colors) {
		if (colors.length > 0) {
			setBackgroundColor(colors[0]);
		}
		if (colors.length > 1) {
			titleText.setTextColor(colors[1]);
			timeText.setTextColor(colors[1]);
		}
	}

	@Override
	public void onMoving(int offset, int headerHeight) {
		titleText.setText(offset >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
	}

	@Override
	public void onRefreshing() {
		titleText.setText("正在刷新...");
	}

	@Override
	public void onRefreshFinished() {
		titleText.setText("刷新完成");
		lastUpdate = new Date();
		showTime();
	}

}
