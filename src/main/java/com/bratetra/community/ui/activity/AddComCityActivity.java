/*
 * Lets the user pick a region in three steps from a JSON tree stored as a raw resource, then
 * returns the choice to the calling activity. initData reads the resource and flattens all three
 * levels into one list, where each entry points to its parent through PID. initEvent and each
 * click then refill the adapter with the entries whose PID matches the current parent id. The ids
 * and names picked at the first two steps are kept in fields, so the third pick can return both
 * ids and a combined name.
 */
package com.bratetra.community.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.TxtReader;
import com.bratetra.community.adapter.ChooseCityAdapter;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.CityListVo;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddComCityActivity extends BaseAbsActivity implements AdapterView.OnItemClickListener{
	private TitleBar mTitleBar;
	private ListView list_applycity;
	/**
	 * Holds the whole raw resource text as read by TxtReader, which getCityList then parses as
	 * JSON.
	 */
	String city;
	private ChooseCityAdapter mAdapter;
	/**
	 * Flat list of the nodes from all three levels in depth-first order: each top-level entry is
	 * followed by its children, and each child by its own children. It stays null until
	 * getCityList finds a non-empty List array.
	 */
	private List<CityListVo> list = null;
	@Override
	public int getLayoutResID() {
		return R.layout.activity_addcomcity;
	}
	@Override
	public void initView() {
		super.initView();
		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
		list_applycity = (ListView)findViewById(R.id.list_applycity);
		ZhugeSDK.getInstance().init(getApplicationContext());
	}
	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("选择省份");
		mTitleBar.showRightBtn();
		mAdapter = new ChooseCityAdapter(this);
		list_applycity.setAdapter(mAdapter);
		InputStream inputStream = getResources().openRawResource(R.raw.city);
		city = TxtReader.getString(inputStream);
		getCityList();
	}
	
	/**
	 * The first two levels must each carry a ChildNode array; otherwise getJSONArray throws, the
	 * exception is printed, and parsing stops with list holding only the entries added so far.
	 * Returns null when the List array is empty or on a JSONException; initData ignores the return
	 * value and relies on the field.
	 */
	public List<CityListVo> getCityList() {
      try {
    	  
          JSONObject object = new JSONObject(city);
          
          JSONArray jsonArray = object.getJSONArray("List");
          int count = jsonArray.length();
          if (count > 0) {
        	  list = new ArrayList<CityListVo>();
              for (int i = 0; i < count; i++) {
                  JSONObject subObj = jsonArray.getJSONObject(i);
                  CityListVo cityListVo = new CityListVo();
                  cityListVo.setMainID(subObj.getString("MainID"));
                  cityListVo.setDistrictName(subObj.getString("DistrictName"));
                  cityListVo.setPID(subObj.getString("PID"));
                  cityListVo.setPinYin(subObj.getString("PinYin"));
                  list.add(cityListVo);

                  JSONArray cNodeArr = subObj.getJSONArray("ChildNode");
                  for (int j = 0; j < cNodeArr.length(); j++) {
                      JSONObject cObj = cNodeArr.getJSONObject(j);
                      CityListVo cityListVo1 = new CityListVo();
                      cityListVo1.setMainID(cObj.getString("MainID"));
                      cityListVo1.setDistrictName(cObj.getString("DistrictName"));
                      cityListVo1.setPID(cObj.getString("PID"));
                      cityListVo1.setPinYin(cObj.getString("PinYin"));
                      list.add(cityListVo1);

                      JSONArray cArray = cObj.getJSONArray("ChildNode");
                      for (int q = 0; q < cArray.length(); q++) {
                          JSONObject sObj = cArray.getJSONObject(q);
                          CityListVo cityListVo2 = new CityListVo();
                          cityListVo2.setMainID(sObj.getString("MainID"));
                          cityListVo2.setDistrictName(sObj.getString("DistrictName"));
                          cityListVo2.setPID(sObj.getString("PID"));
                          cityListVo2.setPinYin(sObj.getString("PinYin"));
                          list.add(cityListVo2);
                      }
                  }

              }
              return list;
          }
      } catch (JSONException e) {
          e.printStackTrace();
      }
      return null;
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		mAdapter.getList().clear();
		// "000000" is the parent id of top-level entries, so this shows the first level; list must
		// already have been filled by initData.
		List<CityListVo> tempList = getCitys("000000");
		mAdapter.getList().addAll(tempList);
		mAdapter.notifyDataSetChanged();
		list_applycity.setOnItemClickListener(this);
	}
	

	/**
	 * Scans list in order and returns the entries whose PID equals pid; an unknown pid gives an
	 * empty list.
	 */
	private List<CityListVo> getCitys(String pid){
		List<CityListVo> temps = new ArrayList<CityListVo>();
		for (CityListVo bean : list) {
			if(bean.getPID().equals(pid)){
				temps.add(bean);
			}
		}
		return temps;
	}
	/**
	 * sID and qID are the MainIDs chosen at the first and second steps; dis1 and dis2 hold the
	 * matching names.
	 */
	String qID;
	String sID;
	String dis1;
	String dis2;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CityListVo listVo = (CityListVo) list_applycity.getItemAtPosition(position);
		// The step is judged from the clicked entry's PID: "000000" means the first level, sID
		// means a child of the chosen first-level entry, and any other value is treated as the
		// final pick.
		if(listVo.getPID().equals("000000")){
			mTitleBar.setTitle("请选择您的市");
			sID=listVo.getMainID();
			dis1=listVo.getDistrictName();
			mAdapter.getList().clear();
			List<CityListVo> tempList = getCitys(sID);
			mAdapter.getList().addAll(tempList);
			mAdapter.notifyDataSetChanged();
		}else if(listVo.getPID().equals(sID)){
			mTitleBar.setTitle("请选择您的区");
			qID=listVo.getMainID();
			dis2=listVo.getDistrictName();
			mAdapter.getList().clear();
			List<CityListVo> tempList = getCitys(qID);
			mAdapter.getList().addAll(tempList);
			mAdapter.notifyDataSetChanged();
			
		}else{
			Intent mintent = new Intent();  
			Bundle bundle = new Bundle();
			bundle.putString("qId", qID);
			bundle.putString("MainID", listVo.getMainID());
			// Names are joined without separators, so dis1 "A", dis2 "B" and the pick "C" give
			// "ABC"; qId carries the second-level id and MainID the final one.
			bundle.putString("DistrictName", dis1+dis2+listVo.getDistrictName());
			mintent.putExtras(bundle);  
			setResult(RESULT_OK,mintent);  
			finish();  
		}
	}
}
