/*
 * Sends account requests through LoginRequest, such as membership checks, password reset,
 * registration, login, third-party binding and community selection, and turns each JSON reply into
 * a flag, string, map or value object. Every method treats Code "0000" as success. Most failures
 * post the reply's Msg to the inherited mHandler as message 10001 under the key "message" and pass
 * exceptions to mExceptionListener. The second Check, isLogined and bindUser skip one or both of
 * these steps. Several successful replies carry a Token or Sign, which is saved through
 * PreferencesUtil under "token" or "sign".
 */
package com.bratetra.community.handler.parser;

import android.os.Message;

import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.request.LoginRequest;
import com.bratetra.community.vo.home.TrueNameVo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginParser extends BaseDataParser {

	private static final String String = null;
    
	    /**判断用户是否为平台会员
	     */  
		public Boolean Check(String rPhone,String NoType,PreferencesUtil pref) {
		LoginRequest codeRequest = new LoginRequest();  
		// Returns true only for "0000". Any other code posts the Msg text, and any exception
		// reaches the listener; both of those paths return false.
		try {
			String json=codeRequest.CheckCode(rPhone,NoType);//判断用户是否为平台会员

			JSONObject obj=new JSONObject(json);
			System.out.println("json:====="+json);
			String code = obj.getString("Code");
			if(code.equals("0000")) { 
				return true;
			}else { 
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001); 
				message.getData().putString("message", msg); 
				mHandler.sendMessage(message);
			}
		}catch (Exception e) { 
			e.printStackTrace(); 
			mExceptionListener.onError(e); 
		} 
		return false;
	}
		/**判断用户是否为平台会员
	     */  
		public String Check(String rPhone,String NoType) {
		LoginRequest codeRequest = new LoginRequest();  
		// Unlike the Boolean overload, a non-"0000" code posts no message and simply returns null.
		// On success the Obj value is returned through getString, so a nested object comes back as
		// its JSON text.
		try {
			String json=codeRequest.CheckCode(rPhone,NoType);//判断用户是否为平台会员

			JSONObject obj=new JSONObject(json);
			System.out.println("json:====="+json);
			String code = obj.getString("Code");
			if(code.equals("0000")) { 
				return obj.getString("Obj");
			}
		}catch (Exception e) { 
			e.printStackTrace(); 
			mExceptionListener.onError(e); 
		} 
		return null;
	}
	/**忘记密码后，重设密码
     */  
	public Boolean EditPwdPr(String UserPhone, String Password, String CheckCode,PreferencesUtil pref) {  
		LoginRequest editPwdRequest = new LoginRequest(); 
			try {
				String json = editPwdRequest.EditPwdPqt(UserPhone, Password,CheckCode); 
				JSONObject obj = new JSONObject(json); 
				String code = obj.getString("Code"); 
				if(code.equals("0000")) { 
					// These two reads discard their values but still require both Obj and Msg to
					// be present. If either is missing, getString throws, the listener gets the
					// error and the method returns false.
					obj.getString("Obj");
					obj.getString("Msg");
					return true;
				} else { 
					String msg = obj.getString("Msg"); 
					Message message = mHandler.obtainMessage(10001); 
					message.getData().putString("message", msg); 
					mHandler.sendMessage(message); 
				} 
			} catch (Exception e) { 
				e.printStackTrace(); 
				mExceptionListener.onError(e); 
			} 
			return false;
		}

	/**注册返回token
     */  
	public Boolean RegisterP(String UserPhone, String WeChatOpenID, String Password, String CheckCode,String RegisterOS,PreferencesUtil pref) {  
		LoginRequest registerRequest = new LoginRequest(); 
			try {
				String json = registerRequest.RegisterR(UserPhone, WeChatOpenID, Password, CheckCode,RegisterOS); 
				JSONObject obj = new JSONObject(json); 
				String code = obj.getString("Code"); 
				if(code.equals("0000")) { 
					// The token sits inside the Obj object and is saved under "token" before true
					// is returned. A reply lacking Obj or Token throws before anything is saved.
					JSONObject ssJsonObject= obj.getJSONObject("Obj");
					String token = ssJsonObject.getString("Token");
					pref.save("token", token);
					return true;
				} else { 
					String msg = obj.getString("Msg"); 
					Message message = mHandler.obtainMessage(10001); 
					message.getData().putString("message", msg); 
					mHandler.sendMessage(message); 
				} 
			} catch (Exception e) { 
				e.printStackTrace(); 
				mExceptionListener.onError(e); 
			} 
			return false;
		}

	/**微信自动注册
     */  
	public Boolean outRegister(String userphone,String weChatOpenID, String rpassword, String userName,
			String headImg, String outSystem,String registerOS) {
		
		LoginRequest registerRequest = new LoginRequest(); 
		// Writes the "token" key as RegisterP and login do, but uses preferences created from
		// CustomerApplication.getInstance() rather than a caller-supplied instance.
		PreferencesUtil pref = new PreferencesUtil(CustomerApplication.getInstance());
			try {
				
				String json = registerRequest.outRegister(userphone,weChatOpenID, rpassword, userName, headImg, outSystem, registerOS); 
				JSONObject obj = new JSONObject(json); 
				String code = obj.getString("Code"); 
				if(code.equals("0000")) { 
					JSONObject ssJsonObject= obj.getJSONObject("Obj");
					String token = ssJsonObject.getString("Token");
					pref.save("token", token);
					return true;
				} else { 
					String msg = obj.getString("Msg"); 
					Message message = mHandler.obtainMessage(10001); 
					message.getData().putString("message", msg); 
					mHandler.sendMessage(message); 
				} 
			} catch (Exception e) { 
				e.printStackTrace(); 
				mExceptionListener.onError(e); 
			} 
			return false;
		}
	
	/**登录
     */  
	public Boolean login(String account, String password,PreferencesUtil pref) {  
		// Success is recorded in result and returned once at the end, so the token-saving path and
		// the message-posting path both fall through to the same return.
		boolean result = false; 
		LoginRequest request = new LoginRequest(); 
		try {
			String json = request.login(account, password); 
			JSONObject obj = new JSONObject(json); 
			String code = obj.getString("Code"); 
			if(code.equals("0000")) { 
				JSONObject ssJsonObject= obj.getJSONObject("Obj");
				String token = ssJsonObject.getString("Token");
				pref.save("token", token);
				result = true; 
			} else { 
				String msg = obj.getString("Msg"); 
				Message message = mHandler.obtainMessage(10001); 
				message.getData().putString("message", msg); 
				mHandler.sendMessage(message); 
			} 
		} catch (Exception e) { 
			e.printStackTrace();
			mExceptionListener.onError(e); 
		} 
		return result;
	}
	
	/**获得sign标识
	 */  
		public Boolean adminSign(String number, PreferencesUtil pref) {
		LoginRequest request = new LoginRequest(); 
		try {
			String json = request.adminSign(number); 
			JSONObject obj = new JSONObject(json); 
			String code = obj.getString("Code"); 
			if(code.equals("0000")) { 
				JSONObject ssJsonObject= obj.getJSONObject("Obj");
				String sign = ssJsonObject.getString("Sign");
				pref.save("sign", sign);
				return true; 
			} else { 
				String msg = obj.getString("Msg"); 
				Message message = mHandler.obtainMessage(10001); 
				message.getData().putString("message", msg); 
				mHandler.sendMessage(message); 
			} 
		} catch (Exception e) { 
			e.printStackTrace(); 
			mExceptionListener.onError(e); 
		} 
		// On any failure this returns null rather than false. The result is therefore true on
		// success, or null after either a posted message or a reported exception.
		return null;
	}
