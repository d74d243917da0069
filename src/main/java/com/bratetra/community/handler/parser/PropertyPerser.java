/*
 * Loads a property's information and its evaluation result through PropertyRequest, following the
 * shared reply rule. A Code of "0000" is success. Any other Code posts Msg to mHandler as message
 * 10001, and exceptions go to mExceptionListener. On failure the info method returns null and the
 * evaluation method returns false.
 */
package com.bratetra.community.handler.parser;

import android.os.Message;

import com.bratetra.community.handler.request.PropertyRequest;
import com.bratetra.community.vo.PropertyInfoVo;

import org.json.JSONObject;

public class PropertyPerser extends BaseDataParser {
	public PropertyInfoVo getPropertyInfo(String projectID)
	{
		PropertyRequest request = new PropertyRequest();
		try {
			String JSONStr = request.getPropertyInfo(projectID);
			JSONObject obj = new JSONObject(JSONStr);
			if(obj.getString("Code").equals("0000"))
			{
				// All ten fields are required strings under Obj.PropertyInfo. One missing key
				// sends the whole reply to the catch, and the method returns null.
				JSONObject subObj = obj.getJSONObject("Obj").getJSONObject("PropertyInfo");
				PropertyInfoVo vo = new PropertyInfoVo();
				vo.setServiceInfo(subObj.getString("ServiceInfo"));
				vo.setName(subObj.getString("Name"));
				vo.setShortName(subObj.getString("ShortName"));
				vo.setGoodCount(subObj.getString("GoodCount"));
				vo.setContractTel(subObj.getString("ContractTel"));
				vo.setComplaintsTel(subObj.getString("ComplaintsTel"));
				vo.setRepairTel(subObj.getString("RepairTel"));
				vo.setCooperationTel(subObj.getString("CooperationTel"));
				vo.setCompanyInfo(subObj.getString("CompanyInfo"));
				vo.setImg(subObj.getString("Img"));
				return vo;
			}else
			{
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
	
	/**
	 * Only the Code matters here: true on "0000", false otherwise, with no payload read.
	 */
	public Boolean getPropertyEval(String projectID)
	{
		PropertyRequest request = new PropertyRequest();
		try{
			String JSONStr = request.getpropertyEval(projectID);
			JSONObject obj = new JSONObject(JSONStr);
			if(obj.getString("Code").equals("0000"))
			{
				return true;
			}else
			{
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch(Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return false;
	}
}
