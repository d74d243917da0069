/*
 * Builds the form where a shop sets up online ordering. It either opens ordering, with a delivery
 * mode, a minimum order amount, three fixed notes and up to three custom tags, or closes it with a
 * promotional text instead. The arguments carry a ShopBaseInfoVo and a mode string. In "kaidian"
 * mode the Next button validates the form and submits it through StoreEditAddAsy. In "EditMyStore"
 * mode the form is pre-filled from the vo, and the right button validates and hands the updated vo
 * back as the activity result. isOpen is the one place form state is written into the shared
 * baseInfoVo. It encodes notes as "1"/"2"/"3" and custom tags as "4"+name, which initData decodes
 * again.
 */
package com.bratetra.community.ui.fragment.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.CusTextView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.ui.widgets.TitleBar.OnNextClickListener;
import com.bratetra.community.ui.widgets.TitleBar.OnRightBtnClickListener;
import com.bratetra.community.vo.ShopBaseInfoVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线订单
 */
public class ShopOrderFm extends BaseAbsFragment implements OnCheckedChangeListener, OnClickListener {
	public static final String TAG = ShopOrderFm.class.getSimpleName();
	/**
	 * onActivityResult finishes the host activity with RESULT_OK when either of these codes comes
	 * back with RESULT_OK.
	 */
	public static final int REQUEST_CODE_NEXT = 1111;
	public static final int REQUEST_CODE_SHOPNEXT = 1112;

	/**
	 * Argument keys written by newInstance and read back in initData.
	 */
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_BEAN = "bean";

	private TitleBar mTitleBar;
	private RadioGroup rb_sure;
	private View layout_kaitong;
	private TextView img_shmensong;
	private TextView img_shxiuno;
	private TextView img_xqwaino;
	private EditText edit_lessmoney;
	private CheckBox img_nohouse;
	private CheckBox img_shxiuxi;
	private CheckBox img_onehour;
	private EditText edit_zidy;
	private EditText edit_youhui;
	private LinearLayout layout_add;
	private TextView tv_btnsure;

	private TextView tv_w;

	/**
	 * Decides which branch isOpen validates. It is changed by the radio group and, in edit mode,
	 * by the saved vo.
	 */
	private boolean isOpenOrder = true;
	private RadioButton radio_surekt;
	private RadioButton radio_nosure;

	private ShopBaseInfoVo baseInfoVo;
	private CusTextView textView;
	/**
	 * destype gathers the description codes for one isOpen call and is cleared at its start.
	 */
	private List ptype = new ArrayList();
	private List destype = new ArrayList();
	/**
	 * Description codes: read from the vo in edit mode and rebuilt as an array by isOpen.
	 */
	String[] des;
	/**
	 * "0" while ordering is open and "1" while it is closed, kept in step by onCheckedChanged and
	 * isOpen.
	 */
	private String isOpenStr = "";
	private String myType;
	private String isOpenString = "";
	private String descriptions;
	/**
	 * Stays null until a delivery button is tapped or a saved value is loaded; isOpen refuses to
	 * continue while it is null.
	 */
	private String payType;// 配送方式
	private String lessMoney;// 起送金额
	private Dialog loadDlg;

	private LinearLayout mLaySendWay;
	/**
	 * Filled by the one-shot layout listener in getViewWidth; it stays 0 until the first layout
	 * pass finishes.
	 */
	private int laySendWidth = 0;
	private int laySendHeight = 0;
	private PreferencesUtil pref;

