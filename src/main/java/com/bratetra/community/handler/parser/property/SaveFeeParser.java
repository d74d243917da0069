/*
 * Fetches the prepay offers for one room and sorts them by PreId into a single SaveFeePageVo. The
 * reply's Info array is read once: PreId 101101 builds a SaveFeeDX with an item list, 101102 a
 * SaveFeeDuoX with an item list, and 101103 a SaveFeeZh whose Info is a plain string. A code other
 * than "0000" sends Msg to mHandler as message 10001 and returns null.
 */
package com.bratetra.community.handler.parser.property;

import android.os.Bundle;
import android.os.Message;

import com.bratetra.community.handler.parser.BaseDataParser;
import com.bratetra.community.handler.request.property.SaveFeeRequest;
import com.bratetra.community.vo.property.DuoXItem;
import com.bratetra.community.vo.property.DxItem;
import com.bratetra.community.vo.property.SaveFeeDX;
import com.bratetra.community.vo.property.SaveFeeDuoX;
import com.bratetra.community.vo.property.SaveFeePageVo;
import com.bratetra.community.vo.property.SaveFeeZh;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 存费有礼
 */
public class SaveFeeParser extends BaseDataParser {

	/**
	 * 存费有礼
	 * @param roomId 房屋id
     */
	public SaveFeePageVo getSaveFeeInfo(String roomId){
		// Created before the request, so a "0000" reply with an empty Info array still returns
		// this object with no offer set, rather than null.
		SaveFeePageVo baseVo=new SaveFeePageVo();
		SaveFeeRequest  request=new SaveFeeRequest();
		try {
			String json=request.getSaveFeeInfo(roomId);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				JSONObject jsonObject=obj.getJSONObject("Obj");
				JSONArray array=jsonObject.getJSONArray("Info");
				int count=array.length();
				if(count>0) {
					for (int i = 0; i < count; i++) {
						JSONObject subObj=array.getJSONObject(i);
						String preID = subObj.getString("PreId"); //福利id
						String feeName=subObj.getString("FeeName");//费用名称
						int paymentType=subObj.getInt("PayMentType");   //存费方式
						// Any PreId other than the three checked here is skipped; if one repeats,
						// the later entry replaces the earlier through the setter.
						if(preID.equals("101101")){
							SaveFeeDX vo = new SaveFeeDX();
							vo.setPreId(preID);
							vo.setFeeName(feeName);
							vo.setPayMentType(paymentType);
							JSONArray itemArray=subObj.getJSONArray("Info");
							int countItem=itemArray.length();
							if(countItem>0) {
								// Items are appended to the list that vo.getInfo() returns; no
								// setter is called.
								List<DxItem> list = vo.getInfo();
								for(int j=0;j<countItem;j++){
									JSONObject subObjItem=itemArray.getJSONObject(j);
									DxItem item=new DxItem();
									item.setFeeId(subObjItem.getString("FeeId"));
									item.setFeeName(subObjItem.getString("FeeName"));
									item.setMath(subObjItem.getDouble("Math"));
									item.setPaymentId(subObjItem.getString("PaymentId"));
									list.add(item);
								}
							}
							baseVo.setFeeDX(vo);
						}else if(preID.equals("101102")){
							SaveFeeDuoX vo = new SaveFeeDuoX();
							vo.setPreId(preID);
							vo.setFeeName(feeName);
							vo.setPayMentType(paymentType);
							JSONArray itemArray=subObj.getJSONArray("Info");
							int countItem=itemArray.length();
							if(countItem>0) {
								List<DuoXItem> list = vo.getInfo();
								for(int j=0;j<countItem;j++){
									JSONObject subObjItem=itemArray.getJSONObject(j);
									DuoXItem item=new DuoXItem();
									item.setFeeName(subObjItem.getString("FeeName"));
									item.setPaymentId(subObjItem.getString("PaymentId"));
									list.add(item);
								}
							}
							baseVo.setFeeDuoX(vo);
						}else if(preID.equals("101103")){
							SaveFeeZh vo = new SaveFeeZh();
							vo.setPreId(preID);
							vo.setFeeName(feeName);
							vo.setPayMentType(paymentType);
							// Here the same key Info is read as a string, not as an array.
							vo.setInfo(subObj.getString("Info"));
							baseVo.setFeeZh(vo);
						}
					}
				}
				return baseVo;
			} else {
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				Bundle bundle = message.getData();
				bundle.putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			// An exception in the middle of the loop drops the partly filled baseVo and the method
			// returns null.
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
}
