/*
 * Asks /Home/VersionNew for the newest release of the given package name and returns the reply.
 * Unlike its sibling request classes, it does not implement BaseRequest.
 */
package com.bratetra.community.handler.request.home;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:更新
 */
public class UpdateRequest {
    /*
* 获取升级包地址
* */
    public String getUpdateInfoR(String apkPageName) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("package", apkPageName);

        String URL = Constant.Url.HOST + "/Home/VersionNew";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
}
