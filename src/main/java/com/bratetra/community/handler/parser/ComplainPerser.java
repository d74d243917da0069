/*
 * Wraps ComplainRequest calls for complaints: listing them by page, loading one complaint's
 * details, confirming one as handled and adding a new one. Each reply is parsed the same way: Code
 * "0000" means success with the data under Obj. Any other code posts Msg to mHandler as message
 * 10001 under the key "message", and exceptions go to mExceptionListener. The two readers return
 * null on failure, while the two actions return Boolean false.
 */
package com.bratetra.community.handler.parser;

import android.annotation.SuppressLint;
import android.os.Message;

import com.bratetra.community.handler.request.ComplainRequest;
import com.bratetra.community.vo.CommplainVo;
import com.bratetra.community.vo.ComplainInfo;
import com.bratetra.community.vo.ComplainInfoAddVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainPerser extends BaseDataParser {

	/**
	 * 获取投诉列表
	 */
	public List<CommplainVo> getComplainList(int page) {

		ComplainRequest complainRequest = new ComplainRequest();

		try {
			// page is passed to the request unchanged. An empty Complaints array returns null, the
			// same as a failure, so a caller paging forward cannot tell the end of the list from
			// an error.
			String requsetResult = complainRequest.getComplainList(page);

			JSONObject jsonObject = new JSONObject(requsetResult);

			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {
				jsonObject = jsonObject.getJSONObject("Obj");
				JSONArray array = jsonObject
						.getJSONArray("Complaints");
				int totalNum = array.length();
				if (totalNum > 0) {
					List<CommplainVo> list = new ArrayList<CommplainVo>();

					for (int i = 0; i < totalNum; i++) {

						JSONObject detailJSONObject = array.getJSONObject(i);
						CommplainVo vo = new CommplainVo();
						vo.setMainId(detailJSONObject
								.getString("MainId"));
						vo.setCreateTime(detailJSONObject
								.getString("CreateTime"));
						vo.setItemId(detailJSONObject
								.getString("ItemId"));
						vo.setDescription(detailJSONObject
								.getString("Description"));
						vo.setState(detailJSONObject.getString("State"));

						list.add(vo);
					}
					return list;
				}
			} else {
				String errorstr = jsonObject.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message",
						errorstr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return null;
	}

	/**
	 * 获取投诉详情数据
	 */
	public ComplainInfo getComplainInfo(String complaintId) {

		ComplainRequest complainRequest = new ComplainRequest();
		try {
			// Details sit one level deeper, at Obj.ComplaintInfo; every key read below must be
			// present, or getString throws and the method returns null.
			String requestResult = complainRequest
					.ComplainInfo(complaintId);
			JSONObject jsonObject = new JSONObject(requestResult);

			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {
				jsonObject = jsonObject.getJSONObject("Obj");
				jsonObject = jsonObject
						.getJSONObject("ComplaintInfo");
				ComplainInfo info = new ComplainInfo();
				info.setMainId(jsonObject.getString("MainId"));
				info.setCreateTime(jsonObject.getString("CreateTime"));
				info.setItemId(jsonObject.getString("ItemId"));
				info.setDescription(jsonObject.getString("Description"));
				info.setState(jsonObject.getString("State"));
				info.setCloseTimeStr(jsonObject
						.getString("CloseTimeStr"));
				info.setCommunity(jsonObject.getString("Community"));
				info.setEvaluation(jsonObject.getString("Evaluation"));
				info.setCompletionTimeStr(jsonObject
						.getString("CompletionTimeStr"));
				info.setContactPhone(jsonObject
						.getString("ContactPhone"));
				info.setContactName(jsonObject.getString("ContactName"));
				info.setProcessingTimeStr(jsonObject
						.getString("ProcessingTimeStr"));
				// Imgs is copied into a String array of the same length and order; an empty Imgs
				// array gives a zero-length array, not null.
				JSONArray array = jsonObject.getJSONArray("Imgs");
				String[] imgs = new String[array.length()];
				for (int i = 0; i < imgs.length; i++) {
					imgs[i] = array.getString(i);
				}
				info.setImgs(imgs);

				return info;
			} else {
				String errorstr = jsonObject.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message",
						errorstr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}

	/**
	 * 确认投诉已处理
	 *
	 * @param complaintId
	 * @return
	 */
	@SuppressLint("UseValueOf")
	public Boolean setComplaintOK(String complaintId) {

		ComplainRequest complainRequest = new ComplainRequest();
		// Starts false and turns true only on a 0000 code, so a server error and an exception both
		// return false; the result is never null.
		Boolean rolb = new Boolean("false");
		try {
			String requestResult = complainRequest
					.setComplaintOK(complaintId);
			JSONObject jsonObject = new JSONObject(requestResult);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {

				rolb = true;

			} else {
				String errorstr = jsonObject.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message",
						errorstr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return rolb;
	}

	/**
	 * 添加投诉
	 */
	@SuppressLint("UseValueOf")
	public Boolean complainAdd(ComplainInfoAddVo bean)  {

		ComplainRequest complainRequest = new ComplainRequest();
		// Same contract as setComplaintOK: true only when the server answers 0000, otherwise false
		// after the error has been reported through the handler or the listener.
		Boolean rolb = new Boolean("false");
		try {
			String requsetResult = complainRequest.complainAdd(bean);

			JSONObject jsonObject = new JSONObject(requsetResult);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {
				rolb = true;
			} else {
				String errorstr = jsonObject.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message",
						errorstr);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return rolb;
	}

}
