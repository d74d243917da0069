/*
 * Posts a community application (city, county, property phone, basic info and detailed address) to
 * /CommunityApply/CommunityApplyCreate and returns the server's raw reply.
 */
package com.bratetra.community.handler.request.home;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:申请社区请求
 */
public class ApplyCommrequest implements BaseRequest{
    /*
* 申请社区
* */
    public String ApplyComm(String city, String county, String propertyTel, String nameInfo, String address) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("City", city);//市
        map.put("County", county);//区
        map.put("PropertyTel", propertyTel);//物业电话
        map.put("NameInfo", nameInfo);//基本信息
        map.put("Address", address);//详细地址
        String URL = Constant.Url.HOST + "/CommunityApply/CommunityApplyCreate";
        // Nothing is validated before sending, so empty or null fields reach the network helper as
        // given, and any failure surfaces as the thrown exception.
        String strJson = GetResResult.getResForPostSimple(URL, map, true);
        return strJson;
    }
}
