/*
 * Shows a three-tab billing screen and switches between the current month's bill, pending payments
 * and payment history by swapping fragments inside R.id.content1. initData reads the starting tab
 * from the "currentPosition" extra and the back-button mode from the TYPE_PAY extra.
 * setTabSelection is the single path for changing tabs: it resets every tab header, hides every
 * existing fragment, then highlights one header and shows or lazily adds its fragment in one
 * transaction. The back button either returns a result to the caller or opens MainActivity,
 * depending on which constant the caller passed.
 */
package com.bratetra.community.ui.activity.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.ui.activity.MainActivity;
import com.bratetra.community.ui.fragment.fee.PayCostFragment;
import com.bratetra.community.ui.fragment.fee.PayHistoryFragment;
import com.bratetra.community.ui.fragment.fee.ThisMouthFragment;

/**
 * 缴费对象
 */
public class PayBillActivity extends BaseAbsActivity  implements View.OnClickListener{
	
	private FragmentManager fragmentManager;
	/**
	 * Index of the selected tab: 0 this month, 1 pending, 2 history; any other value highlights
	 * and shows nothing.
	 */
	private int currentPosition = 0;
	
	/**
	 * Each fragment stays null until its tab is first selected or until initData finds it again by
	 * tag; a non-null value means it is already in the fragment manager.
	 */
	private ThisMouthFragment thisMouthFragment = null;
	private PayCostFragment payCostFragment = null;
	private PayHistoryFragment payHistoryFragment = null;
	
	private RelativeLayout rlayout_jfback;// 返回键
	private View now_layout,daij_layout,history_layout;// 本月账单，待缴费，缴费历史
	private TextView tv_benyue,tv_daijiao,tv_history;
	/**
	 * Key of the extra that decides what the back button does; its value is expected to be
	 * TYPE_PAY_NO or TYPE_PAY_YES.
	 */
	public static final String TYPE_PAY = "type";//缴费初始化类型
	public static final String TYPE_PAY_NO = "type_no";//返回时回传结果
	public static final String TYPE_PAY_YES = "type_success";//返回时进入主页
	private String type_wx = "";
	
	@Override
	public int getLayoutResID() {
		return R.layout.activity_paybill;
	}

	@Override
	public void initView() {
		super.initView();
		rlayout_jfback = (RelativeLayout) findViewById(R.id.rlayout_jfback);
		now_layout=(View) findViewById(R.id.now_layout);
		daij_layout=(View) findViewById(R.id.daij_layout);
		history_layout=(View) findViewById(R.id.history_layout);
		tv_benyue=(TextView) findViewById(R.id.tv_benyue);
		tv_daijiao=(TextView) findViewById(R.id.tv_daijiao);
		tv_history=(TextView) findViewById(R.id.tv_history);
	}

	@Override
	public void initData() {
		super.initData();
		// Defaults to the first tab when the caller passes no position.
		currentPosition = getIntent().getIntExtra("currentPosition", 0);
		fragmentManager = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager may still hold fragments under
		// these tags; recovering them here makes setTabSelection show them instead of adding a
		// second copy under the same tag.
		thisMouthFragment = (ThisMouthFragment) fragmentManager.findFragmentByTag("thisMouthFragment");
		payCostFragment = (PayCostFragment) fragmentManager.findFragmentByTag("payCostFragment");
		payHistoryFragment = (PayHistoryFragment) fragmentManager.findFragmentByTag("payHistoryFragment");
		// Needs the header views from initView and the fragmentManager assigned above, so this
		// call must come after both.
		setTabSelection(currentPosition);
		type_wx = getIntent().getStringExtra(TYPE_PAY);//缴费
	}

