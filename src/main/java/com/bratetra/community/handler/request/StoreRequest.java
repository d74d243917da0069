/*
 * Builds request parameters for the store and goods endpoints under Constant.Url.HOST2 and returns
 * the String that GetResResult gives back. Parameters take one of two shapes: a list of key/value
 * maps for getResForPost, or a flat field map for getResForPostSimple, which also gets either the
 * stored "token" string or the flag true. Several lookups choose between an anonymous and a
 * logged-in endpoint depending on whether the "token" preference is null or empty. storeAdd and
 * storeEdit copy a ShopBaseInfoVo into a StoreInfoVo and send it as one Gson-serialized "data"
 * field. The class holds no state, and each call reads the token again.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.google.gson.Gson;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;
import com.bratetra.community.vo.GoodsVo;
import com.bratetra.community.vo.GoodsVoBase;
import com.bratetra.community.vo.ShopBaseInfoVo;
import com.bratetra.community.vo.StoreInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商铺
 */
public class StoreRequest implements BaseRequest {

    /**
     * 服务：添加/编辑店铺 带图片
     *
     * @param shopname            店铺名称
     * @param ContactPeople       联系人
     * @param ContactTel          联系电话
     * @param StoreIntroduction   店铺简介
     * @param StoreType           店铺类型
     * @param BusinessTimeType    营业时间
     * @param BeginTime           开始时间
     * @param EndTime             结束时间
     * @param serverFile          上传文件
     */
    public String stroe(String shopname, String ContactPeople, String ContactTel,
                        String StoreIntroduction, String StoreType, String BusinessTimeType,
                        String BeginTime, String EndTime, String serverFile) throws Exception {

        // Each form field is its own two-entry map: "key" holds the field name and "value" holds
        // its value. The list keeps insertion order, so fields reach getResForPost in the order
        // they are added below.
        List<Map<String, String>> paramsList = new ArrayList<>();

        Map<String, String> map = new HashMap<>();

        // The server field is StoreName, although the parameter is called shopname.
        map.put("key", "StoreName");
        map.put("value", shopname);
        paramsList.add(map);

        Map<String, String> map1 = new HashMap<>();

        map1.put("key", "ContactPeople");
        map1.put("value", ContactPeople);
        paramsList.add(map1);

        Map<String, String> map2 = new HashMap<>();

        map2.put("key", "ContactTel");
        map2.put("value", ContactTel);
        paramsList.add(map2);

        Map<String, String> map3 = new HashMap<>();

        map3.put("key", "StoreIntroduction");
        map3.put("value", StoreIntroduction);
        paramsList.add(map3);

        Map<String, String> map4 = new HashMap<>();

        map4.put("key", "StoreType");
        map4.put("value", StoreType);
        paramsList.add(map4);

        Map<String, String> map5 = new HashMap<>();

        map5.put("key", "BusinessTimeType");
        map5.put("value", BusinessTimeType);
        paramsList.add(map5);

        Map<String, String> map6 = new HashMap<>();

        map6.put("key", "BeginTime");
        map6.put("value", BeginTime);
        paramsList.add(map6);

        Map<String, String> map7 = new HashMap<>();

        map7.put("key", "EndTime");
        map7.put("value", EndTime);
        paramsList.add(map7);

        Map<String, String> map8 = new HashMap<>();

        // serverFile is added as a plain string value, just like the other fields; nothing here
        // reads a file.
        map8.put("key", "serverFile");
        map8.put("value", serverFile);
        paramsList.add(map8);

        // Posts to the same StoreEditAdd endpoint as storeAdd, but in key/value list form and with
        // no token argument.
        return GetResResult.getResForPost(Constant.Url.HOST2 + "/Store/StoreEditAdd", paramsList);
    }

    /**
     * 获取店铺类型
     */
    public String getStoreType() throws Exception {

        // No parameter list is built for this lookup; null is passed in its place.
        return GetResResult.getResForPost(Constant.Url.HOST2 + "/Store/StoreType", null);
    }

    /**
     * 获取店铺列表
     */
    public String getStoreListByConditions(String lat, String lng, String storeType, String storeSort, int pageNum, String residence) throws Exception {

        // A flat field-name-to-value map, the shape that getResForPostSimple takes. pageNum is
        // turned into a string by concatenation, so page 2 is sent as "2".
        Map map = new HashMap<String, String>();
        map.put("Lat", lat);
        map.put("Lng", lng);
        map.put("StoreType", storeType);
        map.put("StoreSort", storeSort);
        map.put("Residence", residence);
        map.put("pageNum", pageNum + "");
        // The token is passed exactly as read, with no null or empty check, unlike the branching
        // lookups further down.
        String Authorization = new PreferencesUtil(CustomerApplication.getInstance()).getString(("token"));

        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Store/StoreListByConditions", map, Authorization);
    }

