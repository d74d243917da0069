/*
 * Shows a grid of option entries passed in as arguments, minus the last one, and turns a tap into
 * navigation. Each tap stores the tapped OptVo in bean and starts UserHasRoomAsync. That task asks
 * Homeparser whether the user has a room in the community whose id comes from the xqID preference.
 * When the answer arrives, onPostExecute picks a screen from the entry's URL, the stored login
 * token and that answer, and sends the user to login or to room validation when either is missing.
 */
package com.bratetra.community.ui.fragment.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.OptGridAdapter;
import com.bratetra.community.handler.parser.home.Homeparser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.activity.me.PayBillActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.OptVo;
import com.bratetra.community.vo.home.HasRoomVo;
import com.bratetra.community.vo.home.HomeVo;

import java.io.Serializable;
import java.util.List;

public class MoreList extends BaseAbsFragment implements AdapterView.OnItemClickListener {

	private TitleBar mTitleBar;
	public static final String TAG = "MoreListFm";

	public static final String EXTRA_BEAN = "bean";
	public static final String EXTRA_HOMEBEAN = "homeVo";
	private static final int REQUEST_CODE_WEBVIEW = 1004;
	private static final int REQUEST_CODE_HOME = 1002;
	private static final int REQUEST_CODE_PAYBILL = 1003;

	private GridView mGridview;
	private List<OptVo> beanList;
	private OptGridAdapter mGridAdapter;
	private HomeVo homeVo;
	private OptVo bean;
	private PreferencesUtil pref;

	private String commId;

	private String getHasRoom;

	/**
	 * initData reads both values back from these argument keys, so the first must be a List of
	 * OptVo and the second a HomeVo.
	 */
	public static Fragment newInstance(Serializable beanList, Serializable homeVo) {

		MoreList f = new MoreList();
		Bundle b = new Bundle();
		b.putSerializable(EXTRA_BEAN, beanList);
		b.putSerializable(EXTRA_HOMEBEAN, homeVo);
		f.setArguments(b);
		return f;
	}

