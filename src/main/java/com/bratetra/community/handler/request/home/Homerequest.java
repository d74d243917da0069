/*
 * Fetches home-screen data and related community info. getHomeIndex reads the saved token from
 * preferences and picks one of two endpoints: a logged-in index posted through
 * getResForPostSimple, or a public index posted through getResForPost with a key/value parameter
 * list. The other methods post a single id to a fixed path and return the response text.
 */
package com.bratetra.community.handler.request.home;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Homerequest implements BaseRequest {
    /*
* 获取首页信息
* */
    public String getHomeIndex(String commId) throws Exception {
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        String token = prefs.getString("token");
        // Logs the token only as a mask: a null or empty token is printed as it is, and any real
        // value is printed as three asterisks.
        System.out.println("token为===="+((token == null || token.equals("")) ? token : "***"));
        String strJson="";
        // A non-empty token selects the logged-in index, and null or empty falls through to the
        // public one. For example, token "abc" goes to /Home/IndexLogined and token "" goes to
        // /Home/Index.
        if (token!=null&&!token.equals("")&&!token.equals(null)){
            Map<String, String> map = new HashMap<String, String>();
            map.put("communityID", commId);
            String URL = Constant.Url.HOST + "/Home/IndexLogined";
            strJson= GetResResult.getResForPostSimple(URL, map,true);
        }else {
            // getResForPost takes a list of maps, each holding one parameter as a "key" entry plus
            // a "value" entry, so communityID becomes one such pair.
            List<Map<String, String>> paramsList = new ArrayList<Map<String, String>>();
            Map<String, String> map = new HashMap<String, String>();
            map.put("key", "communityID");
            map.put("value", commId);
            paramsList.add(map);
            String URL = Constant.Url.HOST + "/Home/Index";
            strJson = GetResResult.getResForPost(URL, paramsList);

        }

        return strJson;
    }

    /*
* 获取用户报修电话
* */
    public String getUserRepairphone(String communityId) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("CommunityId", communityId);
        String URL = Constant.Url.HOST + "/Repair/RepairTel";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
* 获取扩展首页
* */
    public String IndexExt(String commId) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // This endpoint names the community parameter id, unlike the communityID key used by the
        // other calls here.
        map.put("id", commId);
        String URL = Constant.Url.HOST + "/Home/IndexExt";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
* 获取是否存在房间
* */
    public String getUserHasroom(String commId) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("communityID", commId);
        String URL = Constant.Url.HOST + "/CertifiedRoom/UserHasRoom";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
}