    /**
     * 获取营业单位类型
     */
    public String getUnitType() throws Exception {

        return GetResResult.getResForPost(Constant.Url.HOST2 + "/Store/UnitType", null);
    }

    /**
     * 店铺编辑添加
     *
     * @throws Exception
     */
    public String storeAdd(ShopBaseInfoVo baseInfoVo) throws Exception {

        // Copies the base info field by field. Times, descriptions and distribution go across
        // unchanged, and MainID is not copied; storeEdit does both of these differently.
        StoreInfoVo storeVo = new StoreInfoVo();
        storeVo.setStoreName(baseInfoVo.getStoreName());
        storeVo.setAddress(baseInfoVo.getAddress());
        storeVo.setContactPeople(baseInfoVo.getContactPeople());
        storeVo.setContactTel(baseInfoVo.getContactTel());
        storeVo.setLocalArea(baseInfoVo.getLocalArea());
        storeVo.setCityName(baseInfoVo.getCityName());
        storeVo.setDistrictName(baseInfoVo.getDistrictName());
        storeVo.setLatitude(baseInfoVo.getLatitude());
        storeVo.setLongitude(baseInfoVo.getLongitude());
        storeVo.setStoreLog(baseInfoVo.getStoreLog());
        storeVo.setStoreIntroduction(baseInfoVo.getStoreIntroduction());
        storeVo.setStoreType(baseInfoVo.getStoreType());
        storeVo.setCertificateImg(baseInfoVo.getCertificateImg());
        storeVo.setBusinessTimeType(baseInfoVo.getBusinessTimeType());
        storeVo.setBeginTime(baseInfoVo.getBeginTime());
        storeVo.setEndTime(baseInfoVo.getEndTime());
        storeVo.setStoreImgs(baseInfoVo.getStoreImgs());
        storeVo.setIsOpenOrder(baseInfoVo.getIsOpenOrder());
        storeVo.setDescriptions(baseInfoVo.getDescriptions());
        storeVo.setDistribution(baseInfoVo.getDistribution());
        storeVo.setLessMoney(baseInfoVo.getLessMoney());
        storeVo.setCommunity(baseInfoVo.getCommunity());
        storeVo.setPreferential(baseInfoVo.getPreferential());

        // Converts each GoodsVo into a GoodsVoBase with the twelve listed fields. If the source
        // list is null or empty, glist stays empty, so the serialized store still carries an empty
        // goods list.
        List<GoodsVoBase> glist = new ArrayList<GoodsVoBase>();
        GoodsVo goodsVo;
        GoodsVoBase goods;
        List<GoodsVo> goodslist = baseInfoVo.getGoodsList();
        if (goodslist != null && goodslist.size() > 0) {
            for (int i = 0; i < goodslist.size(); i++) {
                goodsVo = goodslist.get(i);
                goods = new GoodsVoBase();
                goods.setGoodsName(goodsVo.getGoodsName());
                goods.setCountSum(goodsVo.getCountSum());
                goods.setGoodsImgs(goodsVo.getGoodsImgs());
                goods.setGoodsIntro(goodsVo.getGoodsIntro());
                goods.setIsPreferential(goodsVo.getIsPreferential());
                goods.setPmtBegin(goodsVo.getPmtBegin());
                goods.setPmtDays(goodsVo.getPmtDays());
                goods.setPmtEnd(goodsVo.getPmtEnd());
                goods.setPmtPrice(goodsVo.getPmtPrice());
                goods.setPrice(goodsVo.getPrice());
                goods.setUnitType(goodsVo.getUnitType());
                goods.setUnitName(goodsVo.getUnitName());
                glist.add(goods);
            }
        }
        storeVo.setGoodsList(glist);
        // The whole StoreInfoVo becomes one JSON string under the single form field "data" instead
        // of separate fields.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();

        map.put("data", gson.toJson(storeVo));
        String token = new PreferencesUtil(CustomerApplication.getInstance()).getString("token");
        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Store/StoreEditAdd", map, token);
    }


