/*
 * Wraps the store-collection endpoints under Constant.Url.HOST2. Each method builds a String
 * parameter map, posts it through GetResResult.getResForPostSimple with the true flag and returns
 * the raw String reply.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺收藏
 */

public class StoreCollRequest implements BaseRequest {
    /**
     * 获取店铺收藏列表
     *
     * @param curPage 页码
     */
    public String getStoreColl(int curPage,String lat,String lng) throws Exception {
        Map<String, String> map = new HashMap<>();

        // The page number is converted to text, so 1 becomes "1", while latitude and longitude are
        // passed on as given.
        map.put("pageNum", curPage + "");
        map.put("Lat", lat);
        map.put("Lng", lng);
        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/StoreCollection/StoreCollectionForList", map,true);
    }

    /**
     * 取消店铺收藏
     *
     * @param mainID 店铺id
     */
    public String delStoreColl(String mainID) throws Exception {
        Map<String, String> map = new HashMap<>();

        // The store id is sent under the key StoreInfoId to the shared add-or-remove endpoint.
        map.put("StoreInfoId", mainID);

        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/StoreCollection/StoreCollAddOrDel", map, true);
    }
}
