/*
 * Groups the payment calls for Alipay, WeChat Pay and the CMBPay path. The order-confirm calls
 * send order and room ids, orderSuccess reports the client-side result string, and payTypeInfo
 * lists the available payment methods. Every method posts a map to a fixed path under
 * Constant.Url.HOST and returns the server's raw text, and no state is shared between them.
 */
package com.bratetra.community.handler.request.pay;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

public class AlipayRequest implements BaseRequest {
    /*
* 获取支付宝下单
* */
    public String payOrderInfo(String oID,String rID) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderID", oID);
        map.put("roomID", rID);
        String URL = Constant.Url.HOST + "/AiPay/OrderConfirm";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
    * 支付成功确认
    * */
    public String orderSuccess(String result) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // The payment client's result string is forwarded whole under the result key, without
        // parsing, for the server to confirm.
        map.put("result", result);
        String URL = Constant.Url.HOST + "/AiPay/OrderSure";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
* 获取商品的支付方式
* */
    public String payTypeInfo() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        String token = prefs.getString("token");
        String URL = Constant.Url.HOST + "/PayInfo/PayInfo";
        // Unlike the other methods, this one passes the token read from preferences as the third
        // argument instead of true. A missing token is passed on as whatever getString returns.
        String strJson = GetResResult.getResForPostSimple(URL, map,token);
        return strJson;
    }

    /*
    * 获取微信支付信息
    *
    * */
    public String payWxInfos(String rID) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // Only rID is sent, under the lowercase key id. payWxInfos and wxOrderInfos differ only in
        // their path.
        map.put("id", rID);
        String URL = Constant.Url.HOST + "/WxPay/PayOrder";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
* 微信下单
* */
    public String wxOrderInfos(String rID) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", rID);
        String URL = Constant.Url.HOST + "/WxPay/OrderConfirm";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
* 获取招商银行下单
* */
    public String payYwtOrderInfo(String orderID,String roomID) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderID", orderID);
        map.put("roomID", roomID);
        String URL = Constant.Url.HOST + "/CMBPay/OrderConfirm";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
}