    /**
     * 获取店铺详情
     */
    public String StoreListInfo(String storeID) throws Exception {

        // The stored token decides which endpoint is used: the logged-in StoreInfo or the
        // anonymous Index.
        String tokens = new PreferencesUtil(CustomerApplication.getInstance()).getString("token");
        // Logs only whether a token exists, masking its value as "***".
        System.out.println("token为====" + (tokens == null ? null : "***"));
        // A null token and an empty token both count as logged out.
        if (tokens != null && !tokens.equals("")) {

            Map<String, String> map = new HashMap<>();

            map.put("Id", storeID);
            map.put("v", "1.1");
            // The logged-in branch passes true where other calls pass the token string. Both
            // branches send the fixed version field v = "1.1".
            return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Store/StoreInfo", map, true);

        } else {
            // The anonymous branch sends the same Id and v fields, but in key/value list form to
            // /Store/Index.
            List<Map<String, String>> paramsList = new ArrayList<>();

            Map<String, String> map = new HashMap<>();

            map.put("key", "Id");
            map.put("value", storeID);
            paramsList.add(map);

            Map<String, String> map1 = new HashMap<>();

            map1.put("key", "v");
            map1.put("value", "1.1");
            paramsList.add(map1);
            return GetResResult.getResForPost(Constant.Url.HOST2 + "/Store/Index", paramsList);

        }
    }

