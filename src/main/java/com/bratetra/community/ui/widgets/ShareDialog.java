/*
 * Builds a cancelable share dialog anchored to the bottom with four icon buttons, each dismissing
 * the dialog before calling its matching OnShareClickListener method. The dialog is returned
 * unshown, so the caller must call show().
 */
package com.bratetra.community.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.bratetra.community.R;

public class ShareDialog {


	
	public static Dialog builder(Context context, final OnShareClickListener onShareClickListener){
		final Dialog dialog = new Dialog(context, R.style.Base_Dialog_Iphone);
		dialog.setContentView(R.layout.dialog_share);
		dialog.findViewById(R.id.img_wechat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the dialog closes even when the listener is null.
				dialog.dismiss();
				if (onShareClickListener != null) {
					onShareClickListener.onClickWeChart();
				}
			}
		});
		dialog.findViewById(R.id.img_wechatpyq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onShareClickListener != null) {
					onShareClickListener.onClickWeChartFriends();
				}
			}
		});
		dialog.findViewById(R.id.img_sinaweibo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onShareClickListener != null) {
					onShareClickListener.onClickSinaWb();
				}
			}
		});
		dialog.findViewById(R.id.img_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onShareClickListener != null) {
					onShareClickListener.onClickQQ();
				}
			}
		});

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// Attributes are changed after setContentView so the dialog spans the full width and wraps
		// its height; with bottom gravity it sits as a sheet along the lower edge.
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = LayoutParams.WRAP_CONTENT;
		p.width = LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(p); // 按照当前所设置的参数
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}
	/**
	 * Each share button calls one of these methods.
	 */
	public interface OnShareClickListener {
		public void onClickWeChart();
		public void onClickWeChartFriends();
		public void onClickSinaWb();
		public void onClickQQ();
		public void onCancel();
	}



}
