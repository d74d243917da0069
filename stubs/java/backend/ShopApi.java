/*
 * Serves the shop, cinema and home-service screens from in-memory tables seeded from shop.json,
 * with register seeding first and then adding every route. Each handler reads the call's
 * parameters or its JSON "data", finds or changes plain map rows through s.db, and answers through
 * StandInServer.ok or fail. Store and goods edits are applied to a copy of the row and written
 * back only once applyStore or applyGoods returns no refusal, so a refused edit leaves the row
 * unchanged. Creating a shop order takes its goods out of stock, and the buyer's cancel puts them
 * back. Payment notices mark film orders (IDs beginning with "M") or service orders as paid.
 */
package backend;

import static backend.StandInServer.now;
import static backend.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend: the shop area. Stores ("stores", the owner in
 * "UserID", one per user; AuditType "01" under review, "02" open, "04" refused, "07" resting), their
 * goods ("goods", GoodsState "01" on sale, "02" off the shelf, "03" deleted; stock in CountSum), store
 * types and units, each user's collected stores and goods ("storeColls", "goodsColls"), cart
 * ("cartItems"), delivery addresses ("addresses", one default) and orders ("shopOrders", State "1"
 * to ship, "3" shipped, "5" received, "6" evaluated, "7" cancelled), and the cinema and home-service
 * screens: cinemas, films with their prices and seats, film orders, service homes, services and
 * service orders. Seed values may hold "{host}", replaced by the server's own address when answered.
 */
public class ShopApi {

	private static final int PAGE_SIZE = 20;
	private static final int GOODS_PAGE_SIZE = 10;
	private static final int PROMOTION_LIMIT = 5;
	/** The fixed delivery notes by code; a note "4..." is the store's own text after the "4". */
	private static final String[] DESCRIPTIONS = { "", "小区外不送", "双休日休息", "一小时响应" };
	/** The delivery ways by code, as the store form's three buttons offer them. */
	private static final String[] DISTRIBUTIONS = { "", "送货上门", "双休日不送", "小区外不送" };

	public static void register(StandInServer s) {
		s.db.seed("shop.json");
		stores(s);
		goods(s);
		collections(s);
		cart(s);
		addresses(s);
		orders(s);
		cinemas(s);
		family(s);
	}

	// ---------------------------------------------------------------- stores

	private static void stores(StandInServer s) {
		s.route("/Store/StoreType", c -> StandInServer.ok(StandInServer.map("StoreType", types(s, "storeTypes"))));
		s.route("/Store/UnitType", c -> StandInServer.ok(StandInServer.map("UnitType", types(s, "unitTypes"))));

		// StoreSort "0" smart (open before resting, hot first, then nearest), "1" nearest first,
		// "2" best rated first; StoreType "All" or a type's MainID; Residence the user's community.
		s.route("/Store/StoreListByConditions", c -> {
			String type = c.get("StoreType", "All");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> st : listed(s, c.get("Residence", ""))) {
				if (type.equals("All") || same(st.get("StoreType"), type)) {
					rows.add(st);
				}
			}
			Comparator<Map<String, Object>> byId = Comparator.comparingLong(r -> num(r.get("ID")));
			Comparator<Map<String, Object>> byDistance = Comparator.comparingLong(r -> distance(c, r));
			String sort = c.get("StoreSort", "0");
			if (sort.equals("1")) {
				rows.sort(byDistance.thenComparing(byId));
			} else if (sort.equals("2")) {
				rows.sort(Comparator.comparingDouble((Map<String, Object> r) -> -goodRate(r))
						.thenComparingLong(r -> -num(r.get("GoodCount"))).thenComparing(byId));
			} else {
				rows.sort(Comparator.comparing((Map<String, Object> r) -> bool(r.get("IsIntermission")))
						.thenComparing(r -> !bool(r.get("IsHot"))).thenComparing(byDistance).thenComparing(byId));
			}
			return StandInServer.ok(StandInServer.map("StoreList",
					storeItems(s, c, StandInServer.page(rows, c.num("pageNum", 1), PAGE_SIZE))));
		});

		s.route("/Store/StoreSeachExt", c -> {
			String key = c.get("StoreName", "").trim().toLowerCase();
			if (key.length() == 0) {
				return StandInServer.fail("请输入店铺名称");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> st : listed(s, c.get("Residence", ""))) {
				if (str(st.get("StoreName")).toLowerCase().contains(key)) {
					rows.add(st);
				}
			}
			rows.sort(Comparator.comparingLong((Map<String, Object> r) -> distance(c, r))
					.thenComparingLong(r -> num(r.get("ID"))));
			return StandInServer.ok(StandInServer.map("StoreList",
					storeItems(s, c, StandInServer.page(rows, c.num("pageNum", 1), PAGE_SIZE))));
		});

		// A store's page: with a token (StoreInfo) or without (Index).
		StandInServer.Api detail = c -> {
			Map<String, Object> user = c.user();
			Map<String, Object> st = s.db.find("stores", "ID", c.get("Id", ""));
			if (st == null || !open(st) && !owns(user, st)) {
				return StandInServer.fail("店铺不存在");
			}
			return StandInServer.ok(storePage(s, st, user));
		};
		s.route("/Store/StoreInfo", detail);
		s.route("/Store/Index", detail);

