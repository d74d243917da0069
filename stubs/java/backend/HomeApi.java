package backend;

import static backend.StandInServer.now;
import static backend.StandInServer.str;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the app's backend: the home screen of a community, provinces, cities
 * and districts ("districts", PID "000000" above the provinces), communities ("communities"),
 * the choice of the user's community, applications for new communities, notices and system
 * messages ("notices", read marks in "msgReads"), and the plain pages the web screens load.
 * Seed values may hold "{host}", replaced by the server's own address when answered.
 */
public class HomeApi {

	private static final int NOTICE_PAGE_SIZE = 20;

	public static void register(StandInServer s) {
		s.db.seed("home.json");

		s.route("/Home/Index", c -> home(s, c));
		s.route("/Home/IndexLogined", c -> home(s, c));

		// The newest property notice and system message, and the unread count.
		s.route("/Home/IndexExt", c -> {
			String commId = c.get("id", "");
			Map<String, Object> user = c.user();
			Map<String, Object> notice = first(notices(s, user, commId, 2));
			Map<String, Object> sys = first(notices(s, user, commId, 1));
			return StandInServer.ok(StandInServer.map("MsgCount", String.valueOf(unread(s, user, commId)), "MsgModel",
					notice == null ? "" : StandInServer.map("NoticeTitle", str(notice.get("NoticeTitle")),
							"BriefIntroduction", str(notice.get("BriefIntroduction")), "NoticeContent",
							str(notice.get("NoticeContent")), "NtcTime", str(notice.get("SendTrueTime")), "TempColl",
							str(notice.get("TempColl"))),
					"SysMsgModel", sys == null ? "" : StandInServer.map("NoticeTitle", str(sys.get("NoticeTitle")),
							"BriefIntroduction", str(sys.get("BriefIntroduction")), "NoticeContent",
							str(sys.get("NoticeContent")), "NtcTime", str(sys.get("SendTrueTime")))));
		});

		// The open provinces, each with its open cities, each with its open districts.
		s.route("/DistrictTree/GetAllPcaByIsOpen", c -> StandInServer.ok(StandInServer.map("List", tree(s, "000000", 1))));

		// Every city, grouped by the first letter of its pinyin, and the hot ones.
		s.route("/DistrictTree/GetAllCity", c -> {
			Map<String, Object> groups = new TreeMap<String, Object>();
			List<Object> hot = new ArrayList<Object>();
			for (Map<String, Object> city : cities(s)) {
				String letter = str(city.get("PinYin")).substring(0, 1).toUpperCase();
				if (!groups.containsKey(letter)) {
					groups.put(letter, new ArrayList<Object>());
				}
				((List<Object>) groups.get(letter)).add(city(city));
				if (Boolean.TRUE.equals(city.get("IsHot"))) {
					hot.add(city(city));
				}
			}
			return StandInServer.ok(StandInServer.map("CityList", groups, "HotCity", hot));
		});

		// The city of that name ("杭州" or "杭州市").
		s.route("/DistrictTree/GetCityByName", c -> {
			List<Object> list = new ArrayList<Object>();
			String name = bare(c.get("cityName", ""));
			for (Map<String, Object> city : cities(s)) {
				if (name.length() > 0 && bare(str(city.get("DistrictName"))).equals(name)) {
					list.add(city(city));
				}
			}
			return StandInServer.ok(StandInServer.map("CityList", list));
		});

		// Cities whose name or pinyin holds the words typed.
		s.route("/DistrictTree/SelecCity", c -> {
			List<Object> list = new ArrayList<Object>();
			String key = bare(c.get("cityName", ""));
			for (Map<String, Object> city : cities(s)) {
				if (key.length() > 0 && (str(city.get("DistrictName")).contains(key)
						|| str(city.get("PinYin")).startsWith(key.toLowerCase()))) {
					list.add(city(city));
				}
			}
			return StandInServer.ok(StandInServer.map("CityList", list));
		});

		// The communities of a city (whose name holds the words typed, if any), nearest first.
		s.route("/CommunityInfo/GetCommunityInfoForCityAndCom", c -> {
			List<Object> list = communities(s, c, false);
			return StandInServer.ok(StandInServer.map("CommunityList", list, "CommunityInfoList", list));
		});

		// Only the communities whose property services are open.
		s.route("/CommunityInfo/GetCommunityInfoForCityExt", c -> {
			List<Object> list = communities(s, c, true);
			return StandInServer.ok(StandInServer.map("CommunityList", list, "CommunityInfoList", list));
		});

		s.route("/MyInfo/UpCityAndCom", c -> {
			Map<String, Object> user = c.loggedIn();
			if (!AccountApi.setCommunity(s, user, c.get("CommunityId"))) {
				return StandInServer.fail("该小区不存在");
			}
			return StandInServer.ok(StandInServer.map("Token", user.get("Token")), "设置成功");
		});

		s.route("/CommunityApply/CommunityApplyCreate", c -> {
			Map<String, Object> user = c.loggedIn();
			if (c.get("NameInfo", "").trim().length() == 0) {
				return StandInServer.fail("请填写申请的小区名称");
			}
			if (s.db.find("districts", "MainID", c.get("County", "")) == null) {
				return StandInServer.fail("请选择您所在的地区");
			}
			s.db.insert("communityApplies", StandInServer.map("UserID", user.get("ID"), "City", c.get("City", ""),
					"County", c.get("County"), "PropertyTel", c.get("PropertyTel", ""), "NameInfo",
					c.get("NameInfo").trim(), "Address", c.get("Address", ""), "State", "0", "CreateTime",
					now()));
			return StandInServer.ok("", "申请成功");
		});

		// MainType 1: the user's system messages; 2: the community's property notices. Newest first.
		s.route("/AppMsg/MsgInfoList", c -> {
			Map<String, Object> user = c.user();
			long type = c.num("MainType", 1);
			if (type == 1 && user == null) {
				return StandInServer.fail("请先登录");
			}
			String commId = c.get("CommunityId", user == null ? "" : str(user.get("CommunityId")));
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> n : StandInServer.page(notices(s, user, commId, type), c.num("pageNum", 1),
					NOTICE_PAGE_SIZE)) {
				list.add(StandInServer.map("IsRead", String.valueOf(isRead(s, user, n)), "MainId", str(n.get("MainId")),
						"NoticeContent", str(n.get("NoticeContent")), "NoticeType", str(n.get("NoticeType")),
						"SendTrueTime", str(n.get("SendTrueTime")), "RoomApplyId", str(n.get("RoomApplyId")),
						"NoticeTitle", str(n.get("NoticeTitle"))));
			}
			return StandInServer.ok(StandInServer.map("AppMsgInfos", list));
		});

