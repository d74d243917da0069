/*
 * Sends an add-or-edit address request with the given contact, address, area, default flag and id,
 * and returns true only when the reply's "Code" is "0000". Other codes post "Msg" to the inherited
 * mHandler as message 10001. Exceptions go to mExceptionListener. Both of these cases return
 * false.
 */
package com.bratetra.community.handler.parser.cart;

import android.os.Message;

import com.bratetra.community.handler.parser.BaseDataParser;
import com.bratetra.community.handler.request.cart.AddressRequest;

import org.json.JSONObject;

public class AddressParser extends BaseDataParser {

	public Boolean getAdsAddorEdit(String nameStr, String telStr,
			String addresStr, String areaStr, String isDefault,String id) {

		AddressRequest request = new AddressRequest();

		JSONObject jsonObject;
		try {
			String result = request.gAdsAddorEdit(nameStr, telStr, addresStr, areaStr, isDefault,id);
			jsonObject = new JSONObject(result);
			System.out.println("json:====="+result);
			String code = jsonObject.getString("Code");
			if (code.equals("0000")) {
				return true;
			} else {
				String msg = jsonObject.getString("Msg");
				Message message = mHandler
						.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);

			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}

		return false;
	}
}
