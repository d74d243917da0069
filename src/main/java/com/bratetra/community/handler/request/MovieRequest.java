/*
 * Sends the cinema and housekeeping-service requests: venue and film lookups, order confirmations,
 * and order lists and details, each returning the raw response string. Every method except
 * cinemaConfirm reads the saved "token" preference and puts it into the parameter map under Token.
 * All of them call the boolean overload of getResForPostSimple with true. Cinema calls use the
 * /Cinema and /AiPay/CinemaConfirm paths, and housekeeping calls use /Family and
 * /AiPay/FamilyConfirm.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

public class MovieRequest implements BaseRequest {
    //查看影院
    public String cinema(String id) throws Exception {

        // The token is read fresh from preferences on each call, so a changed login takes effect
        // on the next request.
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        String tokens = prefs.getString("token");
        Map<String, String> map = new HashMap<>();
        // Token is sent as an ordinary form field, so it travels in the request parameters next to
        // Id.
        map.put("Token", tokens);
        map.put("Id",id);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/Cinema/Index", map, true);

    }

    //查看影片详情
    public String filmDetail(String filmID) throws Exception {
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        String tokens = prefs.getString("token");
        Map<String, String> map = new HashMap<>();
        map.put("Token", tokens);
        map.put("FilmID",filmID);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/Cinema/FilmDetail", map, true);

    }

    /**
     * Confirms a film order: all four values arrive as strings and are posted unchanged, and
     * unlike the other methods here no Token field is added.
     */
    public String cinemaConfirm(String filmID, String FilmCount, String IsDiscount, String OrderID) throws Exception {


        Map<String, String> map = new HashMap<String, String>();
        map.put("FilmID", filmID);
        map.put("FilmCount", FilmCount);
        map.put("IsDiscount", IsDiscount);
        map.put("OrderID", OrderID);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/AiPay/CinemaConfirm", map, true);
    }

    /**
     * The token is the only parameter; no page number is sent, unlike the complaint, goods and
     * notice lists.
     */
    public String myOrder() throws Exception {
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        String tokens = prefs.getString("token");
        Map<String, String> map = new HashMap<>();
        map.put("Token", tokens);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/Cinema/MyOrder", map, true);

    }

    public String orderDetail(String orderID) throws Exception {
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        String tokens = prefs.getString("token");
        Map<String, String> map = new HashMap<>();
        map.put("Token", tokens);
        map.put("OrderID", orderID);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/Cinema/OrderDetail", map, true);
    }

    //家政服务
    public String family(String id) throws Exception {

        // Same shape as cinema, but posted to the /Family/Index path.
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        String tokens = prefs.getString("token");
        Map<String, String> map = new HashMap<>();
        map.put("Token", tokens);
        map.put("Id", id);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/Family/Index", map, true);

    }

    //家政服务确认
    public String familyConfirm(String ServiceID) throws Exception {

        // Housekeeping confirmation posts the service id with the token, whereas cinemaConfirm
        // carries quantity, discount and order fields instead.
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        String tokens = prefs.getString("token");
        Map<String, String> map = new HashMap<>();
        map.put("Token", tokens);
        map.put("ServiceID", ServiceID);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/AiPay/FamilyConfirm", map, true);
    }

    //家政服务查询我的订单
    public String familyMyOrder() throws Exception {


        // Mirrors myOrder for housekeeping orders: the token is the only parameter.
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        String tokens = prefs.getString("token");
        Map<String, String> map = new HashMap<>();
        map.put("Token", tokens);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/Family/MyOrder", map, true);
    }

    public String familyOrderDetail(String OrderID) throws Exception {

        // Mirrors orderDetail, posting the token and OrderID to the /Family/OrderDetail path.
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        String tokens = prefs.getString("token");
        Map<String, String> map = new HashMap<>();
        map.put("Token", tokens);
        map.put("OrderID", OrderID);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/Family/OrderDetail", map, true);
    }
}