		// One notice; reading it marks it read for the user.
		s.route("/AppMsg/MsgRead", c -> {
			Map<String, Object> n = s.db.find("notices", "MainId", c.get("MainId", ""));
			Map<String, Object> user = c.user();
			if (n == null || num(n.get("MainType")) == 1 && (user == null || !same(n.get("UserID"), user.get("ID")))) {
				return StandInServer.fail("该消息不存在");
			}
			if (user != null && !isRead(s, user, n)) {
				s.db.table("msgReads").add(StandInServer.map("UserID", user.get("ID"), "MainId", n.get("MainId")));
			}
			Map<String, Object> com = s.db.find("communities", "MainID", n.get("CommunityId"));
			return StandInServer.ok(StandInServer.map("MsgInfo", StandInServer.map("Logo",
					com == null ? "" : host(s, com.get("Logo")), "Title", com == null ? "系统通知" : str(com.get("PropertyName")),
					"IsRead", user != null, "MainId", str(n.get("MainId")), "NoticeTitle", str(n.get("NoticeTitle")),
					"NoticeContent", str(n.get("NoticeContent")), "NoticeType", str(n.get("NoticeType")),
					"SendTrueTime", str(n.get("SendTrueTime")))));
		});

		// The community's repair workers and its public-area repair phone.
		s.route("/Repair/RepairTel", c -> {
			Map<String, Object> com = s.db.find("communities", "MainID", c.get("CommunityId", ""));
			if (com == null) {
				return StandInServer.fail("该小区不存在");
			}
			List<Object> info = new ArrayList<Object>();
			for (Map<String, Object> w : sorted(s.db.where("workers", "CommunityId", com.get("MainID")), "ID")) {
				info.add(StandInServer.map("Name", str(w.get("Name")), "Tel", str(w.get("Phone"))));
			}
			return StandInServer.ok(StandInServer.map("Info", info, "PublicSev", str(com.get("PublicSev"))));
		});

