/*
 * Turns account replies from PersonalRequest into results for the caller: the profile with its
 * certified rooms, head image and nickname updates, a password change and the URL for the user's
 * own posts. Each method sends one request, parses the JSON reply and checks Code. On a failure
 * code it posts message 10001 on the inherited mHandler, with the server's Msg under "message".
 * Any exception is printed and goes to the inherited mExceptionListener. Methods returning objects
 * give null on failure, while the Boolean methods give false.
 */
package com.bratetra.community.handler.parser.personal;

import android.os.Message;

import com.bratetra.community.handler.parser.BaseDataParser;
import com.bratetra.community.handler.request.personal.PersonalRequest;
import com.bratetra.community.vo.MyPublishVo;
import com.bratetra.community.vo.RoomVo;
import com.bratetra.community.vo.UserInfoVo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalParser extends BaseDataParser {
	/**
	 * 请求个人信息
	 * @return
	 */
	public UserInfoVo getUserInfo(){
		PersonalRequest request=new PersonalRequest();
		try {
			String json=request.getUserInfo();
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){
				
				JSONObject jsonObject=obj.getJSONObject("Obj");
				JSONObject subObj=jsonObject.getJSONObject("MyInfo");
				UserInfoVo vo=new UserInfoVo();
				vo.setHeadImg(subObj.getString("HeadImg"));
				vo.setTrueName(subObj.getString("TrueName"));
				vo.setUserPhone(subObj.getString("UserPhone"));
				vo.setUserName(subObj.getString("UserName"));
				// CertifiedRoomInfos must be present even when empty, because a missing array
				// throws and the whole profile is lost.
				JSONArray roomArray=subObj.getJSONArray("CertifiedRoomInfos");
				int count=roomArray.length();
				// The count check only skips the loop, so an empty array still returns the profile
				// with no rooms added.
				if(count>0){
					for(int i=0;i<count;i++){
						RoomVo item=new RoomVo();
						JSONObject itemObj=roomArray.getJSONObject(i);
						item.setOwner(itemObj.getString("Owner"));
						item.setRoomInfoId(itemObj.getString("RoomInfoId"));
						item.setRoomInfoName(itemObj.getString("RoomInfoName"));
						item.setGroupId(itemObj.getString("GroupId"));
						
						// Rooms are appended in array order to the list held by the profile object
						// itself; no separate list is built here.
						vo.getRoomList().add(item);
					}
				}
				
				return vo;
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);//呼唤主界面的handler
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
	
	/**
	 * 修改用户头像信息
	 * @param pathUrl
	 * @return
	 */
	public Boolean editUserHeadImg(String pathUrl){
		PersonalRequest request=new PersonalRequest();
		try {
			String json=request.editUserHeadImg(pathUrl);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){				
				return true;
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);//呼唤主界面的handler
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		// The Boolean result is never null. It is true only on the success code and false for a
		// server failure or any exception.
		return false;
	}
	
	
	/**
	 * 修改密码
	 * @param oldpwd
	 * @param newpwd
	 * @return
	 */
	public Boolean changePwd(String oldpwd,String newpwd){
		PersonalRequest request=new PersonalRequest();
		try {
			String json=request.changePwd(oldpwd, newpwd);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			// Unlike the other methods in this file, success here is Code "0001", so a reply of
			// "0000" posts its Msg and returns false.
			if(code.equals("0001")){				
				return true;
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);//呼唤主界面的handler
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return false;
	}
	
	/**
	 * 修改昵称
	 * @param nickName
	 * @return
	 */
	public Boolean resetNickName(String nickName){
		PersonalRequest request=new PersonalRequest();
		try {
			String json=request.resetNickname(nickName);
			JSONObject obj=new JSONObject(json);
			String code=obj.getString("Code");
			if(code.equals("0000")){				
				return true;
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);//呼唤主界面的handler
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return false;
	}
	
	/**
	 * 请求我的发布
	 * @return
	 */
	public MyPublishVo getMyPublish(){
		PersonalRequest request=new PersonalRequest();
		// publishVo is made before the request, but a failure returns null, not this empty
		// instance.
		MyPublishVo publishVo=new MyPublishVo();
		try {
			String json=request.getMyPublish();
			JSONObject obj=new JSONObject(json);
			
			String code=obj.getString("Code");
			if(code.equals("0000")){				
				JSONObject jsonObject=obj.getJSONObject("Obj");
				
				// Only Url is taken from Obj, and other members of the reply are ignored.
				publishVo.setUrl(jsonObject.getString("Url"));
				
				return publishVo;
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);//呼唤主界面的handler
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
}
