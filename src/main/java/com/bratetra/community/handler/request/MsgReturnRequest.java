/*
 * Posts a user's feedback text and phone number to the MsgReturnAdd endpoint and returns the
 * response string.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

public class MsgReturnRequest implements BaseRequest {

    //添加用户反馈
    public String addMsgReturn(String content,String phone) throws Exception {
        Map<String,String> map = new HashMap<String,String>();
        map.put("UserPhone",phone);
        // The keys are the posted field names, so "Massage" must keep its spelling.
        map.put("Massage",content);

        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/MsgReturn/MsgReturnAdd",map,true);
    }
}
