/*
 * Submits a community application through ApplyCommrequest and reduces the JSON reply to a
 * Boolean. It returns true only when Code is "0000"; for any other Code, Msg is posted to mHandler
 * as message 10001.
 */
package com.bratetra.community.handler.parser.home;

import android.os.Message;

import com.bratetra.community.handler.parser.BaseDataParser;
import com.bratetra.community.handler.request.home.ApplyCommrequest;

import org.json.JSONObject;

public class ApplyCommParser extends BaseDataParser {
	public  Boolean ApplyComm(String city,String county,String propertyTel,String nameInfo,String address){
		ApplyCommrequest request=new ApplyCommrequest();
		try{
			String json=request.ApplyComm(city,county,propertyTel,nameInfo,address);
			JSONObject obj=new JSONObject(json);
			System.out.println("json:====="+json);
			String code=obj.getString("Code");
			if (code.equals("0000")) {
				return true;
			}else{
				String msg=obj.getString("Msg");
				Message message=mHandler.obtainMessage(10001);
	      		message.getData().putString("message", msg);
	      		mHandler.sendMessage(message);
      		}
			
		}catch(Exception e){
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		// Reached for a non-"0000" Code or after any exception, such as a missing Code or Msg key,
		// so false cannot tell those cases apart.
		return false;
	}

}
