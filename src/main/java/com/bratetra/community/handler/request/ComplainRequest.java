/*
 * Builds POST requests for the complaint endpoints under Constant.Url.HOST and returns each server
 * response as a raw string. Every method creates a fresh parameter map. The list, detail and
 * praise calls read the saved "token" preference and pass it to the String-token overload of
 * GetResResult.getResForPostSimple, while complainAdd uses the boolean overload with true instead.
 * Any failure from the network layer reaches the caller through throws Exception.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;
import com.bratetra.community.vo.ComplainInfoAddVo;

import java.util.HashMap;
import java.util.Map;

public class ComplainRequest implements BaseRequest {

    /**
     * 获取投诉信息
     */
    public String getComplainList(int page) throws Exception {
        Map<String, String> map = new HashMap<>();
        // A new PreferencesUtil is built on every call, so the token sent is whatever is stored
        // under "token" at that moment.
        PreferencesUtil pre = new PreferencesUtil(CustomerApplication.getInstance());
        // The page number is turned into text by concatenation, so page 3 is sent as PageNum "3".
        map.put("PageNum",""+page);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/ComplaintAndOpinions/GetComplaintInfos", map, pre.getString("token"));
    }

    /**
     * 投诉详情数据
     */
    public String ComplainInfo(String complaintId) throws Exception {

        Map<String, String> map = new HashMap<>();
        PreferencesUtil pre = new PreferencesUtil(CustomerApplication.getInstance());
        map.put("ComplaintId", complaintId);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/ComplaintAndOpinions/GetComplaintInfo",map,pre.getString("token"));

    }

    //设置投诉点赞状态
    public String setComplaintOK(String complaintId) throws Exception {

        Map<String, String> map = new HashMap<>();
        PreferencesUtil pre = new PreferencesUtil(CustomerApplication.getInstance());
        map.put("ComplaintId", complaintId);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/ComplaintAndOpinions/PraiseByComplaint",map,pre.getString("token"));

    }

    //添加投诉信息
    public String complainAdd(ComplainInfoAddVo bean) throws Exception {


        Map<String, String> map = new HashMap<>();
        // Keys map one-to-one from the vo getters: getCommunity goes under CommunityId and
        // getImgsUrl, the image URL string, goes under Imgs.
        map.put("CommunityId", bean.getCommunity());
        map.put("ContactName", bean.getContactName());
        map.put("ContactPhone", bean.getContactPhone());
        map.put("Imgs", bean.getImgsUrl());
        map.put("Description", bean.getDescription());
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/ComplaintAndOpinions/Complaint", map, true);
    }
}
