/*
 * Wraps three MyInfoRequest calls that share one pattern: the raw JSON is printed, Code must equal
 * "0000", and Obj is read directly as a nested JSONObject instead of being parsed again from a
 * string. On success a filled UserVo or RepairsVo is returned. Otherwise the response Msg is
 * posted to mHandler as message 10001 under the key "message" and null is returned. Any exception
 * is passed to mExceptionListener.onError before returning null.
 */
package com.bratetra.community.handler.parser;

import android.os.Bundle;
import android.os.Message;

import com.bratetra.community.handler.request.MyInfoRequest;
import com.bratetra.community.vo.CertifiedRoomVo;
import com.bratetra.community.vo.UserVo;
import com.bratetra.community.vo.home.RepairsVo;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInfoParser extends BaseDataParser {

	/**
	 * Passes the token to getUserInfo; all profile and room keys use getString, so one missing key
	 * sends the exception to the listener and returns null, dropping any rooms already added.
	 */
	public UserVo getmyInfo(String token) {
		MyInfoRequest request = new MyInfoRequest();
		UserVo user = null;
		try {
			String json = request.getUserInfo(token);
			JSONObject obj = new JSONObject(json);
			System.out.println("json============" + json);
			String code = obj.getString("Code");
			if (code.equals("0000")) {

				// 获取集合数据
				user = new UserVo();
				JSONObject jsonObject = obj.getJSONObject("Obj");
				JSONObject subjObject = jsonObject.getJSONObject("MyInfo");
				user.setHeadImg(subjObject.getString("HeadImg"));
				user.setUserName(subjObject.getString("UserName"));
				user.setUserPhone(subjObject.getString("UserPhone"));
				user.setTrueName(subjObject.getString("TrueName"));

				// CertifiedRooms

				JSONArray array = subjObject.getJSONArray("CertifiedRoomInfos");
				// With zero rooms the loop is skipped, and the user is returned with no rooms
				// added here.
				int count = array.length();
				if (count > 0) {
					JSONObject subObj = null;
					for (int i = 0; i < count; i++) {
						subObj = array.getJSONObject(i);
						CertifiedRoomVo bean = new CertifiedRoomVo();
						bean.setRoomInfoId(subObj.getString("RoomInfoId"));
						bean.setRoomInfoName(subObj.getString("RoomInfoName"));
						bean.setOwner(subObj.getString("Owner"));
						bean.setGroupId(subObj.getString("GroupId"));

						// Rooms are appended in response order to the list that UserVo returns
						// from getCertifiedRoomInfos.
						user.getCertifiedRoomInfos().add(bean);
					}
				}
				return user;
			} else {
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				Bundle data = message.getData();
				data.putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}

	/* 获取是否开通报修功能 */
	public RepairsVo getRepairs() {
		MyInfoRequest request = new MyInfoRequest();
		RepairsVo mRepairsVo = null;
		try {
			String json = request.getIsRepairs();
			JSONObject obj = new JSONObject(json);
			System.out.println("json============" + json);
			String code = obj.getString("Code");
			if (code.equals("0000")) {

				// 获取集合数据
				mRepairsVo = new RepairsVo();
				JSONObject jsonObject = obj.getJSONObject("Obj");
				// Result, Url and MyUrl are all required; if any is missing, the partly filled
				// RepairsVo is discarded and null is returned.
				mRepairsVo.setResult(jsonObject.getString("Result"));
				mRepairsVo.setUrl(jsonObject.getString("Url"));
				mRepairsVo.setMyUrl(jsonObject.getString("MyUrl"));
				return mRepairsVo;
			} else {
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				Bundle data = message.getData();
				data.putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}

	/** 是否有绑定的房间 */
	public RepairsVo getRoomCerti(String tName, String tTel) {
		// Sends tName and tTel to getRepairNew and reads only Result, so Url and MyUrl on the
		// returned RepairsVo are left unset by this method.
		MyInfoRequest request = new MyInfoRequest();

		RepairsVo mRepairsVo = null;
		try {
			String json = request.getRepairNew(tName, tTel);
			JSONObject obj = new JSONObject(json);
			System.out.println("json============" + json);
			String code = obj.getString("Code");
			if (code.equals("0000")) {

				// 获取集合数据
				mRepairsVo = new RepairsVo();
				JSONObject jsonObject = obj.getJSONObject("Obj");
				mRepairsVo.setResult(jsonObject.getString("Result"));
				return mRepairsVo;
			} else {
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				Bundle data = message.getData();
				data.putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}

}