		// The owner's look at the own store, also while it is under review.
		s.route("/Store/GetStoreInfoPreview", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> st = s.db.find("stores", "ID", c.get("StoreId", ""));
			if (st == null || !owns(user, st)) {
				return StandInServer.fail("店铺不存在");
			}
			return StandInServer.ok(storePage(s, st, user));
		});

		// Further pages of a store's goods on sale (page 1 comes with the store's page).
		StandInServer.Api goodsPage = c -> {
			Map<String, Object> st = s.db.find("stores", "ID", c.get("StoreId", ""));
			if (st == null) {
				return StandInServer.fail("店铺不存在");
			}
			return StandInServer.ok(StandInServer.map("GoodsList", goodsItems(s, c.user(),
					StandInServer.page(onSale(s, st), c.num("PageNum", 1), GOODS_PAGE_SIZE))));
		};
		s.route("/Store/GetGoodsInfoByPage", goodsPage);
		s.route("/Store/GetGoodsInfoByPageLogin", goodsPage);

		s.route("/Store/GetStoreByUser", c -> {
			Map<String, Object> user = c.loggedIn();
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> st : StandInServer.page(s.db.where("stores", "UserID", user.get("ID")),
					c.num("PageNum", 1), PAGE_SIZE)) {
				list.add(StandInServer.map("MainId", str(st.get("ID")), "StoreName", str(st.get("StoreName")),
						"AuditType", str(st.get("AuditType")), "IsOpenOrder", flag(st.get("IsOpenOrder"))));
			}
			return StandInServer.ok(StandInServer.map("StoreList", list));
		});

		// The owner's store for editing: the stored codes, not the labels.
		s.route("/Store/GetStoreInfoByUserCen", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> st = s.db.find("stores", "ID", c.get("StoreId", ""));
			if (st == null || !owns(user, st)) {
				return StandInServer.fail("店铺不存在");
			}
			return StandInServer.ok(StandInServer.map("StoreInfo", storeForEdit(s, st, user), "GoodsList",
					goodsItems(s, user, StandInServer.page(onSale(s, st), 1, GOODS_PAGE_SIZE))));
		});

		// Resting or open again, each call turns it over.
		s.route("/Store/IntermissionStore", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> st = s.db.find("stores", "ID", c.get("StoreId", ""));
			if (st == null || !owns(user, st)) {
				return StandInServer.fail("店铺不存在");
			}
			if (!open(st)) {
				return StandInServer.fail("店铺审核通过后才能设置休息");
			}
			boolean rest = !bool(st.get("IsIntermission"));
			rest(st, rest);
			return StandInServer.ok(flag(rest), rest ? "店铺已暂停营业" : "店铺已恢复营业");
		});

		// Opening the user's own store: the JSON "data" (with its first goods), or the plain form.
		s.route("/Store/StoreEditAdd", c -> {
			Map<String, Object> user = c.loggedIn();
			if (!s.db.where("stores", "UserID", user.get("ID")).isEmpty()) {
				return StandInServer.fail("您已经开过店铺了");
			}
			JsonObject d = c.get("data") != null ? json(c.get("data")) : form(c);
			if (d == null) {
				return StandInServer.fail("店铺信息有误");
			}
			Map<String, Object> st = new LinkedHashMap<String, Object>();
			st.put("UserID", user.get("ID"));
			st.put("LocalArea", user.get("CommunityId"));
			st.put("Community", new ArrayList<Object>());
			st.put("StoreImgs", new ArrayList<Object>());
			st.put("CertificateImg", new ArrayList<Object>());
			st.put("Descriptions", new ArrayList<Object>());
			st.put("IsOpenOrder", false);
			st.put("LessMoney", 0.0);
			String err = applyStore(s, st, d);
			if (err != null) {
				return StandInServer.fail(err);
			}
			List<Map<String, Object>> newGoods = new ArrayList<Map<String, Object>>();
			JsonArray goods = d.has("GoodsList") && d.get("GoodsList").isJsonArray() ? d.getAsJsonArray("GoodsList")
					: new JsonArray();
			for (JsonElement e : goods) {
				Map<String, Object> g = newGoods();
				err = applyGoods(s, g, e.getAsJsonObject());
				if (err != null) {
					return StandInServer.fail(err);
				}
				newGoods.add(g);
			}
			if (promoted(newGoods) > PROMOTION_LIMIT) {
				return StandInServer.fail("每个店铺只能促销" + PROMOTION_LIMIT + "件商品");
			}
			if (list(st.get("Community")).isEmpty()) {
				list(st.get("Community")).add(st.get("LocalArea"));
			}
			st.put("GoodCount", 0L);
			st.put("BadCount", 0L);
			st.put("IsIntermission", false);
			st.put("IsHot", false);
			st.put("AuditType", "01");
			st.put("CreateTime", now());
			s.db.insert("stores", st);
			for (Map<String, Object> g : newGoods) {
				g.put("StoreID", st.get("ID"));
				s.db.insert("goods", g);
			}
			return StandInServer.ok(StandInServer.map("MainID", str(st.get("ID")), "StoreName", str(st.get("StoreName"))),
					"提交成功，请等待审核");
		});

		s.route("/Store/StoreEditChange", c -> {
			Map<String, Object> user = c.loggedIn();
			JsonObject d = json(c.get("data"));
			Map<String, Object> st = d == null ? null : s.db.find("stores", "ID", text(d, "MainID"));
			if (st == null || !owns(user, st)) {
				return StandInServer.fail("店铺不存在");
			}
			Map<String, Object> changed = new LinkedHashMap<String, Object>(st);
			String err = applyStore(s, changed, d);
			if (err != null) {
				return StandInServer.fail(err);
			}
			st.putAll(changed);
			if (text(d, "IsIntermission") != null && open(st)) {
				rest(st, "true".equals(text(d, "IsIntermission")));
			}
			if (same(st.get("AuditType"), "04") || same(st.get("AuditType"), "03")) {
				st.put("AuditType", "01");
			}
			return StandInServer.ok(StandInServer.map("MainID", str(st.get("ID"))), "修改成功");
		});

		s.route("/Store/AddressDefault", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> a = defaultAddress(s, user);
			return StandInServer.ok(StandInServer.map("DefaultAddress", StandInServer.map("Name",
					a == null ? "" : str(a.get("Name")), "Phone", a == null ? "" : str(a.get("Phone")), "AddressDefault",
					a == null ? "" : fullAddress(s, a))));
		});
	}

	/** The stores a resident sees: reviewed ones (open or resting) serving the community. */
	private static List<Map<String, Object>> listed(StandInServer s, String residence) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> st : s.db.table("stores")) {
			if (open(st) && (residence.length() == 0 || serves(st, residence))) {
				out.add(st);
			}
		}
		return out;
	}

	private static boolean serves(Map<String, Object> st, String community) {
		if (same(st.get("LocalArea"), community)) {
			return true;
		}
		for (Object o : list(st.get("Community"))) {
			if (same(o, community)) {
				return true;
			}
		}
		return false;
	}

	/** Reviewed: open ("02") or resting ("07"). */
	private static boolean open(Map<String, Object> st) {
		return same(st.get("AuditType"), "02") || same(st.get("AuditType"), "07");
	}

	private static boolean owns(Map<String, Object> user, Map<String, Object> st) {
		return user != null && same(st.get("UserID"), user.get("ID"));
	}

	private static void rest(Map<String, Object> st, boolean rest) {
		st.put("IsIntermission", rest);
		st.put("AuditType", rest ? "07" : "02");
	}

	private static List<Object> storeItems(StandInServer s, StandInServer.Call c, List<Map<String, Object>> rows) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> st : rows) {
			list.add(StandInServer.map("MainId", str(st.get("ID")), "Name", str(st.get("StoreName")), "Distance",
					String.valueOf(distance(c, st)), "Hot", String.valueOf(Math.round(goodRate(st) * 100) / 100.0),
					"OnlineOrder", flag(st.get("IsOpenOrder")), "Info", info(st), "StoreImg", host(s, st.get("StoreLog")),
					"Tip", labels(st), "IsOpenOrder", flag(st.get("IsOpenOrder")), "AuditType", str(st.get("AuditType"))));
		}
		return list;
	}

	/** A store's page: the store, its first goods on sale, and the user's address and cart there. */
	private static Map<String, Object> storePage(StandInServer s, Map<String, Object> st, Map<String, Object> user) {
		return StandInServer.map("StoreInfo", storeView(s, st, user), "GoodsList",
				goodsItems(s, user, StandInServer.page(onSale(s, st), 1, GOODS_PAGE_SIZE)), "HasAddress",
				flag(user != null && defaultAddress(s, user) != null), "CarInfo", carInfo(s, user, st));
	}

	/** The store as buyers see it: labels for the delivery way, hours and notes. */
	private static Map<String, Object> storeView(StandInServer s, Map<String, Object> st, Map<String, Object> user) {
		return StandInServer.map("MainID", str(st.get("ID")), "StoreName", str(st.get("StoreName")), "Address",
				str(st.get("CityName")) + str(st.get("DistrictName")) + str(st.get("Address")), "GoodCount",
				str(st.get("GoodCount")), "BadCount", str(st.get("BadCount")), "Distribution", distribution(st),
				"LessMoney", lessMoney(st), "BusinessTimeType", hours(st), "IsOpenOrder", flag(st.get("IsOpenOrder")),
				"StoreIntroduction", str(st.get("StoreIntroduction")), "IsStoreColl",
				flag(user != null && storeColl(s, user, st) != null), "IsIntermission", flag(st.get("IsIntermission")),
				"ContactPeople", str(st.get("ContactPeople")), "ContactTel", str(st.get("ContactTel")), "Logo",
				host(s, st.get("StoreLog")), "StoreLog", host(s, st.get("StoreLog")), "Preferential",
				str(st.get("Preferential")), "IsSelfStore", flag(owns(user, st)), "StoreImgs", hosts(s, st.get("StoreImgs")),
				"Descriptions", labels(st), "AuditType", str(st.get("AuditType")));
	}

	/** The store as its owner edits it: the stored codes (BeginTime/EndTime null for all day). */
	private static Map<String, Object> storeForEdit(StandInServer s, Map<String, Object> st, Map<String, Object> user) {
		boolean allDay = allDay(st);
		List<Object> names = new ArrayList<Object>();
		List<Object> ids = new ArrayList<Object>();
		for (Object id : list(st.get("Community"))) {
			Map<String, Object> com = s.db.find("communities", "MainID", id);
			ids.add(str(id));
			names.add(com == null ? str(id) : str(com.get("Name")));
		}
		List<Object> certs = hosts(s, st.get("CertificateImg"));
		return StandInServer.map("MainID", str(st.get("ID")), "MainId", str(st.get("ID")), "StoreName",
				str(st.get("StoreName")), "Address", str(st.get("Address")), "ContactPeople", str(st.get("ContactPeople")),
				"ContactTel", str(st.get("ContactTel")), "LocalArea", str(st.get("LocalArea")), "DistrictID",
				str(st.get("DistrictID")), "CityName", str(st.get("CityName")), "DistrictName", str(st.get("DistrictName")),
				"Latitude", str(st.get("Latitude")), "Longitude", str(st.get("Longitude")), "StoreLog",
				host(s, st.get("StoreLog")), "StoreIntroduction", str(st.get("StoreIntroduction")), "StoreType",
				str(st.get("StoreType")), "BusinessTimeType", allDay ? "1" : "2", "BeginTime",
				allDay ? null : str(st.get("BeginTime")), "EndTime", allDay ? null : str(st.get("EndTime")), "IsOpenOrder",
				flag(st.get("IsOpenOrder")), "Distribution", str(st.get("Distribution")), "LessMoney", lessMoney(st),
				"IsCertificateImg", flag(!certs.isEmpty()), "IsHot", flag(st.get("IsHot")), "IsIntermission",
				flag(st.get("IsIntermission")), "AuditType", str(st.get("AuditType")), "PropertyInfos",
				propertyInfos(s, st), "Preferential", str(st.get("Preferential")), "CommunityNames", names,
				"CertificateImg", certs, "Descriptions", strings(st.get("Descriptions")), "StoreImgs",
				hosts(s, st.get("StoreImgs")), "Community", ids, "GoodCount", str(st.get("GoodCount")), "BadCount",
				str(st.get("BadCount")), "IsStoreColl", flag(storeColl(s, user, st) != null));
	}

	/** The property of the store's community, as a JSON text (empty when the community is unknown). */
	private static String propertyInfos(StandInServer s, Map<String, Object> st) {
		Map<String, Object> com = s.db.find("communities", "MainID", st.get("LocalArea"));
		if (com == null) {
			return "";
		}
		JsonObject o = new JsonObject();
		o.addProperty("CommunityPeople", str(com.get("Name")) + "物业服务中心");
		o.addProperty("CommunityTel", str(com.get("PublicSev")));
		o.addProperty("PropertyCompany", str(com.get("PropertyName")));
		return o.toString();
	}

	/**
	 * Copies the store form (StoreInfoVo as JSON) into the row; returns the refusal or null. Only
	 * the fields sent are changed; a store without online orders keeps no delivery settings.
	 */
	private static String applyStore(StandInServer s, Map<String, Object> st, JsonObject d) {
		for (String k : new String[] { "StoreName", "Address", "ContactPeople", "ContactTel", "CityName", "DistrictName",
				"Latitude", "Longitude", "StoreLog", "StoreIntroduction", "StoreType", "Preferential" }) {
			if (text(d, k) != null) {
				st.put(k, text(d, k).trim());
			}
		}
		if (text(d, "LocalArea") != null && text(d, "LocalArea").length() > 0) {
			st.put("LocalArea", text(d, "LocalArea"));
		}
		for (String k : new String[] { "Community", "StoreImgs", "CertificateImg" }) {
			if (texts(d, k) != null) {
				st.put(k, new ArrayList<Object>(texts(d, k)));
			}
		}
		if (text(d, "BusinessTimeType") != null) {
			st.put("BusinessTimeType", text(d, "BusinessTimeType"));
		}
		if (text(d, "BeginTime") != null) {
			st.put("BeginTime", time(text(d, "BeginTime")));
		}
		if (text(d, "EndTime") != null) {
			st.put("EndTime", time(text(d, "EndTime")));
		}
		if (same(st.get("BusinessTimeType"), "1")) {
			st.put("BeginTime", null);
			st.put("EndTime", null);
		}
		if (text(d, "IsOpenOrder") != null) {
			st.put("IsOpenOrder", "true".equals(text(d, "IsOpenOrder")));
		}
		if (text(d, "Distribution") != null) {
			st.put("Distribution", text(d, "Distribution").replaceFirst("^0+", ""));
		}
		if (text(d, "LessMoney") != null) {
			double less = number(text(d, "LessMoney"));
			if (Double.isNaN(less) || less < 0) {
				return "请填写正确的起送金额";
			}
			st.put("LessMoney", less);
		}
		if (texts(d, "Descriptions") != null) {
			List<Object> codes = new ArrayList<Object>();
			for (String t : texts(d, "Descriptions")) {
				String code = t;
				for (int i = 1; i < DESCRIPTIONS.length; i++) {
					if (t.equals(DESCRIPTIONS[i]) || t.equals("1小时响应") && i == 3) {
						code = String.valueOf(i);
					}
				}
				if (!code.matches("[1-3]") && !code.startsWith("4")) {
					code = "4" + code;
				}
				codes.add(code);
			}
			st.put("Descriptions", codes);
		}
		if (!bool(st.get("IsOpenOrder"))) {
			st.put("Distribution", "");
			st.put("Descriptions", new ArrayList<Object>());
			st.put("LessMoney", 0.0);
		}
		Map<String, Object> district = district(s, str(st.get("CityName")), str(st.get("DistrictName")));
		if (district != null) {
			st.put("DistrictID", str(district.get("MainID")));
		}
		String name = str(st.get("StoreName"));
		if (name.length() == 0) {
			return "请填写店铺名称";
		}
		for (Map<String, Object> other : s.db.where("stores", "StoreName", name)) {
			if (!same(other.get("ID"), st.get("ID"))) {
				return "该店铺名称已被使用";
			}
		}
		return null;
	}

	/** The old plain form of StoreEditAdd: the base fields and one picture ("serverFile"). */
	private static JsonObject form(StandInServer.Call c) {
		JsonObject d = new JsonObject();
		for (String k : new String[] { "StoreName", "ContactPeople", "ContactTel", "StoreIntroduction", "StoreType",
				"BusinessTimeType", "BeginTime", "EndTime" }) {
			if (c.get(k) != null) {
				d.addProperty(k, c.get(k));
			}
		}
		if (c.get("serverFile", "").length() > 0) {
			d.addProperty("StoreLog", c.get("serverFile"));
		}
		return d;
	}

	/** The district named under the city named, or null. */
	private static Map<String, Object> district(StandInServer s, String cityName, String districtName) {
		for (Map<String, Object> city : s.db.where("districts", "DistrictName", cityName)) {
			for (Map<String, Object> d : s.db.where("districts", "PID", city.get("MainID"))) {
				if (same(d.get("DistrictName"), districtName)) {
					return d;
				}
			}
		}
		return null;
	}

	private static boolean allDay(Map<String, Object> st) {
		return same(st.get("BusinessTimeType"), "1") || str(st.get("BeginTime")).length() == 0;
	}

	/** "全天", or the hours as "08:00--22:00". */
	private static String hours(Map<String, Object> st) {
		return allDay(st) ? "全天" : str(st.get("BeginTime")) + "--" + str(st.get("EndTime"));
	}

	/** "0800" (as the edit form sends it) or "08:00" gives "08:00". */
	private static String time(String t) {
		String digits = t.replace(":", "").trim();
		return digits.matches("\\d{3,4}") ? (digits.length() == 3 ? "0" : "") + digits.substring(0, digits.length() - 2)
				+ ":" + digits.substring(digits.length() - 2) : t.trim();
	}

	private static String distribution(Map<String, Object> st) {
		String code = str(st.get("Distribution"));
		return code.matches("[1-3]") ? DISTRIBUTIONS[Integer.parseInt(code)] : code;
	}

	/** The delivery notes as shown: fixed ones by label, the store's own without their "4". */
	private static List<Object> labels(Map<String, Object> st) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : list(st.get("Descriptions"))) {
			String code = str(o);
			out.add(code.matches("[1-3]") ? DESCRIPTIONS[Integer.parseInt(code)] : code.startsWith("4") ? code.substring(1)
					: code);
		}
		return out;
	}

	private static String info(Map<String, Object> st) {
		String p = str(st.get("Preferential"));
		return p.length() > 0 ? p : str(st.get("StoreIntroduction"));
	}

	private static double lessMoney(Map<String, Object> st) {
		double v = dbl(st.get("LessMoney"));
		return Double.isNaN(v) ? 0.0 : v;
	}

	/** Share of good ratings among all (0 while unrated). */
	private static double goodRate(Map<String, Object> st) {
		long good = num(st.get("GoodCount"));
		long all = good + num(st.get("BadCount"));
		return all == 0 ? 0 : (double) good / all;
	}

	/** Metres from the caller's Lat/Lng to the store; 0 when either place is unknown. */
	private static long distance(StandInServer.Call c, Map<String, Object> st) {
		double lat1 = number(c.get("Lat", "0"));
		double lng1 = number(c.get("Lng", "0"));
		double lat2 = dbl(st.get("Latitude"));
		double lng2 = dbl(st.get("Longitude"));
		if (Double.isNaN(lat1) || Double.isNaN(lng1) || Double.isNaN(lat2) || Double.isNaN(lng2) || lat1 == 0 && lng1 == 0
				|| lat2 == 0 && lng2 == 0) {
			return 0;
		}
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	private static List<Object> types(StandInServer s, String table) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> t : s.db.table(table)) {
			list.add(StandInServer.map("MainID", str(t.get("MainID")), "NameInfo", str(t.get("NameInfo")), "Description",
					str(t.get("Description"))));
		}
		return list;
	}

	// ---------------------------------------------------------------- goods

	private static void goods(StandInServer s) {
		// A goods' page: the goods, its store, and the user's cart and address.
		StandInServer.Api show = c -> {
			Map<String, Object> user = c.user();
			Map<String, Object> g = s.db.find("goods", "ID", c.get("MainID", ""));
			Map<String, Object> st = g == null ? null : s.db.find("stores", "ID", g.get("StoreID"));
			if (st == null || same(g.get("GoodsState"), "03") || !open(st) && !owns(user, st)) {
				return StandInServer.fail("商品不存在");
			}
			Map<String, Object> info = StandInServer.map("MainId", str(g.get("ID")), "GoodsName", str(g.get("GoodsName")),
					"Introduction", str(g.get("Introduction")), "Price", money(dbl(g.get("Price"))), "PmtPrice", pmtPrice(g),
					"CountSum", str(g.get("CountSum")), "UnitType", str(g.get("UnitType")), "UnitTypeName", unit(s, g),
					"IsPreferential", flag(promoting(g)), "PmtBegin", str(g.get("PmtBegin")), "PmtEnd", str(g.get("PmtEnd")),
					"PmtDays", str(g.get("PmtDays")), "GoodsImgs", hosts(s, g.get("GoodsImgs")), "GoodsState",
					str(g.get("GoodsState")), "StoreID", str(g.get("StoreID")), "IsGoodColl",
					flag(goodsColl(s, user, g) != null));
			Map<String, Object> item = cartItem(s, user, g);
			return StandInServer.ok(StandInServer.map("GoodInfoList", info, "StoreInfo", storeView(s, st, user), "CarInfo",
					carInfo(s, user, st), "HasAddress", flag(user != null && defaultAddress(s, user) != null),
					"ShowGoodsCount", item == null ? "0" : str(item.get("Count"))));
		};
		s.route("/GoodInfo/GoodInfoShow", show);
		s.route("/GoodInfo/GoodInfoShowLogined", show);

		// The goods with its sale terms and its store's delivery.
		s.route("/GoodInfo/GoodInfoSale", c -> {
			Map<String, Object> g = s.db.find("goods", "ID", c.get("GoodId", ""));
			Map<String, Object> st = g == null ? null : s.db.find("stores", "ID", g.get("StoreID"));
			if (st == null || same(g.get("GoodsState"), "03")) {
				return StandInServer.fail("商品不存在");
			}
			return StandInServer.ok(StandInServer.map("GoodsSales", StandInServer.map("StoreId", str(st.get("ID")),
					"StoreName", str(st.get("StoreName")), "GoodsName", str(g.get("GoodsName")), "lessMoney",
					String.valueOf(lessMoney(st)), "GoodsCount", str(g.get("CountSum")), "UnitName", unit(s, g), "GoodsID",
					str(g.get("ID")), "Introduction", str(g.get("Introduction")), "Price", money(dbl(g.get("Price"))),
					"PmtPrice", pmtPrice(g), "IsPreferential", flag(promoting(g)), "Distribution", distribution(st),
					"GoodImgs", hosts(s, g.get("GoodsImgs")), "Descriptions", labels(st))));
		});

		// The owner's list of the store's goods (all but deleted ones), newest first.
		s.route("/GoodInfo/GoodsInfoList", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> st = s.db.find("stores", "ID", c.get("StoreID", ""));
			if (st == null || !owns(user, st)) {
				return StandInServer.fail("店铺不存在");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : s.db.where("goods", "StoreID", st.get("ID"))) {
				if (!same(g.get("GoodsState"), "03")) {
					rows.add(g);
				}
			}
			newestFirst(rows, "ID");
			long page = c.num("PageNum", 1);
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> g : StandInServer.page(rows, page, GOODS_PAGE_SIZE)) {
				list.add(StandInServer.map("MainId", str(g.get("ID")), "GoodsName", str(g.get("GoodsName")),
						"IsPreferential", flag(promoting(g)), "UnitName", unit(s, g), "AuditType", str(g.get("AuditType")),
						"GoodsState", str(g.get("GoodsState"))));
			}
			return StandInServer.ok(StandInServer.map("GoodInfo", list, "IsEnd", flag(page * GOODS_PAGE_SIZE >= rows.size()),
					"SaleBalance", String.valueOf(promoted(rows))));
		});

		// A new goods of the owner's store (its ID comes as "MainID"), on sale at once.
		s.route("/GoodInfo/GoodInfoAdd", c -> {
			Map<String, Object> user = c.loggedIn();
			JsonObject d = json(c.get("data"));
			if (d == null) {
				return StandInServer.fail("商品信息有误");
			}
			Map<String, Object> st = s.db.find("stores", "ID", text(d, "MainID"));
			if (st == null || !owns(user, st)) {
				return StandInServer.fail("店铺不存在");
			}
			Map<String, Object> g = newGoods();
			String err = applyGoods(s, g, d);
			if (err != null) {
				return StandInServer.fail(err);
			}
			if (promoting(g) && promoted(s.db.where("goods", "StoreID", st.get("ID"))) >= PROMOTION_LIMIT) {
				return StandInServer.fail("每个店铺只能促销" + PROMOTION_LIMIT + "件商品");
			}
			g.put("StoreID", st.get("ID"));
			s.db.insert("goods", g);
			return StandInServer.ok(StandInServer.map("GoodMain", str(g.get("ID")), "GoodName", str(g.get("GoodsName"))),
					"添加成功");
		});

		// The owner's change of a goods (its ID as "MainId"); IsOnStore "true" on sale, "false" off.
		s.route("/GoodInfo/GoodInfoEdit", c -> {
			Map<String, Object> user = c.loggedIn();
			JsonObject d = json(c.get("data"));
			String id = d == null ? null : text(d, "MainId") != null ? text(d, "MainId") : text(d, "GoodMainId");
			Map<String, Object> g = id == null ? null : s.db.find("goods", "ID", id);
			if (g == null || same(g.get("GoodsState"), "03")) {
				return StandInServer.fail("商品不存在");
			}
			Map<String, Object> st = s.db.find("stores", "ID", g.get("StoreID"));
			if (st == null || !owns(user, st)) {
				return StandInServer.fail("商品不存在");
			}
			Map<String, Object> changed = new LinkedHashMap<String, Object>(g);
			String err = applyGoods(s, changed, d);
			if (err != null) {
				return StandInServer.fail(err);
			}
			if (promoting(changed) && !promoting(g)
					&& promoted(s.db.where("goods", "StoreID", st.get("ID"))) >= PROMOTION_LIMIT) {
				return StandInServer.fail("每个店铺只能促销" + PROMOTION_LIMIT + "件商品");
			}
			if (text(d, "IsOnStore") != null) {
				changed.put("GoodsState", "true".equals(text(d, "IsOnStore")) ? "01" : "02");
			}
			g.putAll(changed);
			return StandInServer.ok(StandInServer.map("IsPreferential", flag(promoting(g)), "GoodsName",
					str(g.get("GoodsName")), "IsOnStore", flag(same(g.get("GoodsState"), "01"))), "修改成功");
		});
	}

	private static Map<String, Object> newGoods() {
		Map<String, Object> g = new LinkedHashMap<String, Object>();
		g.put("GoodsState", "01");
		g.put("AuditType", "02");
		g.put("IsPreferential", false);
		g.put("PmtPrice", 0.0);
		g.put("GoodsImgs", new ArrayList<Object>());
		g.put("CreateTime", now());
		return g;
	}

	/** Copies the goods form (GoodsVo as JSON) into the row; returns the refusal or null. */
	private static String applyGoods(StandInServer s, Map<String, Object> g, JsonObject d) {
		if (text(d, "GoodsName") != null) {
			g.put("GoodsName", text(d, "GoodsName").trim());
		}
		if (text(d, "Price") != null) {
			g.put("Price", number(text(d, "Price")));
		}
		String intro = text(d, "GoodsIntro") != null ? text(d, "GoodsIntro") : text(d, "Introduction");
		if (intro != null) {
			g.put("Introduction", intro);
		}
		if (text(d, "CountSum") != null) {
			double stock = number(text(d, "CountSum"));
			if (Double.isNaN(stock) || stock < 0 || stock != Math.floor(stock)) {
				return "请填写正确的商品库存";
			}
			g.put("CountSum", (long) stock);
		}
		String unit = text(d, "UnitType");
		String unitName = text(d, "UnitName") != null ? text(d, "UnitName") : text(d, "UnitTypeName");
		Map<String, Object> u = unit == null ? null : s.db.find("unitTypes", "MainID", unit);
		if (u == null && unit != null) {
			u = s.db.find("unitTypes", "NameInfo", unit);
		}
		if (u == null && unitName != null) {
			u = s.db.find("unitTypes", "NameInfo", unitName);
		}
		if (u != null) {
			g.put("UnitType", str(u.get("MainID")));
		}
		if (text(d, "IsPreferential") != null) {
			g.put("IsPreferential", "true".equals(text(d, "IsPreferential")));
		}
		for (String k : new String[] { "PmtBegin", "PmtEnd", "PmtDays" }) {
			if (text(d, k) != null) {
				g.put(k, text(d, k));
			}
		}
		if (text(d, "PmtPrice") != null) {
			g.put("PmtPrice", number(text(d, "PmtPrice")));
		}
		if (texts(d, "GoodsImgs") != null) {
			g.put("GoodsImgs", new ArrayList<Object>(texts(d, "GoodsImgs")));
		}
		if (str(g.get("GoodsName")).length() == 0) {
			return "请填写商品名称";
		}
		double price = dbl(g.get("Price"));
		if (Double.isNaN(price) || price <= 0) {
			return "请填写正确的商品价格";
		}
		if (!g.containsKey("CountSum")) {
			return "请填写正确的商品库存";
		}
		if (str(g.get("UnitType")).length() == 0) {
			return "请选择商品单位";
		}
		if (bool(g.get("IsPreferential"))) {
			double pmt = dbl(g.get("PmtPrice"));
			if (Double.isNaN(pmt) || pmt <= 0) {
				return "请填写促销价格";
			}
			if (pmt >= price) {
				return "促销价格应低于原价";
			}
		} else {
			g.put("PmtPrice", 0.0);
		}
		return null;
	}

	/** The store's goods on sale, newest first. */
	private static List<Map<String, Object>> onSale(StandInServer s, Map<String, Object> st) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : s.db.where("goods", "StoreID", st.get("ID"))) {
			if (same(g.get("GoodsState"), "01")) {
				rows.add(g);
			}
		}
		newestFirst(rows, "ID");
		return rows;
	}

	private static List<Object> goodsItems(StandInServer s, Map<String, Object> user, List<Map<String, Object>> rows) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> g : rows) {
			Map<String, Object> st = s.db.find("stores", "ID", g.get("StoreID"));
			list.add(StandInServer.map("MainId", str(g.get("ID")), "GoodsName", str(g.get("GoodsName")), "CountSum",
					str(g.get("CountSum")), "Introduction", str(g.get("Introduction")), "IsPreferential",
					flag(promoting(g)), "Price", money(dbl(g.get("Price"))), "PmtPrice", pmtPrice(g), "IsGoodColl",
					flag(goodsColl(s, user, g) != null), "UnitTypeStr", unit(s, g), "StoreName",
					st == null ? "" : str(st.get("StoreName")), "StoreID", str(g.get("StoreID")), "GoodsImgs",
					hosts(s, g.get("GoodsImgs"))));
		}
		return list;
	}

	/** Promoted now: marked so, with a promotion price, within its dates (when it has them). */
	private static boolean promoting(Map<String, Object> g) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String begin = str(g.get("PmtBegin"));
		String end = str(g.get("PmtEnd"));
		double pmt = dbl(g.get("PmtPrice"));
		return bool(g.get("IsPreferential")) && !Double.isNaN(pmt) && pmt > 0
				&& (begin.length() == 0 || begin.compareTo(today) <= 0) && (end.length() == 0 || end.compareTo(today) >= 0);
	}

	private static int promoted(List<Map<String, Object>> goods) {
		int n = 0;
		for (Map<String, Object> g : goods) {
			if (!same(g.get("GoodsState"), "03") && promoting(g)) {
				n++;
			}
		}
		return n;
	}

	/** The price paid now. */
	private static double price(Map<String, Object> g) {
		return promoting(g) ? dbl(g.get("PmtPrice")) : dbl(g.get("Price"));
	}

	/** The promotion price, or "0" when there is none (the screens test for "0"). */
	private static String pmtPrice(Map<String, Object> g) {
		return promoting(g) ? money(dbl(g.get("PmtPrice"))) : "0";
	}

	private static String unit(StandInServer s, Map<String, Object> g) {
		Map<String, Object> u = s.db.find("unitTypes", "MainID", g.get("UnitType"));
		return u == null ? "" : str(u.get("NameInfo"));
	}

	// ---------------------------------------------------------------- collections

	private static void collections(StandInServer s) {
		// Each call collects the store, or lets it go when already collected.
		s.route("/StoreCollection/StoreCollAddOrDel", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> st = s.db.find("stores", "ID", c.get("StoreInfoId", ""));
			if (st == null) {
				return StandInServer.fail("店铺不存在");
			}
			Map<String, Object> coll = storeColl(s, user, st);
			if (coll != null) {
				s.db.table("storeColls").remove(coll);
				return StandInServer.ok("", "已取消收藏");
			}
			s.db.table("storeColls").add(StandInServer.map("UserID", user.get("ID"), "StoreID", st.get("ID"), "CreateTime",
					now()));
			return StandInServer.ok("", "收藏成功");
		});

		s.route("/StoreCollection/StoreCollectionForList", c -> {
			Map<String, Object> user = c.loggedIn();
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> coll : s.db.where("storeColls", "UserID", user.get("ID"))) {
				Map<String, Object> st = s.db.find("stores", "ID", coll.get("StoreID"));
				if (st != null) {
					rows.add(0, st);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> st : StandInServer.page(rows, c.num("pageNum", 1), PAGE_SIZE)) {
				list.add(StandInServer.map("MainId", str(st.get("ID")), "Name", str(st.get("StoreName")), "StoreImg",
						host(s, st.get("StoreLog")), "Distance", distance(c, st), "Hot",
						String.valueOf(Math.round(goodRate(st) * 100)), "OnlineOrder", bool(st.get("IsOpenOrder")), "Tip",
						labels(st), "Info", info(st)));
			}
			return StandInServer.ok(StandInServer.map("StoreColl", list));
		});

		s.route("/GoodCollection/GoodCollAddOrDel", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> g = s.db.find("goods", "ID", c.get("GoodInfoId", ""));
			if (g == null) {
				return StandInServer.fail("商品不存在");
			}
			Map<String, Object> coll = goodsColl(s, user, g);
			if (coll != null) {
				s.db.table("goodsColls").remove(coll);
				return StandInServer.ok("", "已取消收藏");
			}
			s.db.table("goodsColls").add(StandInServer.map("UserID", user.get("ID"), "GoodsID", g.get("ID"), "CreateTime",
					now()));
			return StandInServer.ok("", "收藏成功");
		});

		s.route("/GoodCollection/GoodCollectionForList", c -> {
			Map<String, Object> user = c.loggedIn();
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> coll : s.db.where("goodsColls", "UserID", user.get("ID"))) {
				Map<String, Object> g = s.db.find("goods", "ID", coll.get("GoodsID"));
				if (g != null && !same(g.get("GoodsState"), "03")) {
					rows.add(0, g);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> g : StandInServer.page(rows, c.num("pageNum", 1), PAGE_SIZE)) {
				List<Object> imgs = hosts(s, g.get("GoodsImgs"));
				list.add(StandInServer.map("MainId", str(g.get("ID")), "GoodsName", str(g.get("GoodsName")), "GoodsImgs",
						imgs.isEmpty() ? "" : imgs.get(0), "Price", money(price(g))));
			}
			return StandInServer.ok(StandInServer.map("GoodColl", list));
		});
	}

	private static Map<String, Object> storeColl(StandInServer s, Map<String, Object> user, Map<String, Object> st) {
		if (user == null) {
			return null;
		}
		for (Map<String, Object> coll : s.db.where("storeColls", "UserID", user.get("ID"))) {
			if (same(coll.get("StoreID"), st.get("ID"))) {
				return coll;
			}
		}
		return null;
	}

	private static Map<String, Object> goodsColl(StandInServer s, Map<String, Object> user, Map<String, Object> g) {
		if (user == null) {
			return null;
		}
		for (Map<String, Object> coll : s.db.where("goodsColls", "UserID", user.get("ID"))) {
			if (same(coll.get("GoodsID"), g.get("ID"))) {
				return coll;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- cart

	private static void cart(StandInServer s) {
		// The user's cart by store: all stores, or the one StoreID names.
		s.route("/Car/CarList", c -> {
			Map<String, Object> user = c.loggedIn();
			String storeId = c.get("StoreID", "");
			Map<String, List<Object>> byStore = new LinkedHashMap<String, List<Object>>();
			for (Map<String, Object> item : s.db.where("cartItems", "UserID", user.get("ID"))) {
				Map<String, Object> g = s.db.find("goods", "ID", item.get("GoodsID"));
				if (g == null || same(g.get("GoodsState"), "03") || storeId.length() > 0 && !same(g.get("StoreID"), storeId)) {
					continue;
				}
				String key = str(g.get("StoreID"));
				if (!byStore.containsKey(key)) {
					byStore.put(key, new ArrayList<Object>());
				}
				byStore.get(key).add(cartGoods(s, g, num(item.get("Count"))));
			}
			List<Object> stores = new ArrayList<Object>();
			for (Map.Entry<String, List<Object>> e : byStore.entrySet()) {
				Map<String, Object> st = s.db.find("stores", "ID", e.getKey());
				stores.add(StandInServer.map("StoreID", e.getKey(), "StoreName", st == null ? "" : str(st.get("StoreName")),
						"LessMoney", st == null ? 0.0 : lessMoney(st), "GoodsList", e.getValue()));
			}
			return StandInServer.ok(StandInServer.map("CarStoreList", stores, "HasAddress",
					flag(defaultAddress(s, user) != null)));
		});

		// Adds GoodsCount pieces of the goods to the cart (a negative count takes some out).
		s.route("/Car/CarGoodAddOrRemove", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> g = s.db.find("goods", "ID", c.get("GoodsID", ""));
			Map<String, Object> st = g == null ? null : s.db.find("stores", "ID", g.get("StoreID"));
			if (st == null || same(g.get("GoodsState"), "03")) {
				return StandInServer.fail("商品不存在");
			}
			if (owns(user, st)) {
				return StandInServer.fail("您不能购买自己店铺的商品");
			}
			if (!same(g.get("GoodsState"), "01")) {
				return StandInServer.fail("该商品已下架");
			}
			if (!open(st) || !bool(st.get("IsOpenOrder"))) {
				return StandInServer.fail("该店铺暂未开通在线订单");
			}
			long delta = c.num("GoodsCount", 0);
			if (delta == 0) {
				return StandInServer.fail("请选择购买数量");
			}
			Map<String, Object> item = cartItem(s, user, g);
			long count = (item == null ? 0 : num(item.get("Count"))) + delta;
			if (count > num(g.get("CountSum"))) {
				return StandInServer.fail("库存不足");
			}
			if (count <= 0) {
				s.db.table("cartItems").remove(item);
			} else if (item == null) {
				s.db.table("cartItems").add(StandInServer.map("UserID", user.get("ID"), "StoreID", g.get("StoreID"),
						"GoodsID", g.get("ID"), "Count", count));
			} else {
				item.put("Count", count);
			}
			return StandInServer.ok(carInfo(s, user, st), "已加入购物车");
		});

		s.route("/Car/CarGoodsDel", c -> {
			Map<String, Object> user = c.loggedIn();
			for (String id : c.get("GoodsIDs", "").split("_")) {
				for (Map<String, Object> item : s.db.where("cartItems", "UserID", user.get("ID"))) {
					if (same(item.get("GoodsID"), id)) {
						s.db.table("cartItems").remove(item);
					}
				}
			}
			return StandInServer.ok("", "删除成功");
		});

		// New counts for cart goods: GoodsIDs and Counts, "_"-joined and paired by position.
		s.route("/Car/CarGoodsCount", c -> {
			Map<String, Object> user = c.loggedIn();
			String[] ids = c.get("GoodsIDs", "").split("_");
			String[] counts = c.get("Counts", "").split("_");
			if (ids.length != counts.length) {
				return StandInServer.fail("参数有误");
			}
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < ids.length; i++) {
				Map<String, Object> g = s.db.find("goods", "ID", ids[i]);
				Map<String, Object> item = g == null ? null : cartItem(s, user, g);
				if (item == null) {
					return StandInServer.fail("购物车中没有该商品");
				}
				long count = (long) number(counts[i]);
				if (count <= 0) {
					return StandInServer.fail("商品数量不能为0");
				}
				if (count > num(g.get("CountSum"))) {
					return StandInServer.fail("库存不足：" + str(g.get("GoodsName")));
				}
				items.add(StandInServer.map("item", item, "count", count));
			}
			for (Map<String, Object> m : items) {
				((Map<String, Object>) m.get("item")).put("Count", m.get("count"));
			}
			return StandInServer.ok("", "修改成功");
		});
	}

	private static Map<String, Object> cartItem(StandInServer s, Map<String, Object> user, Map<String, Object> g) {
		if (user == null) {
			return null;
		}
		for (Map<String, Object> item : s.db.where("cartItems", "UserID", user.get("ID"))) {
			if (same(item.get("GoodsID"), g.get("ID"))) {
				return item;
			}
		}
		return null;
	}

	/** The user's cart in one store: pieces and their price. */
	private static Map<String, Object> carInfo(StandInServer s, Map<String, Object> user, Map<String, Object> st) {
		long count = 0;
		double sum = 0;
		if (user != null) {
			for (Map<String, Object> item : s.db.where("cartItems", "UserID", user.get("ID"))) {
				Map<String, Object> g = s.db.find("goods", "ID", item.get("GoodsID"));
				if (g != null && same(g.get("StoreID"), st.get("ID")) && !same(g.get("GoodsState"), "03")) {
					count += num(item.get("Count"));
					sum += price(g) * num(item.get("Count"));
				}
			}
		}
		return StandInServer.map("SumCount", String.valueOf(count), "AllPrice", money(sum));
	}

	/** A goods as the cart and the order confirmation list it (pictures "|"-joined). */
	private static Map<String, Object> cartGoods(StandInServer s, Map<String, Object> g, long count) {
		StringBuilder imgs = new StringBuilder();
		for (Object img : hosts(s, g.get("GoodsImgs"))) {
			imgs.append(imgs.length() > 0 ? "|" : "").append(img);
		}
		boolean pmt = promoting(g);
		return StandInServer.map("GoodsID", str(g.get("ID")), "GoodsName", str(g.get("GoodsName")), "GoodsImgs",
				imgs.toString(), "OldPrice", money(dbl(g.get("Price"))), "CountSum", str(g.get("CountSum")), "GoodsCount",
				String.valueOf(count), "IsPromotion", flag(pmt), "NewPrice", pmtPrice(g), "ProAuditType", pmt ? "02" : "",
				"AuditBegin", pmt ? str(g.get("PmtBegin")) : "", "AuditEnd", pmt ? str(g.get("PmtEnd")) : "");
	}

	// ---------------------------------------------------------------- addresses

	private static void addresses(StandInServer s) {
		s.route("/Address/AdsList", c -> {
			Map<String, Object> user = c.loggedIn();
			List<Map<String, Object>> rows = s.db.where("addresses", "UserID", user.get("ID"));
			rows.sort(Comparator.comparing((Map<String, Object> a) -> !bool(a.get("IsDefault")))
					.thenComparingLong(a -> num(a.get("ID"))));
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> a : rows) {
				list.add(addressView(s, a));
			}
			return StandInServer.ok(list);
		});

		s.route("/Address/AdsDetail", c -> {
			Map<String, Object> a = ownAddress(s, c);
			return a == null ? StandInServer.fail("地址不存在") : StandInServer.ok(addressView(s, a));
		});

		// ID "-1" adds one; IsDefault "true" makes it the default (the first one always is).
		s.route("/Address/AdsAddOrEdit", c -> {
			Map<String, Object> user = c.loggedIn();
			String id = c.get("ID", "-1");
			Map<String, Object> a = id.equals("-1") ? null : ownAddress(s, c);
			if (!id.equals("-1") && a == null) {
				return StandInServer.fail("地址不存在");
			}
			String name = c.get("Name", "").trim();
			String phone = c.get("Phone", "").trim();
			String detail = c.get("AddressDef", "").trim();
			if (name.length() == 0) {
				return StandInServer.fail("请填写收货人姓名");
			}
			if (!phone.matches("1\\d{10}")) {
				return StandInServer.fail("请填写正确的手机号码");
			}
			if (s.db.find("districts", "MainID", c.get("DistrictID", "")) == null) {
				return StandInServer.fail("请选择所在地区");
			}
			if (detail.length() == 0) {
				return StandInServer.fail("请填写详细地址");
			}
			if (a == null) {
				a = s.db.insert("addresses", StandInServer.map("UserID", user.get("ID"), "IsDefault", false));
			}
			a.put("Name", name);
			a.put("Phone", phone);
			a.put("DistrictID", c.get("DistrictID"));
			a.put("AddressDef", detail);
			if ("true".equals(c.get("IsDefault"))) {
				makeDefault(s, user, a);
			} else {
				a.put("IsDefault", false);
				oneDefault(s, user);
			}
			return StandInServer.ok(str(a.get("ID")), "保存成功");
		});

		s.route("/Address/AdsDel", c -> {
			Map<String, Object> a = ownAddress(s, c);
			if (a == null) {
				return StandInServer.fail("地址不存在");
			}
			s.db.table("addresses").remove(a);
			oneDefault(s, c.user());
			return StandInServer.ok("", "删除成功");
		});

		s.route("/Address/AdsDefault", c -> {
			Map<String, Object> a = ownAddress(s, c);
			if (a == null) {
				return StandInServer.fail("地址不存在");
			}
			makeDefault(s, c.user(), a);
			return StandInServer.ok("", "设置成功");
		});
	}

	/** The caller's address named by "ID", or null. */
	private static Map<String, Object> ownAddress(StandInServer s, StandInServer.Call c) {
		Map<String, Object> user = c.user();
		Map<String, Object> a = s.db.find("addresses", "ID", c.get("ID", ""));
		return user == null || a == null || !same(a.get("UserID"), user.get("ID")) ? null : a;
	}

	private static Map<String, Object> defaultAddress(StandInServer s, Map<String, Object> user) {
		for (Map<String, Object> a : s.db.where("addresses", "UserID", user.get("ID"))) {
			if (bool(a.get("IsDefault"))) {
				return a;
			}
		}
		return null;
	}

	private static void makeDefault(StandInServer s, Map<String, Object> user, Map<String, Object> a) {
		for (Map<String, Object> other : s.db.where("addresses", "UserID", user.get("ID"))) {
			other.put("IsDefault", other == a);
		}
	}

	/** Keeps one default while the user has addresses: the oldest one when none is. */
	private static void oneDefault(StandInServer s, Map<String, Object> user) {
		List<Map<String, Object>> rows = s.db.where("addresses", "UserID", user.get("ID"));
		if (!rows.isEmpty() && defaultAddress(s, user) == null) {
			rows.sort(Comparator.comparingLong(a -> num(a.get("ID"))));
			rows.get(0).put("IsDefault", true);
		}
	}

	private static Map<String, Object> addressView(StandInServer s, Map<String, Object> a) {
		Map<String, Object>[] chain = districtChain(s, a.get("DistrictID"));
		return StandInServer.map("ID", str(a.get("ID")), "Name", str(a.get("Name")), "Phone", str(a.get("Phone")),
				"AddressDef", str(a.get("AddressDef")), "Province", name(chain[0]), "City", name(chain[1]), "County",
				name(chain[2]), "IsDefault", flag(a.get("IsDefault")), "ProvinceID", id(chain[0]), "CityID", id(chain[1]),
				"CountyID", id(chain[2]));
	}

	/** Province, city (unless named as the province) and district of an address, then its own text. */
	private static String fullAddress(StandInServer s, Map<String, Object> a) {
		Map<String, Object>[] chain = districtChain(s, a.get("DistrictID"));
		String city = name(chain[1]).equals(name(chain[0])) ? "" : name(chain[1]);
		return name(chain[0]) + city + name(chain[2]) + str(a.get("AddressDef"));
	}

	/** The district and its parents as [province, city, district] (levels 1 to 3). */
	@SuppressWarnings("unchecked")
	private static Map<String, Object>[] districtChain(StandInServer s, Object districtId) {
		Map<String, Object>[] chain = new Map[3];
		Map<String, Object> d = s.db.find("districts", "MainID", districtId);
		while (d != null) {
			int level = (int) num(d.get("Level"));
			if (level >= 1 && level <= 3) {
				chain[level - 1] = d;
			}
			d = s.db.find("districts", "MainID", d.get("PID"));
		}
		return chain;
	}

	private static String name(Map<String, Object> d) {
		return d == null ? "" : str(d.get("DistrictName"));
	}

	private static String id(Map<String, Object> d) {
		return d == null ? "" : str(d.get("MainID"));
	}

	// ---------------------------------------------------------------- orders

	private static void orders(StandInServer s) {
		// What an order of these goods (GoodsIDs "_"-joined) would be: FromTo "1" from the cart
		// (its counts), "2" bought at once; with the store and the default address ("Addrss").
		s.route("/OrderBaseInfo/OrderConfirm", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> st = s.db.find("stores", "ID", c.get("StoreID", ""));
			if (st == null) {
				return StandInServer.fail("店铺不存在");
			}
			List<Object> goods = new ArrayList<Object>();
			for (String id : c.get("GoodsIDs", "").split("_")) {
				if (id.length() == 0) {
					continue;
				}
				Map<String, Object> g = s.db.find("goods", "ID", id);
				if (g == null || !same(g.get("StoreID"), st.get("ID")) || same(g.get("GoodsState"), "03")) {
					return StandInServer.fail("商品不存在");
				}
				Map<String, Object> item = cartItem(s, user, g);
				long count = "1".equals(c.get("FromTo")) && item != null ? num(item.get("Count")) : 1;
				Map<String, Object> row = cartGoods(s, g, count);
				row.put("IsColl", flag(goodsColl(s, user, g) != null));
				goods.add(row);
			}
			if (goods.isEmpty()) {
				return StandInServer.fail("请选择购买商品");
			}
			Map<String, Object> a = defaultAddress(s, user);
			return StandInServer.ok(StandInServer.map("StoreInfo", storeView(s, st, user), "GoodsList", goods, "Addrss",
					StandInServer.map("ID", a == null ? "" : str(a.get("ID")), "AddressDef", a == null ? "" : fullAddress(s, a),
							"Phone", a == null ? "" : str(a.get("Phone")), "Name", a == null ? "" : str(a.get("Name")))));
		});

		// "Data": OrderVo as JSON. The sum comes from the stored prices; the stock goes down; goods
		// ordered from the cart (fromTo "1") leave it.
		s.route("/OrderBaseInfo/OrderCreate", c -> {
			Map<String, Object> user = c.loggedIn();
			JsonObject d = json(c.get("Data"));
			if (d == null) {
				return StandInServer.fail("订单信息有误");
			}
			Map<String, Object> st = s.db.find("stores", "ID", text(d, "StoreMainId"));
			if (st == null || !open(st)) {
				return StandInServer.fail("店铺不存在");
			}
			if (owns(user, st)) {
				return StandInServer.fail("您不能购买自己店铺的商品");
			}
			if (!bool(st.get("IsOpenOrder"))) {
				return StandInServer.fail("该店铺暂未开通在线订单");
			}
			if (bool(st.get("IsIntermission"))) {
				return StandInServer.fail("店铺休息中，暂不接单");
			}
			String name = nz(text(d, "ConsigneeName")).trim();
			String tel = nz(text(d, "ConsigneeTel")).trim();
			String address = nz(text(d, "ConsigneeAddress")).trim();
			if (name.length() == 0 || tel.length() == 0 || address.length() == 0) {
				return StandInServer.fail("请填写收货人信息");
			}
			Map<String, Long> counts = new LinkedHashMap<String, Long>();
			JsonArray infos = d.has("GoodInfos") && d.get("GoodInfos").isJsonArray() ? d.getAsJsonArray("GoodInfos")
					: new JsonArray();
			for (JsonElement e : infos) {
				JsonObject line = e.getAsJsonObject();
				String id = text(line, "GoodInfoId") != null ? text(line, "GoodInfoId") : text(line, "MainId");
				double n = number(nz(text(line, "Count")));
				if (id != null && !Double.isNaN(n) && n > 0) {
					counts.put(id, (counts.containsKey(id) ? counts.get(id) : 0) + (long) n);
				}
			}
			if (counts.isEmpty()) {
				return StandInServer.fail("请选择购买商品");
			}
			double sum = 0;
			List<Object> items = new ArrayList<Object>();
			for (Map.Entry<String, Long> e : counts.entrySet()) {
				Map<String, Object> g = s.db.find("goods", "ID", e.getKey());
				if (g == null || !same(g.get("StoreID"), st.get("ID")) || same(g.get("GoodsState"), "03")) {
					return StandInServer.fail("商品不存在");
				}
				if (!same(g.get("GoodsState"), "01")) {
					return StandInServer.fail("商品已下架：" + str(g.get("GoodsName")));
				}
				if (e.getValue() > num(g.get("CountSum"))) {
					return StandInServer.fail("库存不足：" + str(g.get("GoodsName")));
				}
				sum += price(g) * e.getValue();
				List<Object> imgs = list(g.get("GoodsImgs"));
				items.add(StandInServer.map("GoodsID", g.get("ID"), "GoodsName", str(g.get("GoodsName")), "Price", price(g),
						"Count", e.getValue(), "UnitName", unit(s, g), "Img", imgs.isEmpty() ? "" : str(imgs.get(0))));
			}
			sum = Math.round(sum * 100) / 100.0;
			if (sum < lessMoney(st)) {
				return StandInServer.fail("未达到起送金额" + money(lessMoney(st)) + "元");
			}
			for (Map.Entry<String, Long> e : counts.entrySet()) {
				Map<String, Object> g = s.db.find("goods", "ID", e.getKey());
				g.put("CountSum", num(g.get("CountSum")) - e.getValue());
				if ("1".equals(text(d, "fromTo"))) {
					Map<String, Object> item = cartItem(s, user, g);
					if (item != null) {
						s.db.table("cartItems").remove(item);
					}
				}
			}
			long id = s.db.nextId();
			String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
			s.db.insert("shopOrders", StandInServer.map("ID", id, "Order", no, "UserID", user.get("ID"), "StoreID",
					st.get("ID"), "ConsigneeName", name, "ConsigneeTel", tel, "ConsigneeAddress", address, "CommunityId",
					nz(text(d, "CommunityId")), "Description", nz(text(d, "OrderDescription")), "State", "1",
					"BugEvaluation", "-1", "Time", now(), "OperateTime", "", "SumPrice", sum, "Items", items));
			return StandInServer.ok(StandInServer.map("Order", no, "SumPrice", money(sum)), "下单成功");
		});

		// The buyer's orders in one state, newest first: "1" to ship, "3" shipped, "5" received, "6"
		// evaluated.
		s.route("/OrderBaseInfo/GetOrderByBuy", c -> {
			Map<String, Object> user = c.loggedIn();
			String type = c.get("OrderType", "");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : s.db.where("shopOrders", "UserID", user.get("ID"))) {
				if (same(o.get("State"), type)) {
					rows.add(o);
				}
			}
			newestFirst(rows, "Time");
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> o : StandInServer.page(rows, c.num("PageNum", 1), PAGE_SIZE)) {
				list.add(orderView(s, o, false));
			}
			return StandInServer.ok(StandInServer.map("OrderViewModels", list));
		});

		// The orders of the seller's store: "1" to ship, "3" shipped, "5" received (evaluated or not).
		s.route("/OrderBaseInfo/GetOrderBySell", c -> {
			Map<String, Object> user = c.loggedIn();
			String type = c.get("OrderType", "");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> st : s.db.where("stores", "UserID", user.get("ID"))) {
				for (Map<String, Object> o : s.db.where("shopOrders", "StoreID", st.get("ID"))) {
					if (same(o.get("State"), type) || type.equals("5") && same(o.get("State"), "6")) {
						rows.add(o);
					}
				}
			}
			newestFirst(rows, "Time");
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> o : StandInServer.page(rows, c.num("PageNum", 1), PAGE_SIZE)) {
				list.add(orderView(s, o, true));
			}
			return StandInServer.ok(StandInServer.map("OrderList", list));
		});

		// The buyer's steps: "07" cancel (before shipping), "04" received, "05" evaluate (Evaluation
		// "1" good, "0" bad).
		s.route("/OrderBaseInfo/ChangOrderByBuy", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> o = s.db.find("shopOrders", "Order", c.get("OrderId", ""));
			if (o == null || !same(o.get("UserID"), user.get("ID"))) {
				return StandInServer.fail("订单不存在");
			}
			String action = c.get("ActionId", "");
			if (action.equals("07")) {
				if (!same(o.get("State"), "1")) {
					return StandInServer.fail("订单已发货，不能取消");
				}
				o.put("State", "7");
				o.put("OperateTime", now());
				for (Object line : list(o.get("Items"))) {
					Map<String, Object> item = (Map<String, Object>) line;
					Map<String, Object> g = s.db.find("goods", "ID", item.get("GoodsID"));
					if (g != null) {
						g.put("CountSum", num(g.get("CountSum")) + num(item.get("Count")));
					}
				}
				return StandInServer.ok("", "订单已取消");
			}
			if (action.equals("04")) {
				if (!same(o.get("State"), "3")) {
					return StandInServer.fail("卖家尚未发货");
				}
				o.put("State", "5");
				o.put("OperateTime", now());
				return StandInServer.ok("", "已确认收货");
			}
			if (action.equals("05")) {
				if (!same(o.get("State"), "5")) {
					return StandInServer.fail("该订单不能评价");
				}
				String eval = c.get("Evaluation", "");
				if (!eval.equals("1") && !eval.equals("0")) {
					return StandInServer.fail("请选择评价");
				}
				o.put("State", "6");
				o.put("BugEvaluation", eval);
				Map<String, Object> st = s.db.find("stores", "ID", o.get("StoreID"));
				if (st != null) {
					String key = eval.equals("1") ? "GoodCount" : "BadCount";
					st.put(key, num(st.get(key)) + 1);
				}
				return StandInServer.ok("", "评价成功");
			}
			return StandInServer.fail("不支持的操作");
		});

		// The seller's step: "02" ship.
		s.route("/OrderBaseInfo/ChangOrderTypeBySell", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> o = s.db.find("shopOrders", "Order", c.get("OrderId", ""));
			Map<String, Object> st = o == null ? null : s.db.find("stores", "ID", o.get("StoreID"));
			if (st == null || !owns(user, st)) {
				return StandInServer.fail("订单不存在");
			}
			if (!c.get("ActionId", "").equals("02")) {
				return StandInServer.fail("不支持的操作");
			}
			if (!same(o.get("State"), "1")) {
				return StandInServer.fail("该订单不能发货");
			}
			o.put("State", "3");
			o.put("ShipTime", now());
			return StandInServer.ok("", "已确认发货");
		});
	}

	/**
	 * An order in a list. The buyer sees the store's contact and name; the seller sees the
	 * consignee's, with the delivery address in "StoreName" (the row's address line).
	 */
	private static Map<String, Object> orderView(StandInServer s, Map<String, Object> o, boolean seller) {
		Map<String, Object> st = s.db.find("stores", "ID", o.get("StoreID"));
		long count = 0;
		List<Object> goods = new ArrayList<Object>();
		for (Object line : list(o.get("Items"))) {
			Map<String, Object> item = (Map<String, Object>) line;
			Map<String, Object> g = s.db.find("goods", "ID", item.get("GoodsID"));
			count += num(item.get("Count"));
			goods.add(StandInServer.map("GoodMainId", str(item.get("GoodsID")), "GoodName", str(item.get("GoodsName")),
					"Count", str(item.get("Count")), "Price", money(dbl(item.get("Price"))), "IsOpen",
					flag(g != null && same(g.get("GoodsState"), "01")), "UnitName", str(item.get("UnitName")), "ImgFirst",
					host(s, item.get("Img"))));
		}
		return StandInServer.map("Order", str(o.get("Order")), "Time", str(o.get("Time")), "OwnerName",
				seller ? str(o.get("ConsigneeName")) : st == null ? "" : str(st.get("ContactPeople")), "OwnerPhone",
				seller ? str(o.get("ConsigneeTel")) : st == null ? "" : str(st.get("ContactTel")), "Distribution",
				st == null ? "" : distribution(st), "StoreName",
				seller ? str(o.get("ConsigneeAddress")) : st == null ? "" : str(st.get("StoreName")), "SumPrice",
				money(dbl(o.get("SumPrice"))), "OperateTime", str(o.get("OperateTime")), "BugEvaluation",
				str(o.get("BugEvaluation")), "GoodsCount", String.valueOf(count), "StoreId", str(o.get("StoreID")),
				"OrderDescription", str(o.get("Description")), "GoodView", goods);
	}

	// ---------------------------------------------------------------- cinemas

	private static void cinemas(StandInServer s) {
		// The cinemas near a community ("Id", else the user's) with the films they show now.
		s.route("/Cinema/Index", c -> {
			Map<String, Object> user = c.user();
			String comm = c.get("Id", user == null ? "" : str(user.get("CommunityId")));
			if (comm.length() == 0) {
				return StandInServer.fail("请先选择小区");
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> cin : s.db.table("cinemas")) {
				if (!contains(cin.get("Communities"), comm)) {
					continue;
				}
				List<Object> pics = new ArrayList<Object>();
				for (Object p : list(cin.get("PicList"))) {
					Map<String, Object> pic = (Map<String, Object>) p;
					pics.add(StandInServer.map("PicURL", host(s, pic.get("PicURL")), "PicTitle", str(pic.get("PicTitle"))));
				}
				List<Object> films = new ArrayList<Object>();
				for (Map<String, Object> f : s.db.where("films", "CinemaID", cin.get("ID"))) {
					if (showing(f)) {
						films.add(StandInServer.map("FilmID", str(f.get("FilmID")), "FilmName", str(f.get("FilmName")),
								"FilmDirector", str(f.get("FilmDirector")), "FilmStar", str(f.get("FilmStar")), "FilmImage",
								host(s, f.get("FilmImage")), "FilmInfoDes", str(f.get("FilmInfoDes")), "IsDiscount",
								str(f.get("IsDiscount")), "FilmDiscount", str(f.get("FilmDiscount")), "FilmPrice",
								money(dbl(f.get("FilmPrice"))), "FilmTruePrice", money(truePrice(f)), "FilmTimeLength",
								str(f.get("FilmTimeLength")), "FilmScore", str(f.get("FilmScore"))));
					}
				}
				list.add(StandInServer.map("ID", str(cin.get("ID")), "CinemaName", str(cin.get("CinemaName")), "PicList",
						pics, "FilmList", films));
			}
			return StandInServer.ok(StandInServer.map("CinemaList", list));
		});

		s.route("/Cinema/FilmDetail", c -> {
			Map<String, Object> f = s.db.find("films", "FilmID", c.get("FilmID", ""));
			Map<String, Object> cin = f == null ? null : s.db.find("cinemas", "ID", f.get("CinemaID"));
			if (cin == null) {
				return StandInServer.fail("影片不存在");
			}
			return StandInServer.ok(StandInServer.map("DetailInfo", StandInServer.map("CinemaInfo",
					StandInServer.map("CinemaID", str(cin.get("ID")), "CinemaName", str(cin.get("CinemaName")), "Address",
							str(cin.get("Address")), "CinemaPhone", str(cin.get("CinemaPhone"))),
					"FilmInfo", StandInServer.map("CinemaID", str(f.get("CinemaID")), "ItemID", str(f.get("ItemID")),
							"FilmName", str(f.get("FilmName")), "FilmDirector", str(f.get("FilmDirector")), "FilmStar",
							str(f.get("FilmStar")), "FilmImage", host(s, f.get("FilmImage")), "FilmInfo",
							str(f.get("FilmInfo")), "FilmTimeLength", str(f.get("FilmTimeLength")), "FilmPrice",
							money(dbl(f.get("FilmPrice"))), "FilmTruePrice", money(truePrice(f)), "IsDiscount",
							str(f.get("IsDiscount")), "FilmDiscount", str(f.get("FilmDiscount")), "FilmSum",
							str(f.get("FilmSum")), "FilmReleaseTime", str(f.get("FilmReleaseTime")), "FilmUpperTime",
							str(f.get("FilmUpperTime")), "FilmLowerTime", str(f.get("FilmLowerTime"))))));
		});

		// A new, unpaid ticket order (FilmID, FilmCount; IsDiscount "1" for the discount price where
		// the film gives one), or the payment of an unpaid one (OrderID).
		s.route("/AiPay/CinemaConfirm", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> o;
			if (c.get("OrderID", "").length() > 0) {
				o = s.db.find("filmOrders", "OrderID", c.get("OrderID"));
				if (o == null || !same(o.get("UserID"), user.get("ID"))) {
					return StandInServer.fail("订单不存在");
				}
				if (!same(o.get("FeeState"), "0")) {
					return StandInServer.fail("订单已支付");
				}
			} else {
				Map<String, Object> f = s.db.find("films", "FilmID", c.get("FilmID", ""));
				if (f == null) {
					return StandInServer.fail("影片不存在");
				}
				if (!showing(f)) {
					return StandInServer.fail("该影片已下映");
				}
				long count = c.num("FilmCount", 0);
				if (count <= 0) {
					return StandInServer.fail("请选择票数");
				}
				if (count > num(f.get("FilmSum"))) {
					return StandInServer.fail("余票不足");
				}
				double price = dbl(f.get("FilmPrice"));
				double single = "1".equals(c.get("IsDiscount")) ? truePrice(f) : price;
				f.put("FilmSum", num(f.get("FilmSum")) - count);
				o = s.db.insert("filmOrders", StandInServer.map("OrderID", "M" + orderNo(s), "UserID", user.get("ID"),
						"FilmID", f.get("FilmID"), "FilmCount", count, "FilmSinglePrice", single, "FilmPrice", price * count,
						"FeePrice", single * count, "ReducePrice", (price - single) * count, "FeeState", "0", "CreateTime",
						now()));
			}
			Map<String, Object> f = s.db.find("films", "FilmID", o.get("FilmID"));
			return StandInServer.ok(StandInServer.map("AccountAndOrderStr",
					payInfo(str(o.get("OrderID")), f == null ? "电影票" : str(f.get("FilmName")), dbl(o.get("FeePrice"))),
					"OrderID", str(o.get("OrderID"))));
		});

		// The payment service's notice that a film or home-service order was paid (out_trade_no, total_fee).
		s.route("/AiPay/Notify", c -> {
			String id = c.get("out_trade_no", "");
			Map<String, Object> o = s.db.find(id.startsWith("M") ? "filmOrders" : "familyOrders", "OrderID", id);
			String fee = o == null ? "" : money(dbl(o.get(id.startsWith("M") ? "FeePrice" : "Money")));
			if (!"TRADE_SUCCESS".equals(c.get("trade_status")) || !fee.equals(c.get("total_fee"))) {
				return StandInServer.fail("订单不存在");
			}
			o.put(id.startsWith("M") ? "FeeState" : "OrderState", "1");
			return "success";
		});

		s.route("/Cinema/MyOrder", c -> {
			Map<String, Object> user = c.loggedIn();
			List<Map<String, Object>> rows = s.db.where("filmOrders", "UserID", user.get("ID"));
			newestFirst(rows, "CreateTime");
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> o : rows) {
				Map<String, Object> f = s.db.find("films", "FilmID", o.get("FilmID"));
				Map<String, Object> cin = f == null ? null : s.db.find("cinemas", "ID", f.get("CinemaID"));
				list.add(StandInServer.map("OrderID", str(o.get("OrderID")), "FilmName", f == null ? "" : str(f.get("FilmName")),
						"FilmCount", str(o.get("FilmCount")), "FilmImage", f == null ? "" : host(s, f.get("FilmImage")),
						"CinemaName", cin == null ? "" : str(cin.get("CinemaName")), "OrderState",
						same(o.get("FeeState"), "0") ? "0" : "1", "BuyTime", str(o.get("CreateTime")), "FilmTimeLength",
						f == null ? "" : str(f.get("FilmTimeLength")), "FilmReleaseTime",
						f == null ? "" : str(f.get("FilmReleaseTime")), "FeePrice", money(dbl(o.get("FeePrice")))));
			}
			return StandInServer.ok(StandInServer.map("OrderList", list));
		});

		s.route("/Cinema/OrderDetail", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> o = s.db.find("filmOrders", "OrderID", c.get("OrderID", ""));
			if (o == null || !same(o.get("UserID"), user.get("ID"))) {
				return StandInServer.fail("订单不存在");
			}
			Map<String, Object> f = s.db.find("films", "FilmID", o.get("FilmID"));
			Map<String, Object> cin = f == null ? null : s.db.find("cinemas", "ID", f.get("CinemaID"));
			String userName = str(user.get("TrueName")).length() > 0 ? str(user.get("TrueName")) : str(user.get("UserName"));
			return StandInServer.ok(StandInServer.map("OrderInfo", StandInServer.map("OrderID", str(o.get("OrderID")),
					"UserName", userName, "UserPhone", str(user.get("UserPhone")), "FilmName",
					f == null ? "" : str(f.get("FilmName")), "FilmPrice", money(dbl(o.get("FilmPrice"))), "FeePrice",
					money(dbl(o.get("FeePrice"))), "FilmSinglePrice", money(dbl(o.get("FilmSinglePrice"))), "FilmSum",
					str(o.get("FilmCount")), "ReducePrice", money(dbl(o.get("ReducePrice"))), "CreateTimeStr",
					str(o.get("CreateTime")), "CinemaName", cin == null ? "" : str(cin.get("CinemaName")), "CinemaPhone",
					cin == null ? "" : str(cin.get("CinemaPhone")), "Address", cin == null ? "" : str(cin.get("Address")),
					"FeeStateInt", str(o.get("FeeState")))));
		});
	}

	/** Shown now: between its first and last showing time. */
	private static boolean showing(Map<String, Object> f) {
		String now = now();
		return str(f.get("FilmUpperTime")).compareTo(now) <= 0 && str(f.get("FilmLowerTime")).compareTo(now) >= 0;
	}

	/** The price with the film's discount ("IsDiscount" "1", FilmDiscount a fraction). */
	private static double truePrice(Map<String, Object> f) {
		double price = dbl(f.get("FilmPrice"));
		double discount = dbl(f.get("FilmDiscount"));
		return same(f.get("IsDiscount"), "1") && !Double.isNaN(discount) ? Math.round(price * discount * 100) / 100.0
				: price;
	}

	// ---------------------------------------------------------------- home services

	private static void family(StandInServer s) {
		// The service homes near a community ("Id", else the user's), each with its services by
		// their order and its pictures.
		s.route("/Family/Index", c -> {
			Map<String, Object> user = c.user();
			String comm = c.get("Id", user == null ? "" : str(user.get("CommunityId")));
			if (comm.length() == 0) {
				return StandInServer.fail("请先选择小区");
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> h : s.db.table("familyHomes")) {
				if (!contains(h.get("Communities"), comm)) {
					continue;
				}
				List<Map<String, Object>> services = s.db.where("familyServices", "HomeID", h.get("ID"));
				services.sort(Comparator.comparingLong(v -> num(v.get("OrderIndex"))));
				List<Object> svc = new ArrayList<Object>();
				for (Map<String, Object> v : services) {
					svc.add(StandInServer.map("ItemID", str(v.get("ItemID")), "HomeID", str(v.get("HomeID")), "ServiceName",
							str(v.get("ServiceName")), "ServiceType", str(v.get("ServiceType")), "ServiceRegion",
							str(v.get("ServiceRegion")), "ServiceUser", str(v.get("ServiceUser")), "ServicePhone",
							str(v.get("ServicePhone")), "ServiceImage", host(s, v.get("ServiceImage")), "ServiceMsg",
							str(v.get("ServiceMsg")), "ServiceTime", str(v.get("ServiceTime")), "ServicePay",
							money(dbl(v.get("ServicePay"))), "CreateTime", str(v.get("CreateTime")), "CreateOpUser",
							str(v.get("CreateOpUser")), "OrderIndex", str(v.get("OrderIndex"))));
				}
				List<Object> imgs = new ArrayList<Object>();
				for (Object o : list(h.get("Images"))) {
					Map<String, Object> img = (Map<String, Object>) o;
					imgs.add(StandInServer.map("HomeID", str(h.get("ID")), "ItemID", str(img.get("ItemID")), "ImageUrl",
							host(s, img.get("ImageUrl"))));
				}
				list.add(StandInServer.map("ID", str(h.get("ID")), "HomeName", str(h.get("HomeName")), "Province",
						str(h.get("Province")), "City", str(h.get("City")), "Area", str(h.get("Area")), "Address",
						str(h.get("Address")), "HomeImage", host(s, h.get("HomeImage")), "FamilyServiceList", svc,
						"O2OHomeImageList", imgs));
			}
			return StandInServer.ok(StandInServer.map("FamilyList", list));
		});

		// A new, unpaid order of the service (ServiceID: its ItemID).
		s.route("/AiPay/FamilyConfirm", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> v = s.db.find("familyServices", "ItemID", c.get("ServiceID", ""));
			if (v == null) {
				return StandInServer.fail("服务不存在");
			}
			Map<String, Object> o = s.db.insert("familyOrders", StandInServer.map("OrderID", "H" + orderNo(s), "UserID",
					user.get("ID"), "ServiceID", v.get("ItemID"), "Money", dbl(v.get("ServicePay")), "OrderState", "0",
					"OnState", "0", "CreateTime", now()));
			return StandInServer.ok(StandInServer.map("AccountAndOrderStr",
					payInfo(str(o.get("OrderID")), str(v.get("ServiceName")), dbl(o.get("Money"))), "OrderID",
					str(o.get("OrderID"))));
		});

		s.route("/Family/MyOrder", c -> {
			Map<String, Object> user = c.loggedIn();
			List<Map<String, Object>> rows = s.db.where("familyOrders", "UserID", user.get("ID"));
			newestFirst(rows, "CreateTime");
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> o : rows) {
				list.add(familyOrder(s, o));
			}
			return StandInServer.ok(StandInServer.map("OrderList", list));
		});

		s.route("/Family/OrderDetail", c -> {
			Map<String, Object> user = c.loggedIn();
			Map<String, Object> o = s.db.find("familyOrders", "OrderID", c.get("OrderID", ""));
			if (o == null || !same(o.get("UserID"), user.get("ID"))) {
				return StandInServer.fail("订单不存在");
			}
			return StandInServer.ok(StandInServer.map("OrderInfo", familyOrder(s, o)));
		});
	}

	private static Map<String, Object> familyOrder(StandInServer s, Map<String, Object> o) {
		Map<String, Object> v = s.db.find("familyServices", "ItemID", o.get("ServiceID"));
		Map<String, Object> h = v == null ? null : s.db.find("familyHomes", "ID", v.get("HomeID"));
		return StandInServer.map("OrderID", str(o.get("OrderID")), "HomeName", h == null ? "" : str(h.get("HomeName")),
				"ServiceName", v == null ? "" : str(v.get("ServiceName")), "ServiceImage",
				v == null ? "" : host(s, v.get("ServiceImage")), "OrderState", str(o.get("OrderState")), "BuyTime",
				str(o.get("CreateTime")), "OnState", str(o.get("OnState")), "Money", money(dbl(o.get("Money"))));
	}

	/** The order text handed to the payment SDK. */
	private static String payInfo(String orderId, String subject, double amount) {
		return "partner=stand-in&out_trade_no=" + orderId + "&subject=" + subject + "&total_fee=" + money(amount);
	}

	private static String orderNo(StandInServer s) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()) + s.db.nextId();
	}

	// ---------------------------------------------------------------- plain helpers

	private static JsonObject json(String text) {
		try {
			JsonElement e = text == null ? null : JsonParser.parseString(text);
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException ex) {
			return null;
		}
	}

	/** A field as text (numbers and flags too), or null when absent or null. */
	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
	}

	/** An array field as texts (empty entries left out), or null when absent or null. */
	private static List<String> texts(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null || !e.isJsonArray()) {
			return null;
		}
		List<String> out = new ArrayList<String>();
		for (JsonElement x : e.getAsJsonArray()) {
			if (x.isJsonPrimitive() && x.getAsString().length() > 0) {
				out.add(x.getAsString());
			}
		}
		return out;
	}

	/** Sorts by the column (a time or an ID), the greatest first; ties the newest row first. */
	private static void newestFirst(List<Map<String, Object>> rows, String column) {
		rows.sort(Comparator.comparing((Map<String, Object> r) -> r.get(column) instanceof Number
				? String.format("%020d", num(r.get(column))) : str(r.get(column)))
				.thenComparingLong(r -> num(r.get("ID"))).reversed());
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
	}

	private static boolean contains(Object list, Object value) {
		for (Object o : list(list)) {
			if (same(o, value)) {
				return true;
			}
		}
		return false;
	}

	private static List<Object> strings(Object o) {
		List<Object> out = new ArrayList<Object>();
		for (Object x : list(o)) {
			out.add(str(x));
		}
		return out;
	}

	private static List<Object> hosts(StandInServer s, Object o) {
		List<Object> out = new ArrayList<Object>();
		for (Object x : list(o)) {
			out.add(host(s, x));
		}
		return out;
	}

	private static String host(StandInServer s, Object v) {
		return str(v).replace("{host}", s.base());
	}

	private static boolean same(Object a, Object b) {
		return StandInServer.Db.same(str(a), str(b));
	}

	private static boolean bool(Object o) {
		return "true".equals(str(o));
	}

	private static String flag(Object o) {
		return String.valueOf(o instanceof Boolean ? (Boolean) o : bool(o));
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	/** Text of a value; whole numbers without ".0". */

	private static long num(Object o) {
		double d = dbl(o);
		return Double.isNaN(d) ? 0 : (long) d;
	}

	private static double dbl(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : number(str(o));
	}

	private static double number(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static String money(double v) {
		return String.format("%.2f", Double.isNaN(v) ? 0.0 : v);
	}
}
