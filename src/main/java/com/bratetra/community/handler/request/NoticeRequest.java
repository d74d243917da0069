/*
 * Fetches notice lists and notice details. Both list methods post to the same MsgInfoList path;
 * getNoticeList also sends community and project values, while getNoticeList2 sends only page and
 * type. Every call uses getResForPostSimple with true and returns the response text.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

public class NoticeRequest implements BaseRequest {

    //获取公告列表
    public String getNoticeList(int curPage,String comm_Id,String isProject,int type) throws Exception {

        Map<String,String> map = new HashMap<String,String>();

        // Each value is concatenated onto an empty string, so a null comm_Id or isProject is sent
        // as the text null, and type 2 becomes "2".
        map.put("pageNum",""+curPage);
        map.put("MainType",""+type);
        map.put("CommunityId",""+comm_Id);
        map.put("IsProject",""+isProject);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/AppMsg/MsgInfoList", map, true);
    }

    //获取公告列表
    public String getNoticeList2(int curPage,int type) throws Exception {

        Map<String,String> map = new HashMap<String,String>();
        // Only page and type are sent, so community and project are left out of the request.
        map.put("pageNum",""+curPage);
        map.put("MainType",""+type);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/AppMsg/MsgInfoList", map, true);
    }

    //根据ID获取公告详情
    public String getDetailByID(String mainId ) throws Exception {

        Map<String,String> map = new HashMap<String,String>();
        // The notice id is sent unchanged under MainId to the MsgRead path.
        map.put("MainId",mainId);

        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/AppMsg/MsgRead",map,true);
    }

}
