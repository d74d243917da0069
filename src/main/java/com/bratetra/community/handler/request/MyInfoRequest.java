/*
 * Profile and repair requests, each returning the raw response string; unlike the other request
 * classes it does not implement BaseRequest. getUserInfo takes the token from its caller,
 * getIsRepairs reads it from preferences, and getRepairNew uses the boolean overload with true.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

public class MyInfoRequest {
    //获取个人信息

    public String getUserInfo(String token) throws Exception {

        // A null map is passed, so the call carries no parameters, and the caller's token goes
        // through the String-token overload.
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/MyInfo/MyInfoShow", null, token);
    }

    // 检测是否请修
    public String getIsRepairs() throws Exception {

        Map<String,String> paramsList = new HashMap<>();
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        String token =prefs.getString("token");
        // Null is passed for the parameters here as well, so only the stored token accompanies the
        // request.
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/RepairNew/IsMaintenance", null, token);
    }

    //请修
    public String getRepairNew(String tName,String tTel ) throws Exception {

        // Name and Phone are posted exactly as given, with no encryption or formatting.
        Map<String,String> map = new HashMap<String,String>();
        map.put("Name",tName);
        map.put("Phone",tTel);

        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/RepairNew/MaintenanceAdd",map,true);

    }

}