	@Override
	public void initEvent() {
		super.initEvent();
		rlayout_jfback.setOnClickListener(this);
		now_layout.setOnClickListener(this);
		daij_layout.setOnClickListener(this);
		history_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.now_layout://本月账单
			setTabSelection(0);
			break;
		case R.id.daij_layout://待缴费
			setTabSelection(1);
			break;
		case R.id.history_layout://历史记录
			setTabSelection(2);
			break;
		case R.id.rlayout_jfback://后退
			try{
				// With TYPE_PAY_NO the caller gets RESULT_OK with "getHasRoom" set to "true"; with
				// TYPE_PAY_YES MainActivity is opened instead. Any other value leaves the screen
				// open, and the catch only logs an exception such as a null type.
				if (type_wx.equals(TYPE_PAY_NO)) {
					//回传getHasRoom结果
					Intent mintent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("getHasRoom","true");
					mintent.putExtras(bundle);
					setResult(RESULT_OK, mintent);
					finish();
				}else if(type_wx.equals(TYPE_PAY_YES)) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					finish();
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		currentPosition = index;
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// By this point every header is grey and every existing fragment is queued to hide, so the
		// case below leaves exactly one highlighted header and one visible fragment once the
		// transaction commits.
		switch (index) {
		case 0:
			// 当点击了本月账单tab时，改变文字颜色和背景
			tv_benyue.setTextColor(getResources().getColor(R.color.white));
			now_layout.setBackgroundColor(getResources().getColor(R.color.text_bg));//设置背景
			// The fragment is created only on the first visit, and the tag used here is the one
			// initData searches for.
			if (thisMouthFragment == null) {
				// 如果ThisMouthFragment为空，则创建一个并添加到界面上
				thisMouthFragment = new ThisMouthFragment();
				transaction.add(R.id.content1, thisMouthFragment, "thisMouthFragment");
			} else {
				// 如果ThisMouthFragment不为空，则直接将它显示出来
				transaction.show(thisMouthFragment);
			}
			break;
		case 1:
			// 当点击了待缴费tab时，改变文字颜色和背景
			tv_daijiao.setTextColor(getResources().getColor(R.color.white));
			daij_layout.setBackgroundColor(getResources().getColor(R.color.text_bg));//设置背景
			if (payCostFragment == null) {
				payCostFragment = new PayCostFragment();
				transaction.add(R.id.content1, payCostFragment, "payCostFragment");
			} else {
				transaction.show(payCostFragment);
			}
			break;
		case 2:
			// 当点击了缴费历史tab时，改变文字颜色和背景
			tv_history.setTextColor(getResources().getColor(R.color.white));
			history_layout.setBackgroundColor(getResources().getColor(R.color.text_bg));//设置背景
			if (payHistoryFragment == null) {
				payHistoryFragment = new PayHistoryFragment();
				transaction.add(R.id.content1, payHistoryFragment, "payHistoryFragment");
			} else {
				transaction.show(payHistoryFragment);
			}
			break;
		default:
			break;
		}
		// Nothing queued above (hides, adds, shows) takes effect until this commit.
		transaction.commit();

	}
	/**
	 * 清楚掉所有的选中状态
	 */
	private void clearSelection() {
		// Resets all three headers to the unselected background and text colour before one is
		// highlighted again.
		now_layout.setBackgroundColor(getResources().getColor(R.color.tv_bg));//设置背景
		daij_layout.setBackgroundColor(getResources().getColor(R.color.tv_bg));//设置背景
		history_layout.setBackgroundColor(getResources().getColor(R.color.tv_bg));//设置背景
		
		tv_benyue.setTextColor(getResources().getColor(R.color.black_gray));
		tv_daijiao.setTextColor(getResources().getColor(R.color.black_gray));
		tv_history.setTextColor(getResources().getColor(R.color.black_gray));
	}
	
	/**
	 * 将所有Fragment都置为隐藏
	 * 
	 * @param transaction
	 */
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments that already exist can be hidden; null ones have never been added.
		if (thisMouthFragment != null) {
			transaction.hide(thisMouthFragment);
		}
		if (payCostFragment != null) {
			transaction.hide(payCostFragment);
		}
		if (payHistoryFragment != null) {
			transaction.hide(payHistoryFragment);
		}
	}


}
