/*
 * Builds the account requests: login, registration, verification-code checks, password reset,
 * third-party sign-up and binding, admin sign-in and profile calls, each returning the server's
 * response text. Two request styles are mixed. The login, code-check, reset and registration
 * methods build a list of maps, each holding one "key" and one "value" entry, and send it through
 * GetResResult.getResForPost, while the rest put parameters straight into one map for
 * getResForPostSimple. Passwords and the admin number go through AESOperator.getInstance().encrypt
 * before sending, and login and both registration calls add the community id saved under the
 * "xqID" preference.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.Utils.AESOperator;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginRequest implements BaseRequest {

    //用户登录请求
    public String login(String username, String password) throws Exception {

        // Each parameter is its own two-entry map, so the pairs reach getResForPost in list order:
        // UserPhone, Password, CommunityId.
        List<Map<String, String>> paramsList = new ArrayList<Map<String, String>>();

        PreferencesUtil pref = new PreferencesUtil(CustomerApplication.getInstance());

        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "UserPhone");
        map.put("value", username);
        paramsList.add(map);
        // A fresh map is needed for every pair; putting into the first map again would overwrite
        // its key and value and add the same object to the list twice.
        map = new HashMap<String, String>();
        map.put("key", "Password");
        // Only the password is encrypted; the phone number is sent as plain text.
        map.put("value", AESOperator.getInstance().encrypt(password));
        paramsList.add(map);
        map = new HashMap<String, String>();
        map.put("key", "CommunityId");
        // The community value is whatever PreferencesUtil holds for "xqID" at call time.
        map.put("value", pref.getString("xqID"));
        paramsList.add(map);
        return GetResResult.getResForPost(Constant.Url.HOST + "/Login/Index", paramsList);

    }

    // 检测验证码是否有效
    public String CheckCode(String rPhone, String NoType) throws Exception {

        List<Map<String, String>> paramsList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "phone");
        // Appending an empty string turns the value into text, so a null rPhone is sent as the
        // four characters null rather than as a null value.
        map.put("value", rPhone + "");
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "noType");
        map.put("value", NoType + "");
        paramsList.add(map);


        return GetResResult.getResForPost(Constant.Url.HOST + "/Login/CheckCode", paramsList);
    }

    //重设密码
    public String EditPwdPqt(String UserPhone, String Password, String CheckCode) throws Exception {

        List<Map<String, String>> paramsList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "UserPhone");
        map.put("value", UserPhone);
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "Password");
        // As in login, the new password is encrypted before sending, while the phone and the code
        // stay plain.
        map.put("value", AESOperator.getInstance().encrypt(Password));
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "CheckCode");
        map.put("value", CheckCode);
        paramsList.add(map);


        return GetResResult.getResForPost(Constant.Url.HOST + "/Login/EditPwd", paramsList);
    }

    //  注册
    public String RegisterR(String UserPhone, String WeChatOpenID, String Password, String CheckCode, String RegisterOS) throws Exception {
        List<Map<String, String>> paramsList = new ArrayList<Map<String, String>>();

        PreferencesUtil pref = new PreferencesUtil(CustomerApplication.getInstance());
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "UserPhone");
        map.put("value", UserPhone);
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "WeChatOpenID");
        // WeChatOpenID is always sent as the fixed text "0" here, whatever is passed for that
        // argument.
        map.put("value", "0");
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "Password");
        map.put("value", AESOperator.getInstance().encrypt(Password));
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "CheckCode");
        map.put("value", CheckCode);
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "RegisterOS");
        // Concatenation again, so a null RegisterOS is sent as the text null.
        map.put("value", RegisterOS + "");
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "CommunityId");
        map.put("value", pref.getString("xqID"));
        paramsList.add(map);


        return GetResResult.getResForPost(Constant.Url.HOST + "/Login/Register", paramsList);
    }

    //第三方注册
    public String outRegister(String userphone, String weChatOpenID,
                              String rpassword, String userName, String headImg,
                              String outSystem, String registerOS) throws Exception {
        // Same list-of-pairs layout as RegisterR, with extra UserName, HeadImg and OutSystem pairs
        // taken from the outside profile.
        List<Map<String, String>> paramsList = new ArrayList<Map<String, String>>();

        PreferencesUtil pref = new PreferencesUtil(CustomerApplication.getInstance());

        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "UserPhone");
        map.put("value", userphone);
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "WeChatOpenID");
        map.put("value", weChatOpenID);
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "Password");
        map.put("value", AESOperator.getInstance().encrypt(rpassword));
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "UserName");
        map.put("value", userName);
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "HeadImg");
        map.put("value", headImg);
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "OutSystem");
        map.put("value", outSystem);
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "RegisterOS");
        // RegisterOS is sent as the fixed text "2" rather than the registerOS argument.
        map.put("value", "2");
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key", "CommunityId");
        map.put("value", pref.getString("xqID"));
        paramsList.add(map);


        return GetResResult.getResForPost(Constant.Url.HOST + "/Login/OutRegister", paramsList);
    }

    //管理员签到，提交加密后的数字
    public String adminSign(String number) throws Exception {

        Map<String, String> map = new HashMap<String, String>();
        // The number is encrypted and sent under key "n", together with the saved token through
        // the String-token overload.
        map.put("n", AESOperator.getInstance().encrypt(number));
        System.out.println("加密的4位偶数数字"+AESOperator.getInstance().encrypt(number));
        PreferencesUtil pre = new PreferencesUtil(CustomerApplication.getInstance());
        String Token = pre.getString("token");
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/Admin/Sign", map,Token );

    }

    // 根据手机号码检测验证码是否有效
    public String isCheckcode(String userphone , String ischeckCode) throws Exception {

        // Checks a code against a specific phone, unlike CheckCode, which sends a phone with a
        // code type instead of the code itself.
        List<Map<String, String>> paramsList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("key","UserPhone");
        map.put("value",userphone);
        paramsList.add(map);

        map = new HashMap<String, String>();
        map.put("key","CheckCode");
        map.put("value",ischeckCode);
        paramsList.add(map);

        return GetResResult.getResForPost(Constant.Url.HOST + "/Login/IsCheckCode", paramsList);

    }


    //获取用户详细信息

    public String getTrueNameInfo() throws Exception {
        // An empty map is passed rather than null, so this method adds no parameters of its own.
        Map<String, String> map = new HashMap<String, String>();
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/MyInfo/GetTrueName", map, true);

    }

    //当前城市和默认小区变更
    public String UpCityAndComRequest(String commId) throws Exception {

        // Only the chosen community id is sent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("CommunityId", commId);
        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/MyInfo/UpCityAndCom", map, true);

    }

    //微信是否登录验证
    public String isLogined(String WeChatOpenID,String OutSystem) throws Exception {


        // Single-map style: the open id and outer-system name are sent, with CommunityId fixed to
        // an empty string instead of the saved xqID.
        Map<String, String> map = new HashMap<String, String>();
        map.put("WeChatOpenID",WeChatOpenID);
        map.put("OutSystem",OutSystem);
        map.put("CommunityId","");

        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/Login/IsLogined", map,true );
    }
//第三方关联已注册系统账户

    public String bindUser(String phone, String  wechatOpenId,String CheckCode, String NickName, String HeadImg) throws Exception {


        // Links an outside account to an existing phone account; NickName and HeadImg carry the
        // outside profile data, sent alongside the verification code.
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserPhone",phone);
        map.put("WeChatOpenID",wechatOpenId);
        map.put("CheckCode",CheckCode);
        map.put("NickName",NickName);
        map.put("HeadImg",HeadImg);

        return GetResResult.getResForPostSimple(Constant.Url.HOST + "/Login/BindUser", map,true );

    }


}