	/**
	 * type is expected to be "kaidian" or "EditMyStore". initData calls equals on it, so a null
	 * type throws.
	 */
	public static Fragment newInstance(Serializable shopInfoVo, String type) {
		ShopOrderFm f = new ShopOrderFm();
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_BEAN, shopInfoVo);
		bundle.putString(EXTRA_TYPE, type);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_shop_order;
	}

	@Override
	public void initView(View v) {
		super.initView(v);

		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		rb_sure = (RadioGroup) v.findViewById(R.id.rb_sure);
		layout_kaitong = v.findViewById(R.id.layout_kaitong);
		img_shmensong = (TextView) v.findViewById(R.id.img_shmensong);
		img_shxiuno = (TextView) v.findViewById(R.id.img_shxiuno);
		img_xqwaino = (TextView) v.findViewById(R.id.img_xqwaino);
		edit_lessmoney = (EditText) v.findViewById(R.id.edit_lessmoney);
		img_nohouse = (CheckBox) v.findViewById(R.id.img_nohouse);
		img_shxiuxi = (CheckBox) v.findViewById(R.id.img_shxiuxi);
		img_onehour = (CheckBox) v.findViewById(R.id.img_onehour);
		edit_zidy = (EditText) v.findViewById(R.id.edit_zidy);
		edit_youhui = (EditText) v.findViewById(R.id.edit_youhui);
		edit_youhui.setVisibility(View.GONE);
		layout_add = (LinearLayout) v.findViewById(R.id.layout_add);
		tv_btnsure = (TextView) v.findViewById(R.id.tv_btnsure);
		tv_w = (TextView) v.findViewById(R.id.tv_w);
		radio_surekt = (RadioButton) v.findViewById(R.id.radio_surekt);
		radio_nosure = (RadioButton) v.findViewById(R.id.radio_nosure);

		mLaySendWay = (LinearLayout) v.findViewById(R.id.lay_send_way);
	}

	@Override
	public void initData() {
		super.initData();
		// Only registers a listener here, because the row has no size until layout has run.
		getViewWidth();

		mTitleBar.showBack();
		mTitleBar.setTitle("在线订单");
		mTitleBar.setTitleColor(getResources().getColor(R.color.white));
		mTitleBar.setBackground(getResources().getColor(R.color.top_bar_color));
		mTitleBar.setBackImg(getResources().getDrawable(R.drawable.back_icon));

		pref = new PreferencesUtil(mContext);

		baseInfoVo = (ShopBaseInfoVo) getArguments().getSerializable(EXTRA_BEAN);
		myType = getArguments().getString(EXTRA_TYPE);

		if (myType.equals("kaidian")) {
			mTitleBar.showNext();
			if(baseInfoVo==null){
				showToast("亲，暂无数据");
				mActivity.finish();
			}
		} else if (myType.equals("EditMyStore")) {
			mTitleBar.showRightBtn();
			mTitleBar.setRightBtnText("确定修改");
			if (baseInfoVo == null) {
				showToast("亲，暂无数据");
				mActivity.finish();
				return;
			}
			ShopBaseInfoVo editInfoVo = baseInfoVo;
			isOpenString = editInfoVo.getIsOpenOrder();
			if (isOpenString.equals("true")) {
				isOpenOrder = true;
				layout_kaitong.setVisibility(View.VISIBLE);
				edit_youhui.setVisibility(View.GONE);
				edit_lessmoney.setText(editInfoVo.getLessMoney());
				payType = editInfoVo.getDistribution();
				// Saved delivery codes are normalised, so "001", "01" and "1" all become "1"; for
				// example "02" becomes "2" and highlights the second button. Any other code keeps
				// its value and highlights nothing.
				if (payType.equals("001") || payType.equals("1") || payType.equals("01")) {
					payType = "1";
					img_shmensong.setBackgroundResource(R.drawable.xq_peisong2);
					img_shmensong.setTextColor(getResources().getColor(R.color.white));
				} else if (payType.equals("002") || payType.equals("2") || payType.equals("02")) {
					payType = "2";
					img_shxiuno.setBackgroundResource(R.drawable.shxiuno2);
					img_shxiuno.setTextColor(getResources().getColor(R.color.white));
				} else if (payType.equals("003") || payType.equals("3") || payType.equals("03")) {
					payType = "3";
					img_xqwaino.setBackgroundResource(R.drawable.busong2);
					img_xqwaino.setTextColor(getResources().getColor(R.color.white));
				}
				// Each entry either checks one of the fixed boxes, matched by its code or its
				// label, or becomes a custom tag.
				des = editInfoVo.getDescriptions();
				for (int i = 0; i < des.length; i++) {
					String peitype = des[i];
					if (peitype.equals("小区外不送") || peitype.equals("1")) {
						img_nohouse.setChecked(true);
					} else if (peitype.equals("双休日休息") || peitype.equals("2")) {
						img_shxiuxi.setChecked(true);
					} else if (peitype.equals("一小时响应") || peitype.equals("3")) {
						img_onehour.setChecked(true);
					} else {
						layout_add.setVisibility(View.VISIBLE);
						CusTextView textView = new CusTextView(mActivity);
						// The colour follows the tag's position. A fourth custom entry returns
						// from initData, so any entries after it are not processed.
						int count = layout_add.getChildCount();
						if (count == 0) {
							textView.setBgColor(R.color.cus_text_bg_D0021B);
						} else if (count == 1) {
							textView.setBgColor(R.color.cus_text_bg_1AC222);
						} else if (count == 2) {
							textView.setBgColor(R.color.cus_text_bg_F5A623);
						} else {
							return;
						}
						// Strips only the leading "4" marker added in isOpen(), so a tag "4G4"
						// saved as "44G4" comes back as "4G4".
						int index = peitype.indexOf("4");
						if (index != 0) {
							// 没有前缀"4"
							textView.setName(peitype);
						} else {
							String newtype = peitype.substring(1);
							textView.setName(newtype);
						}
						// The size is a fixed 300x120 px here, whereas handlerAddCum sizes tags
						// from the measured row width.
						LayoutParams params = new LayoutParams(300, 120);
						textView.setOnCloseListener(onCloseListener);
						layout_add.addView(textView, params);
					}
				}

			} else {
				// Closed mode shows only the promotional text, restored from the vo when it is
				// present.
				isOpenOrder = false;
				radio_surekt.setChecked(false);
				radio_nosure.setChecked(true);
				layout_kaitong.setVisibility(View.GONE);
				edit_youhui.setVisibility(View.VISIBLE);
				tv_w.setVisibility(View.VISIBLE);
				if (editInfoVo.getPreferential() != null) {
					edit_youhui.setText(editInfoVo.getPreferential());
				}
			}
		}
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mTitleBar.setOnNextClickListener(new OnNextClickListener() {

			@Override
			public void onClick(View view) {
				// The vo is submitted only after isOpen has validated the form and copied it into
				// baseInfoVo.
				if (isOpen()) {
					new StoreEditAddAsy().execute();
				}
			}
		});
		rb_sure.setOnCheckedChangeListener(this);
		tv_btnsure.setOnClickListener(this);
		// Each of the three delivery buttons sets payType to its code, highlights itself and
		// resets the other two.
		img_shmensong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = "1";
				img_shmensong.setBackgroundResource(R.drawable.xq_peisong2);// 上门送
				img_shxiuno.setBackgroundResource(R.drawable.shxiuno1);
				img_xqwaino.setBackgroundResource(R.drawable.busong1);
				img_shmensong.setTextColor(getResources().getColor(R.color.white));
				img_shxiuno.setTextColor(getResources().getColor(R.color.black));
				img_xqwaino.setTextColor(getResources().getColor(R.color.black));
			}
		});
		img_shxiuno.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = "2";
				img_shxiuno.setBackgroundResource(R.drawable.shxiuno2);
				img_xqwaino.setBackgroundResource(R.drawable.busong1);
				img_shmensong.setBackgroundResource(R.drawable.xq_peisong);
				img_shmensong.setTextColor(getResources().getColor(R.color.black));
				img_shxiuno.setTextColor(getResources().getColor(R.color.white));
				img_xqwaino.setTextColor(getResources().getColor(R.color.black));
			}
		});
		img_xqwaino.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = "3";
				img_xqwaino.setBackgroundResource(R.drawable.busong2);
				img_shxiuno.setBackgroundResource(R.drawable.shxiuno1);
				img_shmensong.setBackgroundResource(R.drawable.xq_peisong);
				img_shmensong.setTextColor(getResources().getColor(R.color.black));
				img_shxiuno.setTextColor(getResources().getColor(R.color.black));
				img_xqwaino.setTextColor(getResources().getColor(R.color.white));
			}
		});

		mTitleBar.setOnRightBtnClickListener(new OnRightBtnClickListener() {

			@Override
			public void onClick(View view) {
				// Edit mode sends nothing itself; it returns the updated vo under the "shopInfoVo"
				// extra for the caller.
				if (isOpen()) {
					Intent mintent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("shopInfoVo", baseInfoVo);
					mintent.putExtras(bundle);
					mActivity.setResult(Activity.RESULT_OK, mintent);
					mActivity.finish();
				}
			}
		});
	}

	/**
	 * The window content is set after show(), because AlertDialog builds its own layout when first
	 * shown and would overwrite it. Tapping yes finishes the host with RESULT_OK.
	 */
	private void showYes() {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_title);
		TextView view1 = (TextView) window.findViewById(R.id.tv_title);
		RelativeLayout rlay_yes = (RelativeLayout) window.findViewById(R.id.rlay_yes);
		rlay_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
				dlg.cancel();
			}
		});
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);

		switch (v.getId()) {
		case R.id.tv_btnsure:
			handlerAddCum();
			break;
		default:
			break;
		}

	}

	/**
	 * 添加自定义标签
	 */
	private void handlerAddCum() {
		// Trimmed text longer than 5 characters is rejected. Empty text only makes the tag row
		// visible.
		final String txt_edit_zidy = edit_zidy.getText().toString().trim();
		if (txt_edit_zidy.length() > 5) {
			showToast("长度不超过5个字");
		} else {
			layout_add.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(txt_edit_zidy)) {
				textView = new CusTextView(mActivity);
				int count = layout_add.getChildCount();
				// Colour by current count; for example, with two tags present count is 2, so the
				// new tag gets the third colour. At three tags the method returns without adding
				// one.
				if (count == 0) {
					textView.setBgColor(R.color.cus_text_bg_D0021B);
				} else if (count == 1) {
					textView.setBgColor(R.color.cus_text_bg_1AC222);
				} else if (count == 2) {
					textView.setBgColor(R.color.cus_text_bg_F5A623);
				} else {
					return;
				}
				textView.setName(txt_edit_zidy);
				// A third of the measured row minus 10 px; for example, a 900 px row gives 290 px
				// tags.
				LayoutParams params = new LayoutParams(laySendWidth / 3 - 10, LayoutParams.MATCH_PARENT);
				textView.setOnCloseListener(onCloseListener);
				layout_add.addView(textView, params);
				edit_zidy.setText("");
			}
		}
	}

	/**
	 * One listener is shared by every tag, custom or restored, and removes the tag by its
	 * displayed name.
	 */
	private CusTextView.OnCloseClickListener onCloseListener = new CusTextView.OnCloseClickListener() {
		@Override
		public void onClick(String name) {
			handlerRemoveText(name);
		}
	};

	/**
	 * 删除横向LinearLayout中的一个View
	 * 
	 * @param name
	 */
	protected void handlerRemoveText(String name) {
		// Removes the first child whose name matches.
		layout_add.removeViewAt(getViewIndex(name));
		int count = layout_add.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				CusTextView childAt = (CusTextView) layout_add.getChildAt(i);
			}
		}
	}

	/**
	 * 获得View指定的下标index
	 * 
	 * @param name
	 * @return
	 */
	private int getViewIndex(String name) {
		// Returns the first child whose name equals name, or 0 when none matches.
		int count = layout_add.getChildCount();
		int index = 0;
		for (int i = 0; i < count; i++) {
			CusTextView textView = (CusTextView) layout_add.getChildAt(i);
			if (textView.getName().equals(name)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Returns false after a toast when validation fails. In both branches baseInfoVo is written
	 * only after validation passes, so a failed call leaves it unchanged. The lists are cleared
	 * first so repeated taps do not pile up entries.
	 */
	private Boolean isOpen() {
		ptype.clear();
		destype.clear();
		if (isOpenOrder) {// 开通订餐
			isOpenStr = "0";
			isOpenString = "true";
			if (img_nohouse.isChecked()) {// 小区外不送餐
				descriptions = "1";
				destype.add(descriptions);
			}
			if (img_shxiuxi.isChecked()) {// 双休日休息
				descriptions = "2";
				destype.add(descriptions);
			}
			if (img_onehour.isChecked()) {// 一小时响应
				descriptions = "3";
				destype.add(descriptions);
			}
			// Custom tags are stored with a leading "4"; for example a tag "早餐" is saved as "4早餐".
			int count = layout_add.getChildCount();
			for (int i = 0; i < count; i++) {
				CusTextView textView = (CusTextView) layout_add.getChildAt(i);
				destype.add("4" + textView.getName());
			}
			int despSize = destype.size();
			des = (String[]) destype.toArray(new String[despSize]);
			lessMoney = edit_lessmoney.getText().toString().trim();
			if (payType == null) {
				showToast("请选择配送方式！");
				return false;
			} else if (TextUtils.isEmpty(lessMoney)) {
				showToast("请填写起送金额！");
				return false;
			}
			baseInfoVo.setIsOpenOrder(isOpenString);
			baseInfoVo.setDescriptions(des);
			baseInfoVo.setDistribution(payType);
			baseInfoVo.setLessMoney(lessMoney);
		} else {// 不开通订餐
			isOpenStr = "1";
			isOpenString = "false";
			// The promotional text is trimmed and must be non-empty and at most 40 characters.
			final String youhui = edit_youhui.getText().toString().trim();
			if (StringUtils.isEmpety(youhui)) {
				showToast("请填写优惠信息！");
				return false;
			} else if (youhui.length() > 40) {
				showToast("字数不能超过40字");
				return false;
			}
			// Closing ordering clears the delivery fields. The local area is taken from the "xqID"
			// preference.
			baseInfoVo.setIsOpenOrder("false");
			baseInfoVo.setPreferential(youhui);
			baseInfoVo.setDescriptions(null);
			baseInfoVo.setDistribution(null);
			baseInfoVo.setLessMoney(null);
			baseInfoVo.setLocalArea(pref.getString("xqID"));
		}
		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only switches visibility and flags here; baseInfoVo is not touched until isOpen runs.
		if (checkedId == R.id.radio_surekt) {
			isOpenOrder = true;
			isOpenStr = "0";
			layout_kaitong.setVisibility(View.VISIBLE);
			edit_youhui.setVisibility(View.GONE);
			tv_w.setVisibility(View.GONE);
		} else if (checkedId == R.id.radio_nosure) {
			isOpenOrder = false;
			isOpenStr = "1";
			layout_kaitong.setVisibility(View.GONE);
			edit_youhui.setVisibility(View.VISIBLE);
			tv_w.setVisibility(View.VISIBLE);
		}
		System.out.println("isOpenOrder====" + isOpenOrder);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_NEXT && resultCode == Activity.RESULT_OK) {
			mActivity.setResult(Activity.RESULT_OK);
			mActivity.finish();
		}
		if (requestCode == REQUEST_CODE_SHOPNEXT && resultCode == Activity.RESULT_OK) {
			mActivity.setResult(Activity.RESULT_OK);
			mActivity.finish();
		}
	}

	/**
	 * Shows a progress dialog on the UI thread, sends baseInfoVo through StoreParser.setStoreadd
	 * on a background thread, then reports the outcome on the UI thread.
	 */
	class StoreEditAddAsy extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(mContext, "正在提交,请稍候");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopOrderFm.this);
			return parser.setStoreadd(baseInfoVo);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null result is treated as failure. Success shows the confirmation dialog that
			// finishes the host.
			if (result != null && result == true) {
				showToast("提交成功");
				showYes();
			} else {
				showToast("提交失败");
			}
		}

	}

	/**
	 * The listener removes itself on its first call, so the width and height are captured once.
	 */
	private void getViewWidth() {
		ViewTreeObserver vto2 = mLaySendWay.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mLaySendWay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				laySendWidth = mLaySendWay.getWidth();
				laySendHeight = mLaySendWay.getHeight();
			}
		});

	}

}
