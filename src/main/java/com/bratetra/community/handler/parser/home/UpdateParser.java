/*
 * Asks UpdateRequest for the version details of the given package name and copies VersionID,
 * IsForceUpdate, ResourceUrl and UpdateInfo from Obj.VersionInfo into an UpdateInfo. A null reply
 * returns null. A Code other than "0000" posts Msg to mHandler as message 10001 and returns the
 * empty UpdateInfo. An exception is printed, passed to mExceptionListener and returns the
 * UpdateInfo, possibly partly filled.
 */
package com.bratetra.community.handler.parser.home;

import android.os.Message;

import com.bratetra.community.handler.parser.BaseDataParser;
import com.bratetra.community.handler.request.home.UpdateRequest;
import com.bratetra.community.vo.home.UpdateInfo;

import org.json.JSONObject;

public class UpdateParser extends BaseDataParser{
	public UpdateInfo getUpdateInfo(String apkPageName){
		UpdateRequest request=new UpdateRequest();
		UpdateInfo updateInfo = new UpdateInfo();
		try {
		  	String json=request.getUpdateInfoR(apkPageName);
		  	if(json==null){
		  		// Null is the only result that marks an absent reply, so callers must check for it
		  		// before reading any field.
		  		updateInfo = null;
		  	}else{
			  	JSONObject obj=new JSONObject(json);
			  	System.out.println("json:====="+json);
			  	String code=obj.getString("Code");
				if(code.equals("0000")){
					JSONObject ob=obj.getJSONObject("Obj");
					JSONObject versionInforObj = ob.getJSONObject("VersionInfo");
					updateInfo.setVersionID(versionInforObj.getString("VersionID"));
					updateInfo.setIsForceUpdate(versionInforObj.getString("IsForceUpdate"));
					updateInfo.setResourceUrl(versionInforObj.getString("ResourceUrl"));
					updateInfo.setUpdateInfo(versionInforObj.getString("UpdateInfo"));
				}else{
					String msg=obj.getString("Msg");
					Message message=mHandler.obtainMessage(10001);
		      		message.getData().putString("message", msg);
		      		mHandler.sendMessage(message);
	      		}
		  		}
			}catch(Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
			}
		return updateInfo;
			
	}

}
