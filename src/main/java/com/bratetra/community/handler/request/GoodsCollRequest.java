/*
 * Wraps two favourite-goods calls, a paged list and a removal. Each posts a small map to
 * GetResResult.getResForPostSimple with the boolean flag set to true and returns the response
 * text.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

public class GoodsCollRequest implements BaseRequest {


    //获取商店收藏商品
    public String getGoodsColl(int curPage) throws Exception {


        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNum", "" + curPage);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/GoodCollection/GoodCollectionForList", map, true);
    }

    //取消收藏
    public String delStoreColl(String mainID) throws Exception {

        Map<String, String> map = new HashMap<String, String>();
        // Only the goods id is sent to the GoodCollAddOrDel path; this method adds no field saying
        // whether to add or remove.
        map.put("GoodInfoId", mainID);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/GoodCollection/GoodCollAddOrDel", map, true);
    }
}
