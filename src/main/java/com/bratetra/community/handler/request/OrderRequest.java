/*
 * Builds order requests for buyers and sellers: order creation, buyer and seller order lists,
 * status changes and the default delivery address. OrderAdd and OrderAdd2 serialize a whole vo to
 * JSON with Gson and send it as the single Data field to the same OrderCreate path, so the server
 * gets one JSON string rather than separate fields. The other methods put plain string fields into
 * a map. Every call uses getResForPostSimple with true and returns the response text.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.google.gson.Gson;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;
import com.bratetra.community.vo.OrderVo;
import com.bratetra.community.vo.cart.OrderSureVo;

import java.util.HashMap;
import java.util.Map;

public class OrderRequest implements BaseRequest {

    //订单生成提交接口
    public String OrderAdd(OrderVo orderVo) throws Exception {

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        // By default Gson writes the vo's fields under their Java field names, so renaming a field
        // in OrderVo changes the JSON sent.
        map.put("Data", gson.toJson(orderVo));
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/OrderBaseInfo/OrderCreate", map, true);
    }

    /**
     * 获取订单数据
     */

    public String GetOrderList(String type, int curPage) throws Exception {

        Map<String, String> map = new HashMap<>();
        map.put("OrderType", type);
        // PageNum is capitalised here, unlike pageNum in the goods and notice lists; map keys are
        // case-sensitive, so keep each spelling as is.
        map.put("PageNum",""+curPage);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/OrderBaseInfo/GetOrderByBuy", map, true);
    }

    /**
     * 订单状态改变接口ChangOrderByBuy
     */
    public String OrderChang(String orderId, String actionId, String evaluation) throws Exception {

        Map<String, String> map = new HashMap<String, String>();
        map.put("OrderId", orderId);
        map.put("ActionId", actionId);
        // The status change is chosen by ActionId, and the evaluation text goes in the same
        // request.
        map.put("Evaluation", evaluation);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/OrderBaseInfo/ChangOrderByBuy", map, true);
    }

    /**
     * 获取卖家的订单
     */
    public String GetOrderbySell(String type, int curPage) throws Exception {

        // The map is raw-typed here but is only given String values, the same as in GetOrderList.
        Map map = new HashMap<>();
        map.put("OrderType", type);
        map.put("PageNum",""+curPage);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/OrderBaseInfo/GetOrderBySell", map, true);
    }

    public String GetChangOrderTypeBySell(String orderId,String actionId) throws Exception {

        // The seller-side status change sends no Evaluation field, unlike OrderChang.
        Map<String, String> map = new HashMap<String,String>();
        map.put("OrderId",orderId);
        map.put("ActionId",actionId);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/OrderBaseInfo/ChangOrderTypeBySell",map,true);
    }

    /**
     * 查询用户的默认收货地址
     */

    public String getAddressDefault() throws Exception {

        // An empty map is sent, so this method adds no parameters to the address lookup.
        Map<String, String> map = new HashMap<String, String>();
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/Store/AddressDefault", map, true);
    }

    //购物车订单提交
    public String OrderAdd2(OrderSureVo orderSureVo) throws Exception {

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        // Cart checkout reuses the OrderCreate path; only the vo type differs from OrderAdd.
        map.put("Data", gson.toJson(orderSureVo));
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/OrderBaseInfo/OrderCreate", map, true);
    }
}