		s.route("/CertifiedRoom/UserHasRoom", c -> {
			Map<String, Object> user = c.loggedIn();
			return StandInServer.ok(StandInServer.map("HasRoom",
					AccountApi.hasRoom(s, user, c.get("communityID", "")) ? "1" : "0"));
		});

		// Pages the web screens load.
		s.route("/AppDoor/Index", c -> doorPage(s, c.get("communityID", "")));
		s.route("/Home/StoreInfo", c -> storePage(s, c.get("id", "")));
		s.route("/Home/GoodsInfo", c -> goodsPage(s, c.get("id", "")));
		s.routePrefix("/APPH5/", c -> h5Page(s, c));
		s.routePrefix("/AppWeb/", c -> StandInServer.Page.html(pageName(c.path), "<p>" + esc(c.path) + "</p>"));
		s.routePrefix("/Content/", c -> content(c.path));
	}

	/** The home of the community the request names, as the app's Homeparser reads it. */
	private static Object home(StandInServer s, StandInServer.Call c) throws Exception {
		String commId = c.get("communityID", "");
		Map<String, Object> com = s.db.find("communities", "MainID", commId);
		if (com == null) {
			return StandInServer.fail("该小区不存在");
		}
		Map<String, Object> user = c.user();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		List<Object> zf = new ArrayList<Object>();
		for (Map<String, Object> n : sorted(s.db.where("homeZfNotices", "CommunityId", commId), "ID")) {
			if (str(n.get("BeginTime")).compareTo(today) <= 0 && str(n.get("EndTime")).compareTo(today) >= 0) {
				zf.add(StandInServer.map("NoticeType", str(n.get("NoticeType")), "BeginTime", str(n.get("BeginTime")),
						"EndTime", str(n.get("EndTime")), "NoticeImg", host(s, n.get("NoticeImg")), "NoticeUrl",
						host(s, n.get("NoticeUrl")), "NoticeContent", str(n.get("NoticeContent")), "IsShow",
						str(n.get("IsShow"))));
			}
		}

		List<Object> adverts = new ArrayList<Object>();
		for (Map<String, Object> a : sorted(s.db.where("homeAdverts", "CommunityId", commId), "SortIndex")) {
			// An advert of a shop (LinkType 1) says whether the shop takes orders now.
			Map<String, Object> store = "1".equals(str(a.get("LinkType"))) ? s.db.find("stores", "ID", a.get("LinkSrc")) : null;
			adverts.add(StandInServer.map("AdTitle", str(a.get("AdTitle")), "AdvNO", str(a.get("AdvNO")), "LinkSrc",
					host(s, a.get("LinkSrc")), "LinkType", str(a.get("LinkType")), "SortIndex", str(a.get("SortIndex")),
					"ImgSrc", host(s, a.get("ImgSrc")), "IsOpenOrder",
					store == null ? "false" : String.valueOf(Boolean.TRUE.equals(store.get("IsOpenOrder")))));
		}

		Map<String, Object> notice = first(notices(s, user, commId, 2));
		String hasRoom = user == null ? "0" : AccountApi.hasRoom(s, user, commId) ? "1" : "0";
		return StandInServer.ok(StandInServer.map("ZF_NoticeInfoList", zf, "RushModel", rush(s, commId), "AdvList",
				adverts, "StoreAdvList", shopAdverts(s, commId, "1"), "TypeAdvList", shopAdverts(s, commId, "2"),
				"GoodsAdvList", shopAdverts(s, commId, "3"), "IsOpen", String.valueOf(Boolean.TRUE.equals(com.get("IsOpen"))),
				"ProjectID", str(com.get("ProjectID")), "MsgCount", String.valueOf(unread(s, user, commId)),
				"PropertyName", str(com.get("PropertyName")), "HasRoom", hasRoom, "MsgModel",
				notice == null ? "" : StandInServer.map("NoticeTitle", str(notice.get("NoticeTitle")),
						"BriefIntroduction", str(notice.get("BriefIntroduction")), "NoticeContent",
						str(notice.get("NoticeContent"))),
				"CustomerPhone", str(com.get("CustomerPhone")), "CooperationPhone", str(com.get("CooperationPhone")),
				"ServiceList", services(s, commId)));
	}

	/**
	 * The rush sale: the community's goods on offer today, with the seconds until the first offer
	 * ends; null when there are none.
	 */
	private static Object rush(StandInServer s, String commId) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long diff = Long.MAX_VALUE;
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> g : offers(s, commId)) {
			diff = Math.min(diff, (f.parse(str(g.get("PmtEnd")) + " 23:59:59").getTime() - System.currentTimeMillis()) / 1000);
			List<Object> urls = new ArrayList<Object>();
			for (Object u : (List<?>) g.get("GoodsImgs")) {
				urls.add(host(s, u));
			}
			if (urls.isEmpty()) {
				urls.add(s.base() + "/Content/img/goods_default.png");
			}
			list.add(StandInServer.map("GoodsName", str(g.get("GoodsName")), "ItemID", str(g.get("ID")), "URL", urls,
					"SPFList", Collections.singletonList(StandInServer.map("CurrentPriceStr",
							money(g.get("PmtPrice")), "OdlPriceStr", money(g.get("Price"))))));
		}
		return list.isEmpty() ? null : StandInServer.map("DiffTime", String.valueOf(diff), "GoodsList", list);
	}

	/**
	 * Goods on offer today, with an end date, in the open shops that serve the community (the shop
	 * tables "goods" and "stores").
	 */
	private static List<Map<String, Object>> offers(StandInServer s, String commId) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : sorted(new ArrayList<Map<String, Object>>(s.db.table("goods")), "ID")) {
			Map<String, Object> store = s.db.find("stores", "ID", g.get("StoreID"));
			if (store != null && serves(store, commId) && Boolean.TRUE.equals(g.get("IsPreferential"))
					&& number(str(g.get("PmtPrice"))) > 0 && "01".equals(str(g.get("GoodsState")))
					&& str(g.get("PmtBegin")).compareTo(today) <= 0 && str(g.get("PmtEnd")).compareTo(today) >= 0) {
				list.add(g);
			}
		}
		return list;
	}

	/** Is the shop open (audited, not resting) and does it serve the community? */
	private static boolean serves(Map<String, Object> store, String commId) {
		if (!"02".equals(str(store.get("AuditType"))) || Boolean.TRUE.equals(store.get("IsIntermission"))
				|| !(store.get("Community") instanceof List)) {
			return false;
		}
		for (Object id : (List<?>) store.get("Community")) {
			if (same(id, commId)) {
				return true;
			}
		}
		return false;
	}

	private static String money(Object v) {
		return String.format("%.2f", number(str(v)));
	}

	/** The community's shop adverts of one kind: "1" shops, "2" shop types, "3" goods. */
	private static List<Object> shopAdverts(StandInServer s, String commId, String type) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> a : sorted(s.db.where("homeShopAdverts", "CommunityId", commId), "OrderIndex")) {
			if (type.equals(str(a.get("AdvType")))) {
				list.add(StandInServer.map("AdvType", type, "StoreID", str(a.get("StoreID")), "ItemID",
						str(a.get("ItemID")), "OrderIndex", str(a.get("OrderIndex")), "PicURL", host(s, a.get("PicURL"))));
			}
		}
		return list;
	}

	private static List<Object> services(StandInServer s, String commId) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> v : sorted(s.db.where("homeServices", "CommunityId", commId), "SortIndex")) {
			list.add(StandInServer.map("Url", host(s, v.get("Url")), "Image", host(s, v.get("Image")), "Title",
					str(v.get("Title"))));
		}
		return list;
	}

	/** Notices of one MainType the user may see, newest first: 1 the user's own, 2 the community's. */
	private static List<Map<String, Object>> notices(StandInServer s, Map<String, Object> user, String commId, long type) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : s.db.table("notices")) {
			if (num(n.get("MainType")) != type) {
				continue;
			}
			if (type == 1 ? user != null && same(n.get("UserID"), user.get("ID")) : same(n.get("CommunityId"), commId)) {
				list.add(n);
			}
		}
		list.sort(Comparator.comparing((Map<String, Object> n) -> str(n.get("SendTrueTime")))
				.thenComparing(n -> num(n.get("MainId"))).reversed());
		return list;
	}

	/** The user's unread system messages and unread notices of the community; 0 for no user. */
	private static int unread(StandInServer s, Map<String, Object> user, String commId) {
		if (user == null) {
			return 0;
		}
		int count = 0;
		for (long type = 1; type <= 2; type++) {
			for (Map<String, Object> n : notices(s, user, commId, type)) {
				if (!isRead(s, user, n)) {
					count++;
				}
			}
		}
		return count;
	}

	private static boolean isRead(StandInServer s, Map<String, Object> user, Map<String, Object> n) {
		if (user == null) {
			return false;
		}
		for (Map<String, Object> r : s.db.where("msgReads", "MainId", n.get("MainId"))) {
			if (same(r.get("UserID"), user.get("ID"))) {
				return true;
			}
		}
		return false;
	}

	/** The open areas under pid, each with its open children ("ChildNode"). */
	private static List<Object> tree(StandInServer s, String pid, int level) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> d : s.db.where("districts", "PID", pid)) {
			if (Boolean.TRUE.equals(d.get("IsOpen")) && num(d.get("Level")) == level) {
				list.add(StandInServer.map("MainID", str(d.get("MainID")), "DistrictName", str(d.get("DistrictName")),
						"PID", str(d.get("PID")), "PinYin", str(d.get("PinYin")), "ChildNode",
						level < 3 ? tree(s, str(d.get("MainID")), level + 1) : new ArrayList<Object>()));
			}
		}
		return list;
	}

	private static List<Map<String, Object>> cities(StandInServer s) {
		return s.db.where("districts", "Level", 2);
	}

	private static Map<String, Object> city(Map<String, Object> d) {
		return StandInServer.map("MainID", str(d.get("MainID")), "DistrictName", str(d.get("DistrictName")), "PID",
				str(d.get("PID")), "IsOpen", String.valueOf(Boolean.TRUE.equals(d.get("IsOpen"))), "PinYin",
				str(d.get("PinYin")), "IsHot", String.valueOf(Boolean.TRUE.equals(d.get("IsHot"))));
	}

	/** A city name without its "市" ("杭州市" and "杭州" name the same city). */
	private static String bare(String name) {
		name = name.trim();
		return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}

	/** The communities of the city named in the request, nearest to lat/lng first when given. */
	private static List<Object> communities(StandInServer s, StandInServer.Call c, boolean openOnly) {
		String cityName = bare(c.get("cityName", ""));
		String key = c.get("communityName", "").trim();
		final double lat = number(c.get("lat", "0"));
		final double lng = number(c.get("lng", "0"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> com : s.db.table("communities")) {
			Map<String, Object> city = s.db.find("districts", "MainID", com.get("CityId"));
			if (city == null || !bare(str(city.get("DistrictName"))).equals(cityName)) {
				continue;
			}
			if (openOnly && !Boolean.TRUE.equals(com.get("IsOpen"))) {
				continue;
			}
			if (key.length() > 0 && !str(com.get("Name")).contains(key)
					&& !str(com.get("PinYin")).contains(key.toLowerCase()) && !str(com.get("Address")).contains(key)) {
				continue;
			}
			rows.add(com);
		}
		if (lat != 0 || lng != 0) {
			rows.sort(Comparator.comparing((Map<String, Object> r) -> Math.pow(number(str(r.get("Lat"))) - lat, 2)
					+ Math.pow(number(str(r.get("Lng"))) - lng, 2)));
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> com : rows) {
			list.add(StandInServer.map("Name", str(com.get("Name")), "MainID", str(com.get("MainID")), "PinYin",
					str(com.get("PinYin"))));
		}
		return list;
	}

	private static StandInServer.Page doorPage(StandInServer s, String commId) {
		Map<String, Object> com = s.db.find("communities", "MainID", commId);
		if (com == null) {
			return StandInServer.Page.html("社区", "<p>该小区不存在</p>");
		}
		StringBuilder b = new StringBuilder("<p>" + esc(str(com.get("Address"))) + "</p><ul>");
		for (Map<String, Object> v : sorted(s.db.where("homeServices", "CommunityId", commId), "SortIndex")) {
			b.append("<li>").append(esc(str(v.get("Title")))).append("</li>");
		}
		b.append("</ul>");
		for (Map<String, Object> n : notices(s, null, commId, 2)) {
			b.append("<p>").append(esc(str(n.get("NoticeTitle")))).append("</p>");
		}
		return StandInServer.Page.html(esc(str(com.get("Name"))), b.toString());
	}

	/**
	 * The app's H5 pages: store/list/&lt;shop&gt;, store/index/&lt;shop type&gt;, store/details/&lt;goods&gt;,
	 * hot (the rush sale), repair/my and repair/worker (repairs of the user, of the worker's community).
	 */
	private static StandInServer.Page h5Page(StandInServer s, StandInServer.Call c) {
		String[] parts = c.path.substring("/APPH5/".length()).toLowerCase().split("/");
		String id = parts[parts.length - 1].replaceFirst("^0+(?=\\d)", "");
		Map<String, Object> user = c.user();
		String commId = user == null ? "" : str(user.get("CommunityId"));
		StringBuilder b = new StringBuilder("<ul>");
		if (parts[0].equals("hot")) {
			for (Map<String, Object> g : offers(s, commId)) {
				b.append("<li>").append(esc(str(g.get("GoodsName")))).append(" ￥").append(money(g.get("PmtPrice")))
						.append("</li>");
			}
			return StandInServer.Page.html("抢购列表", b.append("</ul>").toString());
		}
		if (parts[0].equals("repair")) {
			boolean worker = parts.length > 1 && parts[1].equals("worker");
			Map<String, Object> w = user == null ? null : s.db.find("workers", "ID", user.get("WorkerId"));
			if (user != null && (!worker || w != null)) {
				for (Map<String, Object> r : sorted(s.db.where("repairs", worker ? "CommunityId" : "UserID",
						worker ? w.get("CommunityId") : user.get("ID")), "ID")) {
					b.append("<li>").append(esc(str(r.get("CommitTime")) + " " + str(r.get("WordDes")))).append("</li>");
				}
			}
			return StandInServer.Page.html(worker ? "维修工单" : "我的报修", b.append("</ul>").toString());
		}
		if (parts[0].equals("store") && parts.length > 1 && parts[1].equals("index")) {
			Map<String, Object> type = s.db.find("storeTypes", "MainID", id);
			for (Map<String, Object> st : s.db.where("stores", "StoreType", id)) {
				if (serves(st, commId)) {
					b.append("<li>").append(esc(str(st.get("StoreName")))).append("</li>");
				}
			}
			return StandInServer.Page.html(type == null ? "店铺列表" : esc(str(type.get("NameInfo"))), b.append("</ul>").toString());
		}
		if (parts[0].equals("store") && parts.length > 1 && parts[1].equals("details")) {
			return goodsPage(s, id);
		}
		if (parts[0].equals("store")) {
			return storePage(s, id);
		}
		return StandInServer.Page.html(pageName(c.path), "");
	}

	/** A shop: its address, introduction and goods on sale. */
	private static StandInServer.Page storePage(StandInServer s, String id) {
		Map<String, Object> st = s.db.find("stores", "ID", id);
		if (st == null) {
			return StandInServer.Page.html("店铺", "<p>该店铺不存在</p>");
		}
		StringBuilder b = new StringBuilder("<p>" + esc(str(st.get("Address"))) + "</p><p>"
				+ esc(str(st.get("StoreIntroduction"))) + "</p><ul>");
		for (Map<String, Object> g : sorted(s.db.where("goods", "StoreID", st.get("ID")), "ID")) {
			if ("01".equals(str(g.get("GoodsState")))) {
				b.append("<li>").append(esc(str(g.get("GoodsName")))).append(" ￥").append(money(g.get("Price")))
						.append("</li>");
			}
		}
		return StandInServer.Page.html(esc(str(st.get("StoreName"))), b.append("</ul>").toString());
	}

	/** A goods item: its shop, price and introduction. */
	private static StandInServer.Page goodsPage(StandInServer s, String id) {
		Map<String, Object> g = s.db.find("goods", "ID", id);
		if (g == null) {
			return StandInServer.Page.html("商品详情", "<p>该商品不存在</p>");
		}
		Map<String, Object> st = s.db.find("stores", "ID", g.get("StoreID"));
		return StandInServer.Page.html(esc(str(g.get("GoodsName"))), "<p>" + esc(st == null ? "" : str(st.get("StoreName")))
				+ "</p><p>￥" + money(Boolean.TRUE.equals(g.get("IsPreferential")) ? g.get("PmtPrice") : g.get("Price"))
				+ "</p><p>" + esc(str(g.get("Introduction"))) + "</p>");
	}

	/** The fixed content pages (agreements, about us) and small images. */
	private static StandInServer.Page content(String path) throws Exception {
		String lower = path.toLowerCase();
		if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(new Color(path.hashCode() & 0xffffff));
			g.fillRect(0, 0, 64, 64);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return new StandInServer.Page("image/png", out.toByteArray());
		}
		String name = pageName(path);
		String title = name.equals("OpenStore") ? "开店协议" : name.equals("Common") ? "用户注册协议"
				: name.equals("StoreName") ? "商家名称协议" : name.equals("GoodsManage") ? "商品管理协议"
						: name.equals("FalseTrade") ? "虚假交易处理规则" : name.equals("AboutUs") ? "关于我们" : name;
		return StandInServer.Page.html(title, "<p>" + title + "。</p>");
	}

	/** The last part of a path without its extension: "/Content/AboutUs.html" gives "AboutUs". */
	private static String pageName(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
	}

	private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String column) {
		rows.sort(Comparator.comparing((Map<String, Object> r) -> num(r.get(column))));
		return rows;
	}

	private static Map<String, Object> first(List<Map<String, Object>> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static String host(StandInServer s, Object v) {
		return str(v).replace("{host}", s.base());
	}

	private static boolean same(Object a, Object b) {
		return a != null && b != null && str(a).equals(str(b));
	}

	private static long num(Object o) {
		return (long) number(str(o));
	}

	private static double number(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
