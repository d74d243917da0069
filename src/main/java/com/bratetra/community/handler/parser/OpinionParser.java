/*
 * Submits an opinion through OpinionRequest and reports success as a Boolean, sending failures to
 * the inherited handler or exception listener.
 */
package com.bratetra.community.handler.parser;

import android.annotation.SuppressLint;
import android.os.Message;

import com.bratetra.community.handler.request.OpinionRequest;
import com.bratetra.community.vo.OpinionsInfoVo;

import org.json.JSONObject;

public class OpinionParser extends BaseDataParser {

	@SuppressLint("UseValueOf")
	public Boolean opinionAdd(OpinionsInfoVo vo){
		OpinionRequest request = new OpinionRequest();
		// Starts false, so a failure Code or an exception leaves it false. Only a "0000" reply
		// sets it true, and the returned value is never null.
		Boolean result = new Boolean("false");
		
		try
		{
			String JsonStr =request.opinionAdd(vo);
			JSONObject object = new JSONObject(JsonStr);
			if (object.getString("Code").equals("0000")) {
				result = true;
			}else {
				String message = object.getString("Msg");
				Message msg = mHandler.obtainMessage(10001);
				msg.getData().putString("message", message);
				mHandler.sendMessage(msg);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return result;
	}
}
