/*
 * Fetches a page of the user's store collection and deletes entries from it, turning each JSON
 * reply into value objects or a Boolean. Both methods build a fresh StoreCollRequest, read "Code",
 * and treat "0000" as success. Any other code posts the reply's "Msg" through the inherited
 * mHandler as message 10001 under key "message". Any exception, including a missing JSON key, is
 * printed and passed to the inherited mExceptionListener, and the caller gets null or false.
 */
package com.bratetra.community.handler.parser;

import android.os.Message;

import com.bratetra.community.handler.request.StoreCollRequest;
import com.bratetra.community.vo.StoreCollVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreCollParser extends BaseDataParser{
	
	/**店铺收藏
	 */
	public List<StoreCollVo> getStoreColl(int curPage,String lat,String lng) {
		
		// getStoreColl returns null on a non-"0000" code, on an exception and on an empty
		// "StoreColl" array, so an empty page and a failure look the same to the caller.
		StoreCollRequest storeRequest = new StoreCollRequest();

		JSONObject jsonObject;
		try {
			String result = storeRequest.getStoreColl(curPage,lat,lng);
			jsonObject = new JSONObject(result);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {
				jsonObject = jsonObject.getJSONObject("Obj");
				JSONArray hotAdvArray = jsonObject.getJSONArray("StoreColl");
				int counts = hotAdvArray.length();
				if (counts > 0) {
					List<StoreCollVo> storeCollList = new ArrayList<StoreCollVo>();
					JSONObject jObject;
					for (int i = 0; i < counts; i++) {
						jObject = hotAdvArray.getJSONObject(i);
						StoreCollVo storeBean = new StoreCollVo();
						// Every key is read with a strict getter, so one store missing any key
						// throws and discards the whole page instead of returning a partial list.
						storeBean.setDistance(jObject.getInt("Distance"));
						storeBean.setHot(jObject.getString("Hot"));
						storeBean.setName(jObject.getString("Name"));
						storeBean.setStoreImg(jObject.getString("StoreImg"));
						storeBean.setMainId(jObject.getString("MainId"));
						storeBean.setOnlineOrder(jObject.getBoolean("OnlineOrder"));
						JSONArray tipArray = jObject.getJSONArray("Tip");
						String[] tip=new String[tipArray.length()];
						for (int j = 0; j < tipArray.length(); j++) {
							tip[j]=tipArray.getString(j);
						}
						storeBean.setTip(tip);
						storeBean.setInfo(jObject.getString("Info"));
						storeCollList.add(storeBean);
					}
					return storeCollList;
				}
			} else {
				String msg = jsonObject.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);

			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;

	}
	
	/**删除店铺收藏
	 */
	public Boolean delStoreColl (String mainID) {

		StoreCollRequest storeCollRequest = new StoreCollRequest();

		JSONObject jsonObject;
		// Starts false and is set to true only on "0000", so error replies and exceptions both
		// fall through to the final return of false.
		Boolean result1 = new Boolean("false");
		try {
			String result = storeCollRequest.delStoreColl(mainID);
			jsonObject = new JSONObject(result);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {
				
				result1 = true;
				return result1;
				
			} else {
				String msg = jsonObject.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);

			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return result1;

	}

}