/**用户修改密码前验证验证码
 */  
	public Boolean isCheckCode(String userphone, String ischeckCode) {
		LoginRequest iscodeRequest = new LoginRequest();  
		try {
			// Like the Boolean Check, only "0000" gives true; other codes post Msg and return
			// false.
			String json = iscodeRequest.isCheckcode(userphone,ischeckCode);
			JSONObject obj = new JSONObject(json);
			System.out.println("json:====="+json);
			String code = obj.getString("Code");
			if(code.equals("0000")) { 
				return true;
			}else { 
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001); 
				message.getData().putString("message", msg); 
				mHandler.sendMessage(message);
			}
		} catch (Exception e) { 
			e.printStackTrace(); 
			mExceptionListener.onError(e); 
		} 
		return false;
	}
	
	/**获取用户真实姓名
	 */  
		public TrueNameVo getTrueName() {
			LoginRequest registerRequest = new LoginRequest(); 
			// nameVo is returned only on success and carries just TrueName. Every failure path
			// returns null instead of the empty object.
			TrueNameVo nameVo = new TrueNameVo();
				try {
					String json = registerRequest.getTrueNameInfo(); 
					JSONObject obj = new JSONObject(json); 
					String code = obj.getString("Code"); 
					if(code.equals("0000")) { 
						JSONObject ssJsonObject= obj.getJSONObject("Obj");
						String name = ssJsonObject.getString("TrueName");
						nameVo.setTrueName(name);
						return nameVo;
					} else { 
						String msg = obj.getString("Msg"); 
						Message message = mHandler.obtainMessage(10001); 
						message.getData().putString("message", msg); 
						mHandler.sendMessage(message); 
					} 
				} catch (Exception e) { 
					e.printStackTrace(); 
					mExceptionListener.onError(e); 
				} 
				return null;
			} 
		
		/**登录时选择小区的备注
		 */  
			public Boolean UpCityAndCom(String commId) {
				LoginRequest request = new LoginRequest();  
				PreferencesUtil pref = new PreferencesUtil(CustomerApplication.getInstance());
				try {
					String json = request.UpCityAndComRequest(commId);
					JSONObject obj = new JSONObject(json);
					String code = obj.getString("Code");
					// A successful community selection returns a Token inside Obj, which is saved
					// under "token".
					if(code.equals("0000")) { 
						JSONObject ssJsonObject= obj.getJSONObject("Obj");
						String token = ssJsonObject.getString("Token");
						pref.save("token", token);
						return true;
					}else { 
						String msg = obj.getString("Msg");
						Message message = mHandler.obtainMessage(10001); 
						message.getData().putString("message", msg); 
						mHandler.sendMessage(message);
					}
				} catch (Exception e) { 
					e.printStackTrace(); 
					mExceptionListener.onError(e); 
				} 
				return false;
			}
			
			/**判断第三方账号是否已经绑定趣家账号
			 */  
				public Map<String,String> isLogined(String WeChatOpenID,String OutSystem,PreferencesUtil pref){
					LoginRequest request = new LoginRequest();
					Map<String, String>temp = new HashMap<String, String>();
					try {  
						String json=request.isLogined(WeChatOpenID,OutSystem);
						JSONObject obj=new JSONObject(json);  
						String code = obj.getString("Code");
						if(code.equals("0000")) {
							// Obj is read as a string and then parsed again, so it is accepted
							// either as a nested object or as JSON text.
							String objResult = obj.getString("Obj");
							JSONObject ssJsonObject = new JSONObject(objResult);
							String state = ssJsonObject.getString("State");
							// After success the map always holds "state". The keys "token",
							// "userPhone" and "pwd" are added, and the token saved, only when
							// State is exactly the text "true". For example, State "false" gives a
							// one-entry map.
							temp.put("state", state);
							if (state.equals("true")) {
								String token = ssJsonObject.getString("Token");
								temp.put("token", token);
								pref.save("token", token);
								String userPhone = ssJsonObject.getString("UserPhone");
								temp.put("userPhone", userPhone);
								String pwd = ssJsonObject.getString("PWD");
								temp.put("pwd", pwd);
							}
							return temp;
						}
					}catch (Exception e) { 
						// Exceptions are only printed here, neither posted nor passed to
						// mExceptionListener. The method returns null for them, as it does for a
						// non-"0000" code.
						e.printStackTrace();
					} 
					return null;
				}
				
				/**绑定用户数据
				 */  
					public boolean bindUser(String phone, String wechatOpenId, String CheckCode,
							String NickName, String HeadImg) {
						LoginRequest request = new LoginRequest();
						try {
							String json = request.bindUser(phone, wechatOpenId, CheckCode, NickName, HeadImg);
							JSONObject obj=new JSONObject(json);  
							System.out.println("json:====="+json);
							String code = obj.getString("Code");
							// Returns true only for "0000". Other codes and exceptions both give
							// false, without posting a message or calling mExceptionListener.
							if(code.equals("0000")) {
								return true;
							}
						}catch (Exception e) { 
							e.printStackTrace();
						} 
						return false;
					}
		
}
