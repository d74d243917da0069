/*
 * Builds small dialogs entirely in code: a spinner with a message, a menu of KeyAndValue rows, and
 * title-and-message boxes with one or two buttons. Every builder starts from newDialog, which
 * drops the window title, and sizes its views through dp. The three button builders all call
 * buttonDialog. It adds a title only when one is given, then the message, a divider, and a row in
 * which each non-null button text gets an equal share of the width.
 */
package com.bratetra.community.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetra.community.vo.KeyAndValue;

import java.util.List;

/**
 * 公用对话框：加载提示、菜单、一个或两个按钮的提示框。
 * Every builder returns the dialog unshown; callers call show() and dismiss it themselves. A
 * button's listener receives the dialog and decides whether to close it.
 */
public class BuAlertDialog {

	/**
	 * 按钮点击回调
	 */
	public interface OnButtonClickListener {
		void onClick(Dialog dialog);
	}

	/**
	 * 菜单项点击回调，给出该项的key与value
	 */
	public interface OnMenuItemClickListener {
		void OnClick(String key, String value);
	}

	/**
	 * 加载等待框：转圈加文字
	 */
	public static Dialog builder(Context context, String message) {
		Dialog dialog = newDialog(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(context, 20);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(Color.WHITE);

		ProgressBar progressBar = new ProgressBar(context);
		root.addView(progressBar);

		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.DKGRAY);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		text.setPadding(dp(context, 15), 0, 0, 0);
		root.addView(text);

		dialog.setContentView(root);
		// Only touches outside are blocked; the back key still cancels, since a Dialog stays
		// cancelable by default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 菜单框：每项显示value，点击后关闭菜单并回调该项的key与value
	 */
	public static Dialog builder(Context context, List<? extends KeyAndValue> list,
			final OnMenuItemClickListener listener) {
		final Dialog dialog = newDialog(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// An empty list gives an empty white dialog; a list of n items gets n-1 dividers, one
		// before each item after the first.
		for (int i = 0; i < list.size(); i++) {
			final KeyAndValue item = list.get(i);
			if (i > 0) {
				root.addView(line(context, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
			TextView text = new TextView(context);
			text.setText(item.getValue());
			text.setTextColor(Color.DKGRAY);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, dp(context, 14), 0, dp(context, 14));
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu closes on every tap, whether or not a listener was given.
					dialog.dismiss();
					if (listener != null) {
						listener.OnClick(item.getKey(), item.getValue());
					}
				}
			});
			// Rows are a fixed 260 dp wide, which also sets the menu's width.
			root.addView(text, new LinearLayout.LayoutParams(dp(context, 260),
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(root);
		return dialog;
	}

	/**
	 * 确认框：“取消”关闭对话框，“确定”回调listener
	 */
	public static Dialog builder2(Context context, String title, String message,
			OnButtonClickListener listener) {
		// 取消 has no listener, so it only closes the dialog; the 确定 listener has to dismiss the
		// dialog itself if it should close.
		return buttonDialog(context, title, message, "取消", null, "确定", listener);
	}

	/**
	 * 提示框：一个按钮，文字为button，点击回调listener
	 */
	public static Dialog builder3(Context context, String title, String message, String button,
			OnButtonClickListener listener) {
		// A null left text means one button spans the whole row.
		return buttonDialog(context, title, message, null, null, button, listener);
	}

	/**
	 * 两个按钮的提示框：左按钮leftButton回调leftListener，右按钮rightButton回调rightListener
	 */
	public static Dialog builder4(Context context, String title, String message, String leftButton,
			String rightButton, OnButtonClickListener leftListener, OnButtonClickListener rightListener) {
		return buttonDialog(context, title, message, leftButton, leftListener, rightButton, rightListener);
	}

	/**
	 * A button with no listener just closes the dialog; a null text leaves that button out.
	 */
	private static Dialog buttonDialog(Context context, String title, String message, String leftText,
			OnButtonClickListener leftListener, String rightText, OnButtonClickListener rightListener) {
		Dialog dialog = newDialog(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int pad = dp(context, 20);

		// An empty or null title adds no view, so the message starts at the top with its own
		// padding.
		if (!TextUtils.isEmpty(title)) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextColor(Color.BLACK);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleView.setGravity(Gravity.CENTER);
			titleView.setPadding(pad, pad, pad, 0);
			root.addView(titleView);
		}
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(pad, pad, pad, pad);
		// The message is fixed at 280 dp wide, which sets the dialog's width; the button row
		// matches it.
		root.addView(messageView, new LinearLayout.LayoutParams(dp(context, 280),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		root.addView(line(context, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		if (leftText != null) {
			buttons.addView(button(context, dialog, leftText, leftListener),
					new LinearLayout.LayoutParams(0, dp(context, 45), 1));
			// The vertical divider follows the left button, so it appears only when there is a
			// left button.
			buttons.addView(line(context, 1, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		if (rightText != null) {
			buttons.addView(button(context, dialog, rightText, rightListener),
					new LinearLayout.LayoutParams(0, dp(context, 45), 1));
		}
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		dialog.setContentView(root);
		return dialog;
	}

	private static Button button(Context context, final Dialog dialog, String text,
			final OnButtonClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(Color.rgb(0xff, 0x7f, 0x00));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setBackgroundColor(Color.WHITE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A given listener replaces the dismiss, so the dialog stays open unless the
				// listener closes it.
				if (listener != null) {
					listener.onClick(dialog);
				} else {
					dialog.dismiss();
				}
			}
		});
		return button;
	}

	private static View line(Context context, int width, int height) {
		View line = new View(context);
		line.setBackgroundColor(Color.LTGRAY);
		line.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return line;
	}

	private static Dialog newDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	private static int dp(Context context, float dp) {
		// Converts dp to pixels, rounding to the nearest pixel. At density 1.5, dp(20) is 20 × 1.5
		// + 0.5 = 30.5, cast to 30. At density 2.75, dp(15) is 41.25 + 0.5 = 41.75, giving 41.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
