/*
 * Sends the address add-or-edit form to /Address/AdsAddOrEdit and returns the server's raw
 * response text for the caller to parse.
 */
package com.bratetra.community.handler.request.cart;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:地址请求
 */
public class AddressRequest implements BaseRequest {
    /*
* 修改/添加地址
* */
    public String gAdsAddorEdit(String nameStr, String telStr, String addresStr, String areaStr, String isDefault, String id) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Name", nameStr);
        map.put("Phone", telStr);
        map.put("AddressDef", addresStr);
        map.put("DistrictID", areaStr);
        map.put("IsDefault", isDefault);
        // The id goes into the form like every other field and is never checked here, so whether a
        // call adds or edits an address is left to the server.
        map.put("ID", id);
        String URL = Constant.Url.HOST + "/Address/AdsAddOrEdit";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);

        return strJson;
    }


}
