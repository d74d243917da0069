/*
 * Wraps the repair endpoints under Constant.Url.HOST2. Each method builds a String-to-String
 * parameter map, posts it through GetResResult and returns the server's raw String reply, passing
 * on any exception. Credentials are supplied in three different ways: an explicit token argument,
 * the "token" entry read from preferences at call time, or a boolean flag passed to the
 * GetResResult overload. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;
import com.bratetra.community.vo.RepairAddInfo;

import java.util.HashMap;
import java.util.Map;

public class RepairRequest implements BaseRequest {
    /**
     * 获取报修列表
     *
     * @param page 页码
     * @param token 用户token
     */
    public String getRepairList(int page, String token) throws Exception {

        Map<String, String> map = new HashMap<>();

        // Numbers are sent as decimal text, so page 2 becomes "2".
        map.put("page", page + "");

        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Repair/RepairList", map,token);
    }

    /**
     * 根据订单id获取订单详细
     *  @param mainID 订单id
     *
     */
    public String getDetailByID(long mainID) throws Exception {
        Map<String, String> map = new HashMap<>();
        // Preferences are read on every call, so the token sent is whatever is stored under
        // "token" at that moment.
        PreferencesUtil pre = new PreferencesUtil(CustomerApplication.getInstance());
        map.put("mainID", mainID + "");

        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Repair/RepairInfo", map, pre.getString("token"));
    }

    /**
     * 同意确认 订单
     *  @param mainID 订单id
     *
     */
    public String setDetailSayYes(long mainID) throws Exception {
        Map<String, String> map = new HashMap<>();
        PreferencesUtil pre = new PreferencesUtil(CustomerApplication.getInstance());
        map.put("mainID", mainID + "");
        // The evaluation value is always the fixed string "1", so this method cannot send any
        // other evaluation.
        map.put("evaluation", "1");

        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Repair/RepairEval", map,pre.getString("token") );
    }

    /**
     * 获取报修类型
     */
    public String getRepairTypeList() throws Exception {

        // Unlike the other requests here, this sends no parameter map and uses the getResForPost
        // overload with false.
        return GetResResult.getResForPost(Constant.Url.HOST2 + "/Repair/RepairType", null,false);
    }

    /**
     * 提交报修
     *
     * @param bean 报修信息
     */
    public String repairAdd(RepairAddInfo bean) throws Exception {
        Map<String, String> map = new HashMap<>();

        // HashMap accepts null values, so bean fields that were never set reach GetResResult as
        // null.
        map.put("serviceType", bean.getServiceType());
        map.put("ImgDes", bean.getImgDes());
        map.put("wordDes", bean.getWordDes());
        map.put("contractPeople", bean.getContractPeople());
        map.put("contractTel", bean.getContractTel());
        map.put("communityID", bean.getCommunityID());

        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/Repair/RepairAdd", map, true);
    }
    /**
     * 获取同住人列表
     */
    public String getLivingPeopleInfo(String roomApplyId) throws Exception {
        Map<String, String> map = new HashMap<>();
        // This posts to the CertifiedRoom path rather than a Repair path.
        map.put("roomApplyId", roomApplyId);
        return GetResResult.getResForPostSimple(Constant.Url.HOST2 + "/CertifiedRoom/LivingPeopleInfoShow", map,true);
    }

}