	public int getLayoutId() {
		return R.layout.fm_more_list;
	}

	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		mGridview = (GridView) v.findViewById(R.id.opt_grid);

	}

	public void initData() {
		super.initData();
		pref = new PreferencesUtil(getActivity());
		mTitleBar.setTitle("全部");
		mTitleBar.showBack();
		// The community id sent with every room check is read only once here, so a change to the
		// preference after the screen opens is not picked up.
		commId = pref.getString("xqID");
		mGridAdapter = new OptGridAdapter(mActivity);
		mGridview.setAdapter(mGridAdapter);
		beanList = (List<OptVo>) getArguments().getSerializable(EXTRA_BEAN);
		homeVo = (HomeVo) getArguments().getSerializable(EXTRA_HOMEBEAN);
		// The last entry is dropped before display, so nine entries show as eight cells, and an
		// empty list is shown unchanged.
		int i = beanList.size();
		if (i >= 1) {
			beanList.remove(i - 1);
		}
		mGridAdapter.setList(beanList);
		mGridAdapter.notifyDataSetChanged();

	}

	public void initEvents() {
		super.initEvents();
		// This anonymous listener is the one attached to the grid. bean is shared with
		// UserHasRoomAsync and is read only when its answer arrives, so routing uses whichever
		// item was tapped last.
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				bean = (OptVo) mGridview.getItemAtPosition(position);
				new UserHasRoomAsync().execute();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Runs the room check off the main thread; the parser reports exceptions to this fragment and
	 * posts to mHandler.
	 */
	class UserHasRoomAsync extends AsyncTask<String, Void, HasRoomVo> {


		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HasRoomVo doInBackground(String... params) {
			Homeparser homeparser = new Homeparser();
			homeparser.setExceptionListener(MoreList.this);
			homeparser.setHandler(mHandler);
			return homeparser.getUserHasRoom(commId);
		}

		@Override
		protected void onPostExecute(HasRoomVo result) {
			super.onPostExecute(result);
			
			// A null result opens nothing, so the tap has no visible effect; nor does an answer
			// that comes after the screen was left.
			if (result != null && isAdded()) {
				// Only the exact string "1" counts as having a room; any other value, such as "0",
				// sends room-gated entries to ValidateRoomFm.
				if (result.getHasRoom().equals("1")) {
					getHasRoom = "true";
				} else {
					getHasRoom = "false";
				}

				// Web entries match anywhere in the URL. With isNeed=1 present the page needs a
				// room, so a URL containing isNeed=1 and an answer of "0" opens ValidateRoomFm
				// under REQUEST_CODE_HOME; without it the page opens directly. The hasRoom extra
				// comes from the homeVo given at creation, not from this answer.
				if (bean.getUrl().indexOf("life95://web?") > -1) {
					if (bean.getUrl().contains("isNeed=1")) {

						if (getHasRoom != null && getHasRoom.equals("true")) {
							Intent intent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "HouseWebFm");
							bundle.putString("WebURL", bean.getUrl());
							bundle.putString("hasRoom", homeVo.getHasRoom());
							intent.putExtras(bundle);
							startActivityForResult(intent, REQUEST_CODE_WEBVIEW);
						} else {
							Intent mintent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "ValidateRoomFm");
							mintent.putExtras(bundle);
							startActivityForResult(mintent, REQUEST_CODE_HOME);

						}
					} else {
						Intent intent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "HouseWebFm");
						bundle.putString("WebURL", bean.getUrl());
						bundle.putString("hasRoom", homeVo.getHasRoom());
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE_WEBVIEW);
					}
				}

				// The remaining entries are exact URL matches, and a URL matching none of them
				// opens nothing. Each one first requires a stored token and opens login when there
				// is none.
				if (bean.getUrl().equals("life95://service/bill")) {
					if (pref.getString("token") == null) {
						getlogin();
					} else {

						// Bills also need a room: with one, PayBillActivity opens with type
						// "type_no"; without one, room validation opens.
						if (getHasRoom != null && getHasRoom.equals("true")) {
							Intent intent = new Intent(mActivity, PayBillActivity.class);
							intent.putExtra("type", "type_no");
							startActivityForResult(intent, REQUEST_CODE_PAYBILL);
						} else {
							Intent intent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "ValidateRoomFm");
							intent.putExtras(bundle);
							startActivityForResult(intent, REQUEST_CODE_HOME);

						}
					}

				} else if (bean.getUrl().equals("life95://service/repair")) {
					// Repair needs only a login, not a room, and is started without expecting a
					// result.
					if (pref.getString("token") == null) {
						getlogin();
					} else {

						Intent intent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "RepairHomeFm");
						bundle.putInt("type", 0);
						intent.putExtras(bundle);
						startActivity(intent);

					}
				} else if (bean.getUrl().equals("life95://service/meter")) {

					if (pref.getString("token") == null) {
						getlogin();
					} else {
						// Meter reading, like bills, depends on the room answer.
						if (getHasRoom != null && getHasRoom.equals("true")) {
							Intent intent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "AutoReadDataFm");
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mActivity, CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "ValidateRoomFm");
							intent.putExtras(bundle);
							startActivityForResult(intent, REQUEST_CODE_HOME);

						}
					}

				} else if (bean.getUrl().equals("life95://service/advice")) {

					if (pref.getString("token") == null) {
						getlogin();
					} else {

						Intent intent = new Intent(mActivity, CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "ComplainOpinionHomeFm");
						bundle.putInt("type", 0);
						intent.putExtras(bundle);
						startActivity(intent);

					}

				}

			}

		}
	}

	/**
	 * Login is opened with startActivity, so no result comes back here and the tapped entry is not
	 * opened again after logging in.
	 */
	private void getlogin() {
		Intent mintent = new Intent(mActivity, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "type_login");
		mintent.putExtras(bundle);
		startActivity(mintent);
	}

	/**
	 * Results for REQUEST_CODE_WEBVIEW, REQUEST_CODE_HOME and REQUEST_CODE_PAYBILL all arrive here
	 * and are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
}
