/*
 * Wraps the cart and shipping-address endpoints. Each method copies its arguments into a string
 * map under the server's field names, appends a fixed path to Constant.Url.HOST, posts through
 * GetResResult.getResForPostSimple with true as the last argument, and returns the response text
 * unchanged. No state is kept between calls, so the methods can be called in any order. Exceptions
 * from the network helper propagate to the caller. Adding or editing an address is handled by
 * AddressRequest instead.
 */
package com.bratetra.community.handler.request.cart;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:购物车请求
 */
public class CartRequest implements BaseRequest {
    /*
* 获取购物车列表
* */
    public String getcartList(String storeID) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("StoreID", storeID);
        String URL = Constant.Url.HOST + "/Car/CarList";
        String strJson = GetResResult.getResForPostSimple(URL, map, true);
        return strJson;
    }

    /*
    * 购物车中商品的加减
    * */
    public String gcarGoodAddorRemove(String mainID, String total) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // The caller's mainID is sent under GoodsID and total under GoodsCount, both as strings
        // with no range check, so only the server validates the count.
        map.put("GoodsID", mainID);
        map.put("GoodsCount", total);
        String URL = Constant.Url.HOST + "/Car/CarGoodAddOrRemove";
        String strJson = GetResResult.getResForPostSimple(URL, map, true);
        return strJson;
    }

    /*
* 订单确认/用于购物车
* */
    public String getOrderConfirm(String storeId, String formtype, String goodsIDs) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("StoreID", storeId);
        map.put("FromTo", formtype);
        // GoodsIDs is one string, so any joining of several goods ids must be done by the caller
        // before this call.
        map.put("GoodsIDs", goodsIDs);
        String URL = Constant.Url.HOST + "/OrderBaseInfo/OrderConfirm";
        String strJson = GetResResult.getResForPostSimple(URL, map, true);
        return strJson;
    }

    /*
    * 管理收货地址
    * */
    public String getManageAds() throws Exception {
        // The address list needs no parameters, but an empty map is still posted here, whereas
        // PersonalRequest.getUserInfo passes null.
        Map<String, String> map = new HashMap<String, String>();
        String URL = Constant.Url.HOST + "/Address/AdsList";
        String strJson = GetResResult.getResForPostSimple(URL, map, true);
        return strJson;
    }

    /*
    * 收货地址删除
    * */
    public String getAdsDelete(String adsId) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ID", adsId);
        String URL = Constant.Url.HOST + "/Address/AdsDel";
        String strJson = GetResResult.getResForPostSimple(URL, map, true);
        return strJson;
    }

    /*
    * 获取设为默认地址
    * */
    public String getAdsDefaults(String adsId) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ID", adsId);
        String URL = Constant.Url.HOST + "/Address/AdsDefault";
        String strJson = GetResResult.getResForPostSimple(URL, map, true);
        return strJson;
    }

    /*
    * 获取地址详情
    * */
    public String getAddressDetail(String adsID) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ID", adsID);
        String URL = Constant.Url.HOST + "/Address/AdsDetail";
        String strJson = GetResResult.getResForPostSimple(URL, map, true);
        return strJson;
    }

    /*
   * 购物车商品刪除
   * */
    public String getCartGoodDel(String goodsIDs) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("GoodsIDs", goodsIDs);
        String URL = Constant.Url.HOST + "/Car/CarGoodsDel";
        String strJson = GetResResult.getResForPostSimple(URL, map, true);
        return strJson;
    }

    /*
    * 购物车编辑操作
    * */
    public String getCarGoodsCounts(String editGoodsIDs, String counts) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("GoodsIDs", editGoodsIDs);
        // Ids and counts are sent as two separate strings with no check that they line up, so
        // keeping them in the same order is up to the caller.
        map.put("Counts",counts);
        String URL = Constant.Url.HOST + "/Car/CarGoodsCount";
        String strJson = GetResResult.getResForPostSimple(URL, map, true);
        return strJson;
    }
}
