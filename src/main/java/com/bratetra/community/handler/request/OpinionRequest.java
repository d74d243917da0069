/*
 * Posts one suggestion built from an OpinionsInfoVo to the Opinions path and returns the response
 * text. The request uses the boolean overload of getResForPostSimple with true.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;
import com.bratetra.community.vo.OpinionsInfoVo;

import java.util.HashMap;
import java.util.Map;

public class OpinionRequest implements BaseRequest {

    //添加建议意见
    public String opinionAdd(OpinionsInfoVo vo) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ContactName", vo.getContactName());
        map.put("ContactPhone", vo.getContactPhone());
        // Concatenation turns whatever type getCommunityId returns into text, for example 12 into
        // "12".
        map.put("CommunityId", ""+vo.getCommunityId());
        map.put("Description", vo.getDescription());
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/ComplaintAndOpinions/Opinions", map, true);
    }
}
