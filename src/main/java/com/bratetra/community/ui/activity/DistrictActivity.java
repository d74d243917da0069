/*
 * Lets the user pick a city from a list loaded in the background, narrow it by typed text, and
 * jump through it with a letter side bar. initData starts AllCityListAsy, which fills both mList,
 * the full set that searches filter from, and the adapter. Each text change runs SearchData over
 * mList and swaps the adapter's contents for the matches, with isSearch letting only one search
 * run at a time. Tapping a city either saves it to preferences and opens ChooseXqActivity, or
 * returns its ids to the caller, depending on the "type" extra.
 */
package com.bratetra.community.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.ChooseCityAdapter;
import com.bratetra.community.handler.parser.CityListParser;
import com.bratetra.community.ui.activity.me.ChooseXqActivity;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.SideBar;
import com.bratetra.community.vo.CityListVo;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区中的选择城市
 *
 */
public class DistrictActivity extends BaseAbsActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout rlayout_cityback;
	String cname;
	private ListView list_city;
	private TextView tv_dwcity;
	private SideBar sideBar;
	private PreferencesUtil pref;
	private Dialog loadDlg;
	/** 字母索引 */
	private TextView tv_dialog;
	/**
	 * Full city list kept apart from the adapter's list, so each search starts from every loaded
	 * city rather than from the last filtered result.
	 */
	private List<CityListVo> mList = new ArrayList<CityListVo>();;
	public static final String TYPE_REGISTER = "register";// 注册
	public static final String TYPE_KAIDIAN_CITY = "kaidian_city";// 开店-选择城市
																	// 返回市
	private ChooseCityAdapter mAdapter;
	//记录请求类型
	private String type; 
	private ImageView img_close;
	private ImageView img_search;
	private EditText search_edit;
	/**
	 * True while a SearchData task runs; handlerSearch ignores new keywords until onPostExecute
	 * sets it back to false.
	 */
	private boolean isSearch = false;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_choosecity;
	}

	@Override
	public void initView() {
		rlayout_cityback = (RelativeLayout) findViewById(R.id.rlayout_cityback);
		list_city = (ListView) findViewById(R.id.list_city);
		tv_dwcity = (TextView) findViewById(R.id.tv_dwcity);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		tv_dialog = (TextView) findViewById(R.id.tv_dialog);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_search = (ImageView) findViewById(R.id.img_search);
		search_edit = (EditText) findViewById(R.id.search_edit);
		ZhugeSDK.getInstance().init(getApplicationContext());
	}

	@Override
	public void initData() {
		pref = new PreferencesUtil(this);
		sideBar.setTextView(tv_dialog);
		mAdapter = new ChooseCityAdapter(this);
		// The launching Intent must carry extras with a "type" key; its value picks the branch in
		// onItemClick, and a value matching neither constant makes taps do nothing.
		type = getIntent().getExtras().getString("type");
		list_city.setAdapter(mAdapter);
		// Loading runs off the main thread; the list stays empty until onPostExecute hands over
		// the result.
		new AllCityListAsy().execute();
	}

	/**
	 * 获取所有城市list
	 *
	 */
	class AllCityListAsy extends AsyncTask<Void, Void, List<CityListVo>> {

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(DistrictActivity.this, "正在加载");
			loadDlg.show();
		}

		@Override
		protected List<CityListVo> doInBackground(Void... params) {
			CityListParser listParser = new CityListParser();
			listParser.setHandler(mHandler);
			listParser.setExceptionListener(DistrictActivity.this);
			return listParser.getAllCityList2();
		}

		@Override
		protected void onPostExecute(List<CityListVo> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			// A null result shows nothing and an empty one shows a toast; only a non-empty list
			// fills mList and the adapter.
			if (result != null) {
				if (result.size() > 0) {
					mList.addAll(result);
					mAdapter.setList(result);
				} else {
					showToast("暂无数据");
				}
			}
		}
	}

	@Override
	public void initEvent() {
		super.initEvent();
		rlayout_cityback.setOnClickListener(this);
		img_search.setOnClickListener(this);
		list_city.setOnItemClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used; a position of -1 means
				// no city starts with that letter, so the list stays where it is.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1)
					list_city.setSelection(position);
			}
		});
		
		img_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with length 0, which hides this button and
				// runs a search with an empty keyword.
				search_edit.setText("");
			}
		});
		// 输入框监听
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.length() > 0) {
					img_close.setVisibility(View.VISIBLE);
					handlerSearch(s.toString());
				} else {
					img_close.setVisibility(View.INVISIBLE);
					// An empty keyword is contained in every string, so this search matches all of
					// mList and restores the full list.
					handlerSearch("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_cityback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition reads from the adapter, so the tap maps to the filtered list currently
		// shown, not to mList.
		CityListVo listVo = (CityListVo) list_city.getItemAtPosition(position);
		if (type.equals(TYPE_REGISTER)) {
			Intent mintent = new Intent(DistrictActivity.this,
					ChooseXqActivity.class);
			mintent.putExtra("cityName", listVo.getDistrictName());
			// Saved before opening ChooseXqActivity; finish() then removes this screen from the
			// back stack.
			pref.save("DistrictName", listVo.getDistrictName());
			pref.save("cityMainId", listVo.getMainID());
			pref.save("PinYin", listVo.getPinYin());
			startActivity(mintent);
			finish();
		} else if (type.equals(TYPE_KAIDIAN_CITY)) {
			// 开店 选择行政区
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("MainID", listVo.getMainID());
			bundle.putString("DistrictName", listVo.getDistrictName());
			bundle.putString("PID", listVo.getPID());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	protected void handlerSearch(String keyword) {
		// A keystroke arriving while a search runs is dropped, not queued, so the list can reflect
		// an earlier keyword than the final text.
		if (!isSearch)//默认不处理 只有上一次查询完成后才允许进行下一次检索
			new SearchData().execute(keyword);
	}
	
	/**
	 * 根据条件查找数据
	 *
	 */
	class SearchData extends AsyncTask<String, Void, List<CityListVo>> {

		@Override
		protected void onPreExecute() {
			isSearch = true;
		}
		
		@SuppressLint("DefaultLocale")
		@Override
		protected List<CityListVo> doInBackground(String... params) {
			String keyword = params[0];
			List<CityListVo> tempList = new ArrayList<CityListVo>();
			if(mList != null && mList.size()>0)
			{
				for(CityListVo bean : mList)
				{
					// A city matches if its name contains the keyword as typed, its pinyin
					// contains it lower-cased, or its sort letters contain it upper-cased; e.g.
					// "bj" is checked as "bj" against pinyin and "BJ" against sort letters.
					if(bean.getDistrictName().contains(keyword) || bean.getPinYin().contains(keyword.toLowerCase()) || bean.getSortLetters().contains(keyword.toUpperCase()))
						tempList.add(bean);
				}
			}
			else
			{
				// Null when nothing has been loaded yet, which onPostExecute treats the same as no
				// matches.
				tempList = null;
			}
			return tempList;
		}

		@Override
		protected void onPostExecute(List<CityListVo> result) {
			super.onPostExecute(result);
			// Cleared before the result check so the next keystroke can start a search even if
			// this one found nothing.
			isSearch = false;//将标识设置为false 
			// With no matches the adapter keeps its previous contents rather than showing an empty
			// list.
			if(result != null && result.size()>0)
			{
				mAdapter.getList().clear();
				mAdapter.getList().addAll(result);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
