/*
 * Sends content and UserPhone through MsgReturnRequest and returns true only when Code is "0000".
 * Otherwise the response Msg is posted to mHandler as message 10001 under the key "message".
 * Exceptions go to mExceptionListener.onError, and both of these cases return false.
 */
package com.bratetra.community.handler.parser;

import android.os.Bundle;
import android.os.Message;

import com.bratetra.community.handler.request.MsgReturnRequest;

import org.json.JSONObject;

public class MsgReturnParser extends BaseDataParser {

	public Boolean addMsgReturn(String content,String UserPhone) {
		MsgReturnRequest request = new MsgReturnRequest();
		Boolean bl=new Boolean("false");
		try {
			String json = request.addMsgReturn(content,UserPhone);
			JSONObject obj = new JSONObject(json);

			String code = obj.getString("Code");
			if (code.equals("0000")) {
				bl=true;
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
		return bl;
	}

}
