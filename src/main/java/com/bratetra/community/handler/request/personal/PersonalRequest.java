/*
 * Covers profile calls: reading user info, changing the avatar URL, nickname and password, and
 * listing the user's own posts. Each method posts to a fixed path and returns raw text. changePwd
 * also reads the current community id from preferences and encrypts both passwords with
 * AESOperator before sending.
 */
package com.bratetra.community.handler.request.personal;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.Utils.AESOperator;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:个人中心请求
 */
public class PersonalRequest implements BaseRequest {
    /*连接服务器，向服务器提交所需参数，返回服务器数据*/
    public String getUserInfo() throws Exception {
        String URL = Constant.Url.HOST + "/MyInfo/MyInfoShow";
        // No parameters are needed, so null is passed as the map, whereas getMyPublish posts an
        // empty one.
        String strJson = GetResResult.getResForPostSimple(URL, null,true);
        return strJson;
    }

    /*
    * 用户编辑头像
    * */
    public String editUserHeadImg(String pathUrl) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        map.put("HeadImg",pathUrl);
        String URL = Constant.Url.HOST + "/MyInfo/EditUserLog";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
    * 修改密码
    * */
    public String changePwd(String oldpwd, String newpwd) throws Exception {
        //加密
        PreferencesUtil prefs = new PreferencesUtil(CustomerApplication.getInstance());
        Map<String,String> map = new HashMap<String, String>();
        // Both passwords are encrypted with the shared AESOperator instance before they enter the
        // map, so the form holds only ciphertext for them.
        map.put("NewPwd", AESOperator.getInstance().encrypt(newpwd));
        map.put("OldPwd", AESOperator.getInstance().encrypt(oldpwd));
        // The community id comes from the xqID preference key rather than an argument, so it
        // reflects whichever community was last saved there.
        map.put("CommunityId",prefs.getString("xqID"));//用户当前社区id
        String URL = Constant.Url.HOST + "/Login/ReChangePwd";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
    /*
* 修改昵称
* */
    public String resetNickname(String nickName) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("nickName", nickName);
        String URL = Constant.Url.HOST + "/Login/ResetNickName";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
* 获取我的发布
* */
    public String getMyPublish() throws Exception {
        Map<String,String> map = new HashMap<String, String>();

        String URL = Constant.Url.HOST + "/House/MyPublishInfo";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
}
