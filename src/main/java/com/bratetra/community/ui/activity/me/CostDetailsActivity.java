/*
 * Shows the activity_costdetails screen directly on Activity, without the app's base class.
 * onCreate hides the title bar, sets the layout, finds five rows and makes this activity their
 * click listener. Only the back row acts, by finishing; taps on the other four reach the default
 * case.
 */
package com.bratetra.community.ui.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.bratetra.community.R;

/**
 * 费用扣款详情
 *
 */
public class CostDetailsActivity extends Activity implements View.OnClickListener{
	/**返回*/
	private RelativeLayout rlayout_costdetback;
	/**缴费*/
	private RelativeLayout layou_jiaofei;
	/**投诉*/
	private RelativeLayout layou_tousu;
	/**抄表*/
	private RelativeLayout layou_chaobiao;
	/**报修*/
	private RelativeLayout layou_baoxiu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_costdetails);
		initview();
		initListener();
	}
	/**初始化*/
	private void initview(){
		rlayout_costdetback=(RelativeLayout) findViewById(R.id.rlayout_costdetback);
		layou_jiaofei=(RelativeLayout) findViewById(R.id.layou_jiaofei);
		layou_tousu=(RelativeLayout) findViewById(R.id.layou_tousu);
		layou_chaobiao=(RelativeLayout) findViewById(R.id.layou_chaobiao);
		layou_baoxiu=(RelativeLayout) findViewById(R.id.layou_baoxiu);
	}
	/**监听*/
	private void initListener(){
		rlayout_costdetback.setOnClickListener(this);
		layou_jiaofei.setOnClickListener(this);
		layou_tousu.setOnClickListener(this);
		layou_chaobiao.setOnClickListener(this);
		layou_baoxiu.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_costdetback:
			finish();
			break;
		default:
			break;
		}
	}

}
