package backend;

import static backend.StandInServer.now;
import static backend.StandInServer.str;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in for the app's backend: accounts. Login, registration (also through a
 * third-party account), check codes, passwords, the user's own data (MyInfo), the repair-worker
 * check, version, opinions and feedback. Users live in the table "users" (its "Token" is what
 * StandInServer.Call.user() looks up); check codes in s.db.codes.
 */
public class AccountApi {

	private static final Random RANDOM = new Random();

	public static void register(StandInServer s) {
		s.db.seed("account.json");

		// noType 1: a code for registering (the phone must be new); 2: for a new password (the phone
		// must be known); 3: third-party sign-up, Obj says whether the phone is already a member.
		s.route("/Login/CheckCode", c -> {
			String phone = c.get("phone", "");
			String noType = c.get("noType", "");
			if (phone.length() == 0) {
				return StandInServer.fail("请输入手机号");
			}
			Map<String, Object> user = userByPhone(s, phone);
			if ("1".equals(noType) && user != null) {
				return StandInServer.fail("该手机号已注册，请直接登录");
			}
			if ("2".equals(noType) && user == null) {
				return StandInServer.fail("该手机号尚未注册");
			}
			sendCode(s, phone);
			return StandInServer.ok("3".equals(noType) ? String.valueOf(user != null) : "", "验证码已发送");
		});

		s.route("/Login/IsCheckCode", c -> {
			if (!codeOk(s, c.get("UserPhone"), c.get("CheckCode"))) {
				return StandInServer.fail("验证码错误");
			}
			return StandInServer.ok("", "验证成功");
		});

		s.route("/Login/Index", c -> {
			Map<String, Object> user = userByPhone(s, c.get("UserPhone", ""));
			if (user == null) {
				return StandInServer.fail("该手机号尚未注册");
			}
			if (!str(user.get("Password")).equals(decrypt(c.get("Password", "")))) {
				return StandInServer.fail("密码错误");
			}
			setCommunity(s, user, c.get("CommunityId"));
			return StandInServer.ok(StandInServer.map("Token", newToken(user)), "登录成功");
		});

		s.route("/Login/Register", c -> {
			String phone = c.get("UserPhone", "");
			if (userByPhone(s, phone) != null) {
				return StandInServer.fail("该手机号已注册，请直接登录");
			}
			if (!codeOk(s, phone, c.get("CheckCode"))) {
				return StandInServer.fail("验证码错误");
			}
			String password = decrypt(c.get("Password", ""));
			if (password.length() == 0) {
				return StandInServer.fail("请输入密码");
			}
			s.db.codes.remove(phone);
			Map<String, Object> user = newUser(s, phone, password, c.get("WeChatOpenID"), "", "", "",
					c.get("RegisterOS", "2"));
			setCommunity(s, user, c.get("CommunityId"));
			return StandInServer.ok(StandInServer.map("Token", newToken(user)), "注册成功");
		});

		// Sign-up with a third-party account: the phone was checked with a code before.
		s.route("/Login/OutRegister", c -> {
			String phone = c.get("UserPhone", "");
			String openId = c.get("WeChatOpenID", "");
			if (userByPhone(s, phone) != null) {
				return StandInServer.fail("该手机号已注册，请直接登录");
			}
			if (openId.length() > 0 && s.db.find("users", "WeChatOpenID", openId) != null) {
				return StandInServer.fail("该账号已绑定其他手机号");
			}
			String password = decrypt(c.get("Password", ""));
			if (password.length() == 0) {
				return StandInServer.fail("请输入密码");
			}
			Map<String, Object> user = newUser(s, phone, password, openId, c.get("UserName", ""), c.get("HeadImg", ""),
					c.get("OutSystem", ""), c.get("RegisterOS", "2"));
			setCommunity(s, user, c.get("CommunityId"));
			return StandInServer.ok(StandInServer.map("Token", newToken(user)), "注册成功");
		});

		// Is the third-party account bound to a user? If so this is its login.
		s.route("/Login/IsLogined", c -> {
			String openId = c.get("WeChatOpenID", "");
			Map<String, Object> user = openId.length() == 0 ? null : s.db.find("users", "WeChatOpenID", openId);
			if (user == null) {
				return StandInServer.ok(StandInServer.map("State", "false"));
			}
			return StandInServer.ok(StandInServer.map("State", "true", "Token", newToken(user), "UserPhone",
					user.get("UserPhone"), "PWD", encrypt(str(user.get("Password")))));
		});

		s.route("/Login/BindUser", c -> {
			String phone = c.get("UserPhone", "");
			Map<String, Object> user = userByPhone(s, phone);
			if (user == null) {
				return StandInServer.fail("该手机号尚未注册");
			}
			if (!codeOk(s, phone, c.get("CheckCode"))) {
				return StandInServer.fail("验证码错误");
			}
			String openId = c.get("WeChatOpenID", "");
			Map<String, Object> other = s.db.find("users", "WeChatOpenID", openId);
			if (openId.length() == 0 || other != null && other != user) {
				return StandInServer.fail("该账号已绑定其他手机号");
			}
			s.db.codes.remove(phone);
			user.put("WeChatOpenID", openId);
			if (str(user.get("UserName")).length() == 0) {
				user.put("UserName", c.get("NickName", ""));
			}
			if (str(user.get("HeadImg")).length() == 0) {
				user.put("HeadImg", c.get("HeadImg", ""));
			}
			return StandInServer.ok("", "绑定成功");
		});

		s.route("/Login/EditPwd", c -> {
			String phone = c.get("UserPhone", "");
			Map<String, Object> user = userByPhone(s, phone);
			if (user == null) {
				return StandInServer.fail("该手机号尚未注册");
			}
			if (!codeOk(s, phone, c.get("CheckCode"))) {
				return StandInServer.fail("验证码错误");
			}
			String password = decrypt(c.get("Password", ""));
			if (password.length() == 0) {
				return StandInServer.fail("请输入密码");
			}
			s.db.codes.remove(phone);
			user.put("Password", password);
			return StandInServer.ok("", "密码重置成功");
		});

		// The app's parser takes Code "0001" as the success of this one call.
		s.route("/Login/ReChangePwd", c -> {
			Map<String, Object> user = c.user();
			if (user == null) {
				return StandInServer.map("Code", "0002", "Msg", "请先登录", "Obj", "");
			}
			if (!str(user.get("Password")).equals(decrypt(c.get("OldPwd", "")))) {
				return StandInServer.map("Code", "0002", "Msg", "原密码错误", "Obj", "");
			}
			String password = decrypt(c.get("NewPwd", ""));
			if (password.length() == 0) {
				return StandInServer.map("Code", "0002", "Msg", "请输入新密码", "Obj", "");
			}
			user.put("Password", password);
			return StandInServer.map("Code", "0001", "Msg", "修改成功", "Obj", "");
		});

		s.route("/Login/ResetNickName", c -> {
			Map<String, Object> user = c.loggedIn();
			if (c.get("nickName", "").trim().length() == 0) {
				return StandInServer.fail("昵称不能为空");
			}
			user.put("UserName", c.get("nickName").trim());
			return StandInServer.ok("", "修改成功");
		});

		// The sign that the photo uploads carry; n is an encrypted even number the app picks.
		s.route("/Admin/Sign", c -> {
			Map<String, Object> user = c.loggedIn();
			String n = decrypt(c.get("n", ""));
			if (!n.matches("\\d+") || Long.parseLong(n) % 2 != 0) {
				return StandInServer.fail("签名参数错误");
			}
			String sign = UUID.randomUUID().toString().replace("-", "") + n;
			user.put("Sign", sign);
			return StandInServer.ok(StandInServer.map("Sign", sign));
		});

		s.route("/MyInfo/MyInfoShow", c -> {
			Map<String, Object> user = c.loggedIn();
			return StandInServer.ok(StandInServer.map("MyInfo", StandInServer.map("HeadImg", str(user.get("HeadImg")),
					"UserName", str(user.get("UserName")), "UserPhone", str(user.get("UserPhone")), "TrueName",
					str(user.get("TrueName")), "CertifiedRoomInfos", rooms(s, user))));
		});

		s.route("/MyInfo/GetTrueName", c -> {
			Map<String, Object> user = c.loggedIn();
			return StandInServer.ok(StandInServer.map("TrueName", str(user.get("TrueName"))));
		});

		s.route("/MyInfo/EditUserLog", c -> {
			Map<String, Object> user = c.loggedIn();
			if (c.get("HeadImg", "").length() == 0) {
				return StandInServer.fail("请选择头像");
			}
			user.put("HeadImg", c.get("HeadImg"));
			return StandInServer.ok("", "头像修改成功");
		});

		// The page where the user publishes and sees their own house listings.
		s.route("/House/MyPublishInfo", c -> {
			Map<String, Object> user = c.loggedIn();
			return StandInServer.ok(StandInServer.map("Url", s.base() + "/AppWeb/page/House/myPublish.html?userId="
					+ user.get("ID")));
		});

		// May the user open a shop right away ("false") or must the agreement come first ("true")?
		s.route("/MyInfo/IsCheckStore", c -> {
			Map<String, Object> user = c.loggedIn();
			return StandInServer.ok(StandInServer.map("IsShow", String.valueOf(stores(s, user).isEmpty())));
		});

		// Is the user a repair worker? Url: the worker's page; MyUrl: the user's own repairs.
		s.route("/RepairNew/IsMaintenance", c -> {
			Map<String, Object> user = c.loggedIn();
			boolean worker = Boolean.TRUE.equals(user.get("IsMaintenance"));
			String token = str(user.get("Token"));
			return StandInServer.ok(StandInServer.map("Result", worker ? "1" : "0", "Url",
					worker ? s.base() + "/APPH5/repair/worker?token=" + token : "", "MyUrl",
					s.base() + "/APPH5/repair/my?token=" + token));
		});

		// Becoming a repair worker: name and phone must be those the property company registered.
		// Result "-1": already one; "0": done; "-2": no such worker.
		s.route("/RepairNew/MaintenanceAdd", c -> {
			Map<String, Object> user = c.loggedIn();
			if (Boolean.TRUE.equals(user.get("IsMaintenance"))) {
				return StandInServer.ok(StandInServer.map("Result", "-1"));
			}
			for (Map<String, Object> w : s.db.where("workers", "Phone", c.get("Phone", ""))) {
				if (str(w.get("Name")).equals(c.get("Name", "").trim())) {
					user.put("IsMaintenance", true);
					user.put("WorkerId", w.get("ID"));
					return StandInServer.ok(StandInServer.map("Result", "0"), "认证成功");
				}
			}
			return StandInServer.ok(StandInServer.map("Result", "-2"));
		});

		s.route("/Home/VersionNew", c -> {
			Map<String, Object> v = s.db.find("versions", "package", c.get("package", ""));
			if (v == null) {
				return StandInServer.fail("暂无版本信息");
			}
			String url = str(v.get("ResourceUrl"));
			return StandInServer.ok(StandInServer.map("VersionInfo", StandInServer.map("VersionID", str(v.get("VersionID")),
					"IsForceUpdate", str(v.get("IsForceUpdate")), "ResourceUrl", url.startsWith("/") ? s.base() + url : url,
					"UpdateInfo", str(v.get("UpdateInfo")))));
		});

		// The installer a version row points at (its ResourceUrl under /Content/download/).
		s.routePrefix("/Content/download/", c -> {
			String name = c.path.substring(c.path.lastIndexOf('/') + 1);
			Map<String, Object> v = s.db.find("versions", "ResourceUrl", c.path);
			if (v == null) {
				return StandInServer.fail("no such file");
			}
			return new StandInServer.Page("application/vnd.android.package-archive", ("installer " + name + " of "
					+ v.get("package") + " " + str(v.get("VersionID"))).getBytes(StandardCharsets.UTF_8));
		});

		s.route("/ComplaintAndOpinions/Opinions", c -> {
			Map<String, Object> user = c.loggedIn();
			String text = c.get("Description", "").trim();
			if (text.length() < 5 || text.length() > 200) {
				return StandInServer.fail("意见内容字数为5~200！");
			}
			s.db.insert("opinions", StandInServer.map("UserID", user.get("ID"), "CommunityId", c.get("CommunityId"),
					"ContactName", c.get("ContactName", ""), "ContactPhone", c.get("ContactPhone", ""), "Description", text,
					"CreateTime", now()));
			return StandInServer.ok("", "提交成功");
		});

		// The app's own feedback (about the app, not the property company).
		s.route("/MsgReturn/MsgReturnAdd", c -> {
			String text = c.get("Massage", "").trim();
			if (text.length() == 0) {
				return StandInServer.fail("请填写反馈内容");
			}
			Map<String, Object> user = c.user();
			s.db.insert("feedbacks", StandInServer.map("UserID", user == null ? null : user.get("ID"), "UserPhone",
					c.get("UserPhone", ""), "Massage", text, "CreateTime", now()));
			return StandInServer.ok("", "提交成功");
		});
	}

