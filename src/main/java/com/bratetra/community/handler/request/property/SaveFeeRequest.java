/*
 * Asks /Payment/GetPrepaidExpensesType for the prepaid fee types of one room and returns the raw
 * response. The matching save call is paySaveFee in OrderPayInfoRequest, which posts to
 * /Payment/PrepaidExpenses.
 */
package com.bratetra.community.handler.request.property;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:请求预缴费
 */
public class SaveFeeRequest implements BaseRequest {
    /*
* 获取预缴费信息
* */
    public String getSaveFeeInfo(String roomId) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("RoomId", roomId);
        String URL = Constant.Url.HOST + "/Payment/GetPrepaidExpensesType";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

}
