/*
 * Lists cities loaded in the background and shows the current district name saved under
 * "DistrictName". initData attaches the adapter and then starts CityListAsy, whose result fills
 * it. Tapping a city opens ChooseXqActivity with that city's district name, and the back row opens
 * MainActivity and closes this screen.
 */
package com.bratetra.community.ui.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.CutXiaoquNameAdapter;
import com.bratetra.community.handler.parser.CityListParser;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.ui.activity.MainActivity;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.vo.CityListVo;

import java.util.List;

/**
 * 切换小区
 *
 */
public class CutXiaoquAcitvity extends BaseAbsActivity implements View.OnClickListener{
	private RelativeLayout rlayout_yktback,rlayout_next;
	/**城市列表*/
	private ListView list_yktcity;
	/**当前城市*/
	private TextView tv_nowcity;
	private PreferencesUtil pref=null;
	
	
	/**适配器*/
	private CutXiaoquNameAdapter mAdapter;
	private Dialog loadDlg; 
    @Override
	public int getLayoutResID() {
		return R.layout.activity_cutxiaoqu;
	}

	@Override
	public void initView() {
		rlayout_yktback=(RelativeLayout) findViewById(R.id.rlayout_yktback);
		list_yktcity=(ListView) findViewById(R.id.list_yktcity);
		tv_nowcity=(TextView) findViewById(R.id.tv_nowcity);
	}

	@Override
	public void initData() {
	    pref=new PreferencesUtil(this);
		tv_nowcity.setText(pref.getString("DistrictName"));
		mAdapter=new CutXiaoquNameAdapter(this);
	    list_yktcity.setAdapter(mAdapter);
	    // Started only after the adapter is attached, so onPostExecute always has an adapter to
	    // fill.
	    new CityListAsy().execute();
	}

	@Override
	public void initEvent() {
	    rlayout_yktback.setOnClickListener(this);
		list_yktcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped city goes on as "cityName"; no "type" extra is set, so ChooseXqActivity
				// takes its non-"house" path.
				Intent mIntent=new Intent(CutXiaoquAcitvity.this,ChooseXqActivity.class);
				mIntent.putExtra("cityName", ((CityListVo) list_yktcity.getItemAtPosition(arg2)).getDistrictName());
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.rlayout_yktback:
			 // Back starts a new MainActivity instead of only finishing, then closes this screen.
			 mIntent=new Intent(this,MainActivity.class);
			 startActivity(mIntent);
			 this.finish();
			break;
		default:
			break;
		}
	}	


	
	class CityListAsy extends AsyncTask<String, Void, List<CityListVo>> {
		@Override
		protected void onPreExecute() {
			// The dialog is kept in loadDlg so that onPostExecute can dismiss it if it is still
			// showing.
			loadDlg = BuAlertDialog.builder(CutXiaoquAcitvity.this, "正在加载");
			loadDlg.show();
		}
		@Override
		protected List<CityListVo> doInBackground(String... params) {
			CityListParser listParser = new CityListParser();
			listParser.setHandler(mHandler);
			listParser.setExceptionListener(CutXiaoquAcitvity.this);
			// Runs off the main thread. Errors go to this activity as the exception listener, and
			// messages go to mHandler.
			return listParser.getCityList();
		}
		@Override
		protected void onPostExecute(List<CityListVo> result) {
			super.onPostExecute(result);
			if(loadDlg!=null && loadDlg.isShowing()){
				loadDlg.dismiss();
			}
			// Null and empty results are both reported as a failed load, and the list keeps
			// whatever it held, which is nothing on the first load.
			if(result!=null && result.size()>0){
				mAdapter.setList(result);
		    	mAdapter.notifyDataSetChanged();
			}else{
				showToast("获取数据失败");
			}
		}
	}

}
