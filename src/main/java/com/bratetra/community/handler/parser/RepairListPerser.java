/*
 * Lists repair requests and repair types, reads one repair's detail, confirms a repair and submits
 * a new one, all through RepairRequest. Each reply's Code is compared with "0000". Any other Code
 * posts Msg to mHandler as message 10001, and any exception is printed and passed to
 * mExceptionListener. The list and detail methods then return null, and the Boolean methods return
 * false from a result that starts false.
 */
package com.bratetra.community.handler.parser;

import android.annotation.SuppressLint;
import android.os.Message;

import com.bratetra.community.handler.request.RepairRequest;
import com.bratetra.community.vo.CommonTypeVo;
import com.bratetra.community.vo.RepairAddInfo;
import com.bratetra.community.vo.RepairDetail;
import com.bratetra.community.vo.RepairVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The suppression covers the new Boolean("false") calls in setDetailSayYes and repairAdd.
 */
@SuppressLint("UseValueOf")
public class RepairListPerser extends BaseDataParser{
	/**
	 * Reads Obj.RepairList for one page and room. MainID and ServHandleType arrive as strings and
	 * are parsed, so a MainID of "42" becomes 42L. A non-numeric value throws
	 * NumberFormatException, which the catch reports, and the whole page is discarded with a null
	 * result.
	 */
	public List<RepairVo> getRepairList(int page,String roomID) {
		RepairRequest request = new RepairRequest();
		try {
			String JSONStr = request.getRepairList(page, roomID);
			 JSONObject obj = new JSONObject(JSONStr);
			 String code = obj.getString("Code");
			if (code.equals("0000")) {
				JSONObject jsonObject = obj.getJSONObject("Obj");
				JSONArray array= jsonObject.getJSONArray("RepairList"); 
				int count= array.length(); 
				// An empty RepairList gives null, the same result as a failure.
				if(count>0)
				{
					List<RepairVo> list = new ArrayList<RepairVo>();
					for(int i=0;i<count;i++)
					{
						JSONObject subObj = array.getJSONObject(i);
						RepairVo vo = new RepairVo();
						vo.setMainID(Long.parseLong(subObj.getString("MainID")));
						vo.setCommitTime(subObj.getString("CommitTime"));
						vo.setServHandleType(Integer.parseInt(subObj.getString("ServHandleType")));
						vo.setTitle(subObj.getString("Title"));
						vo.setWordDes(subObj.getString("WordDes"));
						vo.setServiceOrder(subObj.getString("ServiceOrder"));
						
						list.add(vo);
					}
					return list;
				}
				

			} else {
				String message = obj.getString("Msg");
				Message msg = mHandler
						.obtainMessage(10001);
				msg.getData().putString("message", message);
				mHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return null;
	}
	/**
	 * Reads Obj.RepairInfo. Unlike the list parse, MainID stays a string and ServHandleType is
	 * read with getInt, which takes a JSON number or a numeric string.
	 */
	public RepairDetail getDetailByID(long mainID){
		RepairRequest request =new RepairRequest();
		try{
			String JSONStr = request.getDetailByID(mainID);
			JSONObject obj = new JSONObject(JSONStr);
			if(obj.getString("Code").equals("0000")){
				JSONObject subObj =obj.getJSONObject("Obj").getJSONObject("RepairInfo");
				RepairDetail detail = new RepairDetail();
				detail.setMainID(subObj.getString("MainID"));
				detail.setCommitTime(subObj.getString("CommitTime"));
				detail.setHandleTime(subObj.getString("HandleTime"));
				detail.setEndTime(subObj.getString("EndTime"));
				detail.setContractPeople(subObj.getString("ContractPeople"));
				detail.setContractTel(subObj.getString("ContractTel"));
				// optInt accepts a number or a numeric string. A null or empty Evaluation, for
				// example on a request not yet rated, gives -1, the value for not yet rated.
				detail.setEvaluation(subObj.optInt("Evaluation", -1));
				detail.setServHandleType(subObj.getInt("ServHandleType"));
				detail.setCommunityName(subObj.getString("CommunityName"));
				detail.setWordDes(subObj.getString("WordDes"));
				detail.setServiceTypeName(subObj.getString("ServiceTypeName"));
				detail.setImgDes(subObj.getString("ImgDes"));
				detail.setServiceOrder(subObj.getString("ServiceOrder"));
				return detail;
			} else {
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch (Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
		
	}
	/**
	 * Sends the confirmation for mainID. Only the reply Code decides the result.
	 */
	public Boolean setDetailSayYes(long mainID){
		RepairRequest request =new RepairRequest();
		Boolean result =new Boolean("false");
		try{
			String JSONStr = request.setDetailSayYes(mainID);
			JSONObject obj =new JSONObject(JSONStr);
			if(obj.getString("Code").equals("0000")){
				result = true;
			}else{
				String msg =obj.getString("Msg");
				Message message =mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		}catch(Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return result;
		
	}
	/**
	 * Reads Obj.TypeList into MainID and NameInfo pairs. An empty list, a failure Code or a
	 * missing key all yield null.
	 */
	public List<CommonTypeVo> getRepairTypeList() {
		
		RepairRequest request = new RepairRequest();
		try {
			String JsonStr = request.getRepairTypeList();
			JSONObject object = new JSONObject(JsonStr);
			String code = object.getString("Code");
			if (code.equals("0000")) {
				JSONObject jsonObject = object.getJSONObject("Obj");
				JSONArray array = jsonObject.getJSONArray("TypeList");
				int count  = array.length();
				if (count > 0) {
					List<CommonTypeVo> list = new ArrayList<CommonTypeVo>();
					for (int i = 0; i < count; i++) {
						JSONObject subObj = array.getJSONObject(i);
						CommonTypeVo vo = new CommonTypeVo();
						vo.setMainID(subObj.getString("MainID"));
						vo.setNameInfo(subObj.getString("NameInfo"));
						list.add(vo);
					}
					return list;
				}
				

			} else {
				String message = object.getString("Msg");
				Message msg = mHandler
						.obtainMessage(10001);
				msg.getData().putString("message", message);
				mHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return null;
	}
	
	/**
	 * Submits a new repair from bean and returns true only when the reply Code is "0000".
	 */
	public Boolean repairAdd(RepairAddInfo bean)
	{
		RepairRequest request = new RepairRequest();
		Boolean result = new Boolean("false");
		try {
			String JSONStr = request.repairAdd(bean);
			JSONObject obj = new JSONObject(JSONStr);
			if (obj.getString("Code").equals("0000")) {
				result = true;
			} else {
				String message = obj.getString("Msg");
				Message msg = mHandler
						.obtainMessage(10001);
				msg.getData().putString("message", message);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return result;
		
	}
	
}
