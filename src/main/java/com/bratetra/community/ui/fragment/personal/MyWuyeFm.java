/*
 * Offers four property-service entries, each of which needs a login. onClick treats a null "token"
 * preference as logged out and shows a toast; otherwise it opens CommonsActivity with the entry's
 * tag. The repair entry first fetches a page URL with RepairsAsync and opens that page, passing
 * the URL as "Repairs_Url".
 */
package com.bratetra.community.ui.fragment.personal;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.parser.MyInfoParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.home.RepairsVo;

/**
 *  我的物业
 */
public class MyWuyeFm extends BaseAbsFragment implements OnClickListener{

	public static final String TAG = "MyWuyeFm";
	
	private TitleBar mTitleBar;
	private RelativeLayout layou_jiaofei, layou_tousu, layou_chaobiao,
			layou_baoxiu;
	/**
	 * Created in initData and read on every click for the login check.
	 */
	private PreferencesUtil pref;
	
	public static Fragment newInstance(){
		MyWuyeFm f = new MyWuyeFm();
		return f;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_wuye;
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);

		mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
		layou_jiaofei = (RelativeLayout) view.findViewById(R.id.layou_jiaofei);
		layou_tousu = (RelativeLayout) view.findViewById(R.id.layou_tousu);
		layou_chaobiao = (RelativeLayout) view.findViewById(R.id.layou_chaobiao);
		layou_baoxiu = (RelativeLayout) view.findViewById(R.id.layou_baoxiu);
	}
	
	@Override
	public void initData() {
		super.initData();
		
		mTitleBar.showBack();
		mTitleBar.setTitle("我的物业服务");
		 pref = new PreferencesUtil(mContext);
	}
	
	@Override
	public void initEvents() {
		super.initEvents();
		
		layou_jiaofei.setOnClickListener(this);
		layou_tousu.setOnClickListener(this);
		layou_chaobiao.setOnClickListener(this);
		layou_baoxiu.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.layou_jiaofei:
			// A null token means not logged in: the toast is shown and no screen opens; the same
			// check guards all four entries.
			if (pref.getString("token") == null) {
				showToast("亲，请先登录");
			} else {
				intent = new Intent(mContext,CommonsActivity.class);
				bundle = new Bundle();
				bundle.putString("tag", "MyPayHistoryFragment");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.layou_tousu:
			if (pref.getString("token") == null) {
				showToast("亲，请先登录");
			} else {
				intent = new Intent(mContext,CommonsActivity.class);
				bundle = new Bundle();
				bundle.putString("tag", "MyRecordComplainFm");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.layou_chaobiao:
			if (pref.getString("token") == null) {
				showToast("亲，请先登录");
			} else {
				intent = new Intent(mContext,CommonsActivity.class);
				bundle = new Bundle();
				bundle.putString("tag", "MyRecordReadFm");
				intent.putExtras(bundle);
				startActivity(intent);
			}

			break;
		case R.id.layou_baoxiu:
			if (pref.getString("token") == null) {
				showToast("亲，请先登录");
			} else {
				// The repair screen needs a URL from the server, so it opens only once
				// RepairsAsync returns.
				new RepairsAsync().execute();
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * Fetches the repair page URL in the background, then opens the web screen on the main thread.
	 */
	class RepairsAsync extends AsyncTask<String, Void, RepairsVo> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		@Override
		protected RepairsVo doInBackground(String... params) {
			MyInfoParser parser = new MyInfoParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(MyWuyeFm.this);
			// The parser reports errors through mHandler and the exception listener set just
			// above.
			return parser.getRepairs();
		}

		@Override
		protected void onPostExecute(RepairsVo result) {
			super.onPostExecute(result);
			
			// A null result opens nothing, and this method shows no message.
			if(result!=null){
				Intent intent = new Intent(getActivity(),CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "RepairsWebFm");
				bundle.putString("Repairs_Url", result.getMyUrl());
				intent.putExtras(bundle);
				startActivity(intent);
			}

		}
	}

}