    /**
     * 获取我的店铺详情,店铺预览
     */
    public String StoreInfoPw(String storeId) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("StoreId", storeId);
        String toKen = new PreferencesUtil(CustomerApplication.getInstance()).getString("token");
        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Store/GetStoreInfoPreview", map, toKen);

    }

    /**
     * 获取商品详情
     */
    public String GoodInfoShow(String mainID) throws Exception {

        //已登录时使用登录接口
        String tokens = new PreferencesUtil(CustomerApplication.getInstance()).getString("token");
        // Same null-or-empty token test as StoreListInfo. It switches between GoodInfoShowLogined
        // with a flat map and GoodInfoShow with a key/value list.
        if (tokens != null && !tokens.equals("")) {
            Map<String, String> maps = new HashMap<>();
            maps.put("MainID", mainID);

            return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/GoodInfo/GoodInfoShowLogined", maps, true);
        } else {
            List<Map<String, String>> param = new ArrayList<>();

            Map<String, String> map = new HashMap<>();

            map.put("key", "MainID");
            map.put("value", mainID);
            param.add(map);
            return GetResResult.getResForPost(Constant.Url.HOST2 + "/GoodInfo/GoodInfoShow", param);

        }
    }

    /**
     * 商品立即卖掉
     */
    public String GoodInfoSale(String mainID) throws Exception {
        // The server field is GoodId, although the parameter is called mainID.
        List<Map<String, String>> param = new ArrayList<>();

        Map<String, String> map = new HashMap<>();

        map.put("key", "GoodId");
        map.put("value", mainID);
        param.add(map);
        return GetResResult.getResForPost(Constant.Url.HOST2 + "/GoodInfo/GoodInfoSale", param);
    }


    /**
     * 店铺收藏与取消
     */

    public String storeCollAddOrDel(String storeId) throws Exception {

        Map<String, String> map = new HashMap<>();

        map.put("StoreInfoId", storeId);

        // One endpoint handles both adding and removing the favourite, so which one happens is not
        // chosen here.
        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/StoreCollection/StoreCollAddOrDel", map, true);

    }


    /**
     * 获取我的店铺
     */
    public String getMyStorelist(String localAreaId, int curPage) throws Exception {

        Map<String, String> map = new HashMap<>();

        map.put("LocalAreaId", localAreaId);
        // Page numbers are sent as strings, for example 1 becomes "1".
        map.put("PageNum", curPage + "");

        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Store/GetStoreByUser", map, true);
    }

    /**
     * 获取我的店铺详情
     */
    public String MyStoreInfo(String myStoreId) throws Exception {

        Map<String, String> map = new HashMap<>();

        map.put("StoreId", myStoreId);


        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Store/GetStoreInfoByUserCen", map, true);

    }

    /***
     * 商品收藏
     */
    public String GoodCollAddOrDel(String mainID) throws Exception {

        Map<String, String> map = new HashMap<>();

        map.put("GoodInfoId", mainID);

        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/GoodCollection/GoodCollAddOrDel", map, true);
    }

    /**
     * 搜索店铺
     */
    public String getStoreSearch(String lat, String lng, String residence, String keysearch, int curPage) throws Exception {

        // The search text goes out under the field name StoreName. Location and residence are sent
        // with it as key/value entries.
        List<Map<String, String>> paramsList = new ArrayList<>();

        Map<String, String> map = new HashMap<>();

        map.put("key", "Lat");
        map.put("value", lat);
        paramsList.add(map);

        Map<String, String> map1 = new HashMap<>();

        map1.put("key", "Lng");
        map1.put("value", lng);
        paramsList.add(map1);

        Map<String, String> map2 = new HashMap<>();

        map2.put("key", "Residence");
        map2.put("value", residence);
        paramsList.add(map2);

        Map<String, String> map3 = new HashMap<>();

        map3.put("key", "StoreName");
        map3.put("value", keysearch);
        paramsList.add(map3);

        Map<String, String> map4 = new HashMap<>();

        // This endpoint uses the lowercase key "pageNum"; GetGoodsInfoByPage uses "PageNum". Each
        // key must match its own endpoint.
        map4.put("key", "pageNum");

        map4.put("value", curPage + "");
        paramsList.add(map4);

        return GetResResult.getResForPost(Constant.Url.HOST2 + "/Store/StoreSeachExt", paramsList);

    }

    /**
     * 获取商品列表
     */
    public String getGoodMorelist(String storeID, int pageNum) throws Exception {
        PreferencesUtil pref = new PreferencesUtil(CustomerApplication.getInstance());

        // An absent or empty token selects the anonymous GetGoodsInfoByPage endpoint. Any other
        // value selects the logged-in GetGoodsInfoByPageLogin endpoint.
        if (pref.getString(("token")) == null || pref.getString(("token")).equals("")) {
            List<Map<String, String>> paramsList = new ArrayList<>();

            Map map = new HashMap<String, String>();

            map.put("key", "StoreId");
            map.put("value", storeID);
            paramsList.add(map);

            Map map1 = new HashMap<String, String>();

            map1.put("key", "PageNum");
            map1.put("value", pageNum + "");
            paramsList.add(map1);
            return GetResResult.getResForPost(Constant.Url.HOST2 + "/Store/GetGoodsInfoByPage", paramsList);
        } else {

            Map map = new HashMap<String, String>();
            map.put("StoreId", storeID);
            map.put("PageNum", pageNum + "");
            // The logged-in branch sends the same two fields as a flat map with the flag true.
            return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Store/GetGoodsInfoByPageLogin", map, true);

        }

    }


    /**
     * 获取更多商品列表
     *
     * @param curPage 页码
     */
    public String getGoodlistEdit(String storeId, int curPage) throws Exception {

        Map map = new HashMap<String, String>();
        // This endpoint uses the key "StoreID" with a capital D, where other store calls use
        // "StoreId".
        map.put("StoreID", storeId);
        map.put("PageNum", curPage + "");
        String token = new PreferencesUtil(CustomerApplication.getInstance()).getString("token");
        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/GoodInfo/GoodsInfoList", map, token);
    }


    /**
     * 编辑保存 商品
     */

    public String goodsEdit(GoodsVo goodsVo) throws Exception {

        // goodsEdit and goodsAdd send the same serialized GoodsVo under "data" and differ only in
        // endpoint. An edit therefore relies on whatever identifier the GoodsVo itself carries.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();

        map.put("data", gson.toJson(goodsVo));

        String token = new PreferencesUtil(CustomerApplication.getInstance()).getString("token");
        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/GoodInfo/GoodInfoEdit", map, token);
    }


    /**
     * 商品添加
     */

    public String goodsAdd(GoodsVo goodsVo) throws Exception {

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();

        map.put("data", gson.toJson(goodsVo));

        String token = new PreferencesUtil(CustomerApplication.getInstance()).getString("token");
        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/GoodInfo/GoodInfoAdd", map, token);
    }


    /**
     * 店铺编辑保存
     */
    public String storeEdit(ShopBaseInfoVo baseInfoVo) throws Exception {

        // Starts the same field copy as storeAdd, then normalizes times, delivery descriptions and
        // distribution, and sets MainID. No goods list is set here.
        StoreInfoVo storeVo = new StoreInfoVo();
        storeVo.setStoreName(baseInfoVo.getStoreName());
        storeVo.setAddress(baseInfoVo.getAddress());
        storeVo.setContactPeople(baseInfoVo.getContactPeople());
        storeVo.setContactTel(baseInfoVo.getContactTel());
        storeVo.setLocalArea(baseInfoVo.getLocalArea());
        storeVo.setCityName(baseInfoVo.getCityName());
        storeVo.setDistrictName(baseInfoVo.getDistrictName());
        storeVo.setLatitude(baseInfoVo.getLatitude());
        storeVo.setLongitude(baseInfoVo.getLongitude());
        storeVo.setStoreLog(baseInfoVo.getStoreLog());
        storeVo.setStoreIntroduction(baseInfoVo.getStoreIntroduction());
        storeVo.setStoreType(baseInfoVo.getStoreType());
        storeVo.setCertificateImg(baseInfoVo.getCertificateImg());
        storeVo.setBusinessTimeType(baseInfoVo.getBusinessTimeType());
        // Colons are removed from the times, so "08:30" becomes "0830". A null time becomes ""
        // rather than staying null.
        String beginTime = baseInfoVo.getBeginTime();
        String rebeginTime = "";
        if (beginTime != null) {
            rebeginTime = beginTime.replaceAll(":", "");
        }
        storeVo.setBeginTime(rebeginTime);
        String endTime = baseInfoVo.getEndTime();
        String rendTime = "";
        if (endTime != null) {
            rendTime = endTime.replace(":", "");
        }
        // Preferential is copied here, between the two time fields; where it sits in the sequence
        // does not change the result.
        storeVo.setPreferential(baseInfoVo.getPreferential()); //优惠
        storeVo.setEndTime(rendTime);
        storeVo.setStoreImgs(baseInfoVo.getStoreImgs());
        storeVo.setIsOpenOrder(baseInfoVo.getIsOpenOrder());
        storeVo.setDescriptions(baseInfoVo.getDescriptions());
        // The loop below dereferences the array and each element, so getDescriptions must return a
        // non-null array with non-null entries. Otherwise a NullPointerException is thrown.
        String arr[] = baseInfoVo.getDescriptions();

        List newdestype = new ArrayList();

        for (int i = 0; i < arr.length; i++) {
            String peitype = arr[i];
            String newtype;


            // Each of the three fixed labels and its code map to the codes "1", "2" and "3". Any
            // other text gets a "4" prefix unless it already starts with "4". So "abc" becomes
            // "4abc", while an already-prefixed "4abc" stays as it is when a store is edited
            // again.
            if (peitype.equals("小区外不送") || peitype.equals("1")) {
                newtype = "1";
            } else if (peitype.equals("双休日休息") || peitype.equals("2")) {
                newtype = "2";
            } else if (peitype.equals("1小时响应") || peitype.equals("3")) {
                newtype = "3";
            } else {
                if (!peitype.startsWith("4")) {
                    newtype = "4" + peitype;
                } else {
                    newtype = peitype;
                }

            }
            newdestype.add(newtype);
        System.out.println("newtype===" + newtype);
        }

        // Turns the raw list of codes back into a String[] for the setter, in the same order as
        // the input.
        String[] newd = (String[]) newdestype.toArray(new String[newdestype.size()]);
        storeVo.setDescriptions(newd);
        // getDistribution must not be null, because equals is called on it directly. "001", "01"
        // and "1" all normalize to "1", and likewise for 2 and 3. Any other value, including "",
        // is sent as "".
        String payType = baseInfoVo.getDistribution();
        String newt = "";
        if (payType.equals("001") || payType.equals("1")||payType.equals("01")) {
            newt = "1";
        } else if (payType.equals("002") || payType.equals("2")||payType.equals("02")) {
            newt = "2";
        } else if (payType.equals("003") || payType.equals("3")||payType.equals("03")) {
            newt = "3";
        }
        storeVo.setDistribution(newt);
        storeVo.setLessMoney(baseInfoVo.getLessMoney());
        storeVo.setCommunity(baseInfoVo.getCommunity());

        // MainID is copied only here, not in storeAdd, so StoreEditChange receives the identifier
        // of the store being changed.
        storeVo.setMainID(baseInfoVo.getMainID());

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();

        map.put("data", gson.toJson(storeVo));

        PreferencesUtil pre = new PreferencesUtil(CustomerApplication.getInstance());
        String token = pre.getString("token");
        // The edited store goes to StoreEditChange, not to the StoreEditAdd endpoint used by
        // storeAdd.
        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Store/StoreEditChange", map, token);
    }

    /**
     * 判断用户是否有店
     *
     */
    public String getIsCheckstore() throws Exception {
        // No fields are sent; an empty map is passed together with the flag true.
        Map<String, String> map = new HashMap<>();

        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/MyInfo/IsCheckStore", map, true);
    }

    /**
     * 店铺暂停营业
     */
    public String getIntermissionStore(String storeID) throws Exception {
        Map<String, String> map = new HashMap<>();
        // Only the store id is sent to IntermissionStore, with the flag true.
        map.put("StoreId", storeID);

        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Store/IntermissionStore", map, true);
    }

}