	static Map<String, Object> userByPhone(StandInServer s, String phone) {
		return s.db.find("users", "UserPhone", phone);
	}

	/** "Sends" a new 6-digit check code: prints it and keeps it as the phone's only valid one. */
	static void sendCode(StandInServer s, String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		s.db.codes.put(phone, code);
		System.out.println("[backend stand-in] check code for " + phone + ": " + code);
	}

	static boolean codeOk(StandInServer s, String phone, String code) {
		return phone != null && code != null && code.trim().equals(s.db.codes.get(phone));
	}

	static Map<String, Object> newUser(StandInServer s, String phone, String password, String openId, String name,
			String headImg, String outSystem, String registerOS) {
		if (name.length() == 0) {
			name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
		}
		return s.db.insert("users", StandInServer.map("UserPhone", phone, "Password", password, "Token", "",
				"UserName", name, "TrueName", "", "HeadImg", headImg, "CityId", "", "CityName", "", "CommunityId", null,
				"WeChatOpenID", openId == null || "0".equals(openId) ? "" : openId, "OutSystem", outSystem,
				"RegisterOS", registerOS, "Sign", "", "IsMaintenance", false, "RegisterTime", now()));
	}

	/** A new token for the user (each login and registration), kept in the user row. */
	static String newToken(Map<String, Object> user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		user.put("Token", token);
		return token;
	}

