/*
 * A settings menu linking to personal info, address management, the about pages and feedback, plus
 * a log-out button. initData styles the title bar, creates the PreferencesUtil and hides the
 * log-out button when no token is saved. initEvents sends every row and the button to this
 * fragment. handlerViewOnClick either opens CommonsActivity with a fragment name in the "tag"
 * extra or, for the button, shows a confirm dialog. Confirming clears the saved token and
 * password, opens LoginActivity and finishes the current activity.
 */
package com.bratetra.community.ui.fragment.personal.about;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;

public class SettingsFm extends BaseAbsFragment {

	public static final String TAG = "SettingsFm";

	private TitleBar mTitleBar;

	private RelativeLayout rlayou_personal;
	private RelativeLayout rlayou_address;
	private RelativeLayout rlayou_about_us;
	private RelativeLayout rlayou_feedback;
	private Button btn_quit;

	public static Fragment newInstance() {
		SettingsFm f = new SettingsFm();
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_settings;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		rlayou_personal = (RelativeLayout) v.findViewById(R.id.rlayou_personal);
		rlayou_address = (RelativeLayout) v.findViewById(R.id.rlayou_address);
		rlayou_about_us = (RelativeLayout) v.findViewById(R.id.rlayou_about_us);
		rlayou_feedback = (RelativeLayout) v.findViewById(R.id.rlayou_feedback);
		btn_quit = (Button) v.findViewById(R.id.btn_quit);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("设置");
		mTitleBar.setTitleColor(getResources().getColor(R.color.white));
		mTitleBar.setBackground(getResources().getColor(R.color.top_bar_color));
		mTitleBar.setBackImg(getResources().getDrawable(R.drawable.back_icon));

		pref = new PreferencesUtil(mContext);
		// A null token means no user is logged in, so there is nothing to log out of. GONE removes
		// the button from the layout rather than only hiding it.
		if (pref.getString("token") == null) {
			btn_quit.setVisibility(View.GONE);
		}
	}
	/**
	 * Set in initData and used by the log-out handler, so initData must run before the confirm
	 * button can be tapped.
	 */
	private PreferencesUtil pref = null;
	@Override
	public void initEvents() {
		super.initEvents();
		rlayou_personal.setOnClickListener(this);
		rlayou_address.setOnClickListener(this);
		rlayou_about_us.setOnClickListener(this);
		rlayou_feedback.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		Intent intent;
		// Every row opens the same CommonsActivity; only the fragment name in the "tag" extra
		// differs.
		switch (v.getId()) {
		case R.id.rlayou_personal:
			intent = new Intent(getActivity(), CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "PersonalInfoFm");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.rlayou_address:
			 intent = new Intent(getActivity(), CommonsActivity.class);
			 bundle = new Bundle();
			bundle.putString("tag", "ManageAddressFm");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.rlayou_about_us:
			 intent = new Intent(getActivity(), CommonsActivity.class);
			 bundle = new Bundle();
			bundle.putString("tag", "AboutFm");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.rlayou_feedback:
			intent = new Intent(mContext, CommonsActivity.class);
			bundle = new Bundle();
			// This row takes the name from AboutFeedbackFm.TAG while the other rows use literals,
			// so renaming that constant changes this extra too.
			bundle.putString("tag", AboutFeedbackFm.TAG);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_quit:
			showAtaver();
			break;
		default:
			break;
		}
	}
	private void showAtaver() {
		// The dialog is shown before its window is filled, so setContentView below replaces the
		// default AlertDialog content with item_exit.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,item_exit.xml文件中定义view内容
		window.setContentView(com.bratetra.community.R.layout.item_exit);
		// 为确认按钮添加事件,执行退出登录操作
		TextView tv_tuichu = (TextView) window.findViewById(R.id.tv_tuichu);
		TextView tv_quxiao = (TextView) window.findViewById(R.id.tv_quxiao);
		tv_tuichu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.cancel();
				    // The token is cleared before LoginActivity starts, so the login screen sees a
				    // logged-out state; the saved password goes too, or the next start would log in
				    // again with it. The second save and cancel below repeat the same steps.
				    pref.save("token",null);
				    pref.save("password",null);
					Intent logIntent = new Intent(getActivity(),LoginActivity.class);
					Bundle bundle = new Bundle();
		
					bundle.putString("type", "type_normal");
					logIntent.putExtras(bundle);
					startActivity(logIntent);
					// Finishing after startActivity drops the settings screen, so Back from the
					// login screen does not return to it.
					getActivity().finish();
					pref.save("token",null);
				dlg.cancel();

			}
		});
		// 关闭alert对话框
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel only closes the dialog; the token and password stay saved.
				dlg.cancel();
			}
		});
	}
}
