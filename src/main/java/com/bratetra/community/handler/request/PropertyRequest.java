/*
 * Fetches property-management information for a community and posts an evaluation of it, returning
 * the response text. getPropertyInfo passes false for the boolean flag of getResForPostSimple,
 * while getpropertyEval passes true.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

public class PropertyRequest implements BaseRequest {

    //根据小区获取物业信息
    public String getPropertyInfo(String projectID) throws Exception {
        PreferencesUtil pref = new PreferencesUtil(CustomerApplication.getInstance());
        Map<String, String> map = new HashMap<String, String>();
        // The projectID value sent is the saved "xqID" preference, not the method argument.
        map.put("projectID",pref.getString("xqID"));
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/PropertyInfo/Info", map, false);

    }

    //物业评价
    public String getpropertyEval(String projectID) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("projectID", projectID);
        // The evaluation is always sent as the fixed text "1"; the method has no argument for
        // choosing another value.
        map.put("evaluation", "1");
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/PropertyInfo/PropertyEval", map, true);

    }


}