	/** Makes the community (when it exists) the user's current one, with its city. */
	static boolean setCommunity(StandInServer s, Map<String, Object> user, String communityId) {
		Map<String, Object> com = communityId == null ? null : s.db.find("communities", "MainID", communityId);
		if (com == null) {
			return false;
		}
		Map<String, Object> city = s.db.find("districts", "MainID", com.get("CityId"));
		user.put("CommunityId", com.get("MainID"));
		user.put("CityId", com.get("CityId"));
		user.put("CityName", city == null ? "" : city.get("DistrictName"));
		return true;
	}

	/** The user's certified rooms, as the app reads them (CertifiedRoomInfos). */
	static List<Object> rooms(StandInServer s, Map<String, Object> user) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : s.db.where("certifiedRooms", "UserID", user.get("ID"))) {
			list.add(StandInServer.map("RoomInfoId", str(r.get("RoomInfoId")), "RoomInfoName", str(r.get("RoomInfoName")),
					"Owner", str(r.get("Owner")), "GroupId", str(r.get("GroupId"))));
		}
		return list;
	}

	/** Has the user a certified room in the community? */
	static boolean hasRoom(StandInServer s, Map<String, Object> user, String communityId) {
		for (Map<String, Object> r : s.db.where("certifiedRooms", "UserID", user.get("ID"))) {
			if (String.valueOf(r.get("CommunityId")).equals(communityId)) {
				return true;
			}
		}
		return false;
	}

	/** The shops the user opened. */
	static List<Map<String, Object>> stores(StandInServer s, Map<String, Object> user) {
		return s.db.where("stores", "UserID", user.get("ID"));
	}

	/**
	 * The app's password cipher (its Utils.AESOperator): AES/CBC/PKCS5Padding, key and IV both the
	 * UTF-8 bytes of the setting "community.aes.key" (default "communityAesKey1"), Base64 text.
	 * Text that doesn't decrypt gives "".
	 */
	static String decrypt(String text) {
		try {
			return new String(aes(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.trim())),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	static String encrypt(String text) throws Exception {
		return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static Cipher aes(int mode) throws Exception {
		byte[] key = System.getProperty("community.aes.key", "communityAesKey1").getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		return cipher;
	}
}
