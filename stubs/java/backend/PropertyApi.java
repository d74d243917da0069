package backend;

import static backend.StandInServer.now;
import static backend.StandInServer.str;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend: the property area. A community's buildings, units,
 * floors and rooms ("buildings", "units", "floors", "rooms"); room certifications ("roomApplies":
 * pending, approved or refused) and the residents of each room ("certifiedRooms", Owner "业主" or
 * "同住人", which AccountApi and HomeApi read too); charge standards, meters and their readings;
 * bills per room and month, payment orders ("payOrders") and prepayments; repairs, complaints and
 * the property company's page. Money is kept in fen. A payment order becomes paid only when the
 * payment's own answer says so: Alipay's result (AiPay/OrderSure); the WeChat and bank stand-ins
 * never pay.
 */
public class PropertyApi {

	private static final int PAGE_SIZE = 20;
	private static final String OWNER = "业主";
	private static final String TENANT = "同住人";
	private static final Gson GSON = new Gson();
	/** The key the stand-in signs its Alipay order strings with. */
	private static final String SIGN_KEY = "property-stand-in";

	/** An endpoint for a signed-in user. */
	interface UserApi {
		Object handle(StandInServer.Call c, Map<String, Object> user) throws Exception;
	}

	public static void register(StandInServer s) {
		s.db.seed("property.json");
		rooms(s);
		fees(s);
		pay(s);
		meters(s);
		services(s);
	}

	// ---------------------------------------------------------------- rooms and certification

	/** One level of a community's rooms: the rows of table under the parent the request names, as "ModelList". */
	private static void level(StandInServer s, String path, String table, String parentColumn, String parentParam,
			String idKey) {
		s.route(path, c -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> row : sorted(s.db.where(table, parentColumn, c.get(parentParam, "")))) {
				list.add(StandInServer.map(idKey, str(row.get("ID")), "Name", str(row.get("Name"))));
			}
			return StandInServer.ok(StandInServer.map("ModelList", list));
		});
	}

	private static void rooms(StandInServer s) {
		level(s, "/CertifiedRoom/GetBuilding", "buildings", "CommunityId", "CommunityId", "BID");
		level(s, "/CertifiedRoom/GetUnit", "units", "BuildingId", "BID", "UID");
		level(s, "/CertifiedRoom/GetFloor", "floors", "UnitId", "UID", "FID");
		level(s, "/CertifiedRoom/GetRoom", "rooms", "FloorId", "FID", "RID");

		// The whole tree of a community: buildings, units, floors, rooms.
		s.route("/CertifiedRoom/GetRoomInfos", c -> {
			List<Object> buildings = new ArrayList<Object>();
			for (Map<String, Object> b : sorted(s.db.where("buildings", "CommunityId", c.get("CommunityId", "")))) {
				List<Object> units = new ArrayList<Object>();
				for (Map<String, Object> u : sorted(s.db.where("units", "BuildingId", b.get("ID")))) {
					List<Object> floors = new ArrayList<Object>();
					for (Map<String, Object> f : sorted(s.db.where("floors", "UnitId", u.get("ID")))) {
						List<Object> rooms = new ArrayList<Object>();
						for (Map<String, Object> r : sorted(s.db.where("rooms", "FloorId", f.get("ID")))) {
							rooms.add(StandInServer.map("Id", str(r.get("ID")), "Name", str(r.get("Name"))));
						}
						floors.add(StandInServer.map("Id", str(f.get("ID")), "Name", str(f.get("Name")), "Rooms", rooms));
					}
					units.add(StandInServer.map("Name", str(u.get("Name")), "Floors", floors));
				}
				buildings.add(StandInServer.map("Name", str(b.get("Name")), "Units", units));
			}
			return StandInServer.ok(StandInServer.map("BuidingList", buildings));
		});

		// Identity "0": the owner, whose phone must be the one the property company registered for
		// the room (certified at once). "1": a co-resident, whom the room's owner must accept; the
		// answer then says so with Code "0002".
		s.route("/CertifiedRoom/CertifiedRoom", authed((c, user) -> {
			Map<String, Object> room = s.db.find("rooms", "ID", c.get("RoomId", ""));
			if (room == null) {
				return StandInServer.fail("房间不存在");
			}
			String name = c.get("Name", "").trim();
			String identity = c.get("Identity", "");
			if (name.length() == 0) {
				return StandInServer.fail("请输入您的名字！");
			}
			if (resident(s, user, room.get("ID")) != null) {
				return StandInServer.fail("您已认证过该房间");
			}
			Map<String, Object> owner = owner(s, room.get("ID"));
			if (identity.equals("0")) {
				String phone = c.get("Phone", "").trim();
				if (!phone.equals(str(room.get("OwnerPhone")))) {
					return StandInServer.fail("您的手机号与物业登记的业主信息不符，认证失败");
				}
				if (owner != null) {
					return StandInServer.fail("该房间已有业主认证");
				}
				s.db.insert("roomApplies", StandInServer.map("RoomId", room.get("ID"), "UserID", user.get("ID"), "Name",
						name, "Phone", phone, "Identity", "0", "State", "approved", "CreateTime", now(), "HandleTime", now()));
				addResident(s, room, user, OWNER, name, phone);
				return StandInServer.ok("", "认证成功");
			}
			if (identity.equals("1")) {
				if (owner == null) {
					return StandInServer.fail("该房间业主尚未认证，暂不能申请同住人");
				}
				for (Map<String, Object> a : s.db.where("roomApplies", "RoomId", room.get("ID"))) {
					if (same(a.get("UserID"), user.get("ID")) && "pending".equals(a.get("State"))) {
						return StandInServer.fail("您的申请正在等待业主审核");
					}
				}
				String phone = str(user.get("UserPhone"));
				Map<String, Object> apply = s.db.insert("roomApplies", StandInServer.map("RoomId", room.get("ID"), "UserID",
						user.get("ID"), "Name", name, "Phone", phone, "Identity", "1", "State", "pending", "CreateTime",
						now(), "HandleTime", ""));
				String roomName = roomName(s, room);
				s.db.table("notices").add(StandInServer.map("MainId", s.db.nextId(), "MainType", 1, "CommunityId",
						room.get("CommunityId"), "UserID", owner.get("UserID"), "NoticeType", "15", "NoticeTitle", "同住人认证申请",
						"BriefIntroduction", name + "申请成为您房间的同住人", "NoticeContent", "<p>" + name + "（" + phone
								+ "）申请成为" + roomName + "的同住人，请确认。</p>",
						"SendTrueTime", now(), "RoomApplyId", str(apply.get("ID")), "TempColl", ""));
				Map<String, Object> answer = StandInServer.ok("", "申请已提交，请等待业主审核");
				answer.put("Code", "0002");
				return answer;
			}
			return StandInServer.fail("请选择您的身份");
		}));

		// An application to become a co-resident, for the room's owner (or the applicant) to see.
		s.route("/CertifiedRoom/LivingPeopleInfoShow", authed((c, user) -> {
			Map<String, Object> apply = s.db.find("roomApplies", "ID", c.get("roomApplyId", ""));
			Map<String, Object> room = apply == null ? null : s.db.find("rooms", "ID", apply.get("RoomId"));
			if (room == null) {
				return StandInServer.fail("该申请不存在");
			}
			Map<String, Object> owner = owner(s, room.get("ID"));
			if (!same(apply.get("UserID"), user.get("ID")) && (owner == null || !same(owner.get("UserID"), user.get("ID")))) {
				return StandInServer.fail("您无权查看该申请");
			}
			Map<String, Object> floor = s.db.find("floors", "ID", room.get("FloorId"));
			Map<String, Object> unit = s.db.find("units", "ID", floor.get("UnitId"));
			Map<String, Object> building = s.db.find("buildings", "ID", unit.get("BuildingId"));
			Map<String, Object> com = s.db.find("communities", "MainID", room.get("CommunityId"));
			return StandInServer.ok(StandInServer.map("LivingPeopleInfo", StandInServer.map("BuildingName",
					str(building.get("Name")), "Floor", str(floor.get("Name")).replaceAll("[层楼]$", ""), "LivName",
					str(apply.get("Name")), "ProjectName", com == null ? "" : str(com.get("Name")), "RoomName",
					str(room.get("Name")), "UnitName", str(unit.get("Name")).replaceAll("单元$", ""), "IsOk",
					"approved".equals(apply.get("State")), "IsAction", !"pending".equals(apply.get("State")))));
		}));

		// The owner accepts ("1") or refuses ("0") a co-resident.
		s.route("/CertifiedRoom/YesOrNoCertification", authed((c, user) -> {
			Map<String, Object> apply = s.db.find("roomApplies", "ID", c.get("RoomApplyId", ""));
			Map<String, Object> room = apply == null ? null : s.db.find("rooms", "ID", apply.get("RoomId"));
			if (room == null) {
				return StandInServer.fail("该申请不存在");
			}
			Map<String, Object> owner = owner(s, room.get("ID"));
			if (owner == null || !same(owner.get("UserID"), user.get("ID"))) {
				return StandInServer.fail("只有业主可以审核同住人");
			}
			if (!"pending".equals(apply.get("State"))) {
				return StandInServer.fail("该申请已处理");
			}
			String yes = c.get("YesOrNo", "");
			if (!yes.equals("1") && !yes.equals("0")) {
				return StandInServer.fail("请选择该申请人是否是您的同住人");
			}
			apply.put("State", yes.equals("1") ? "approved" : "refused");
			apply.put("HandleTime", now());
			Map<String, Object> applicant = s.db.find("users", "ID", apply.get("UserID"));
			if (yes.equals("1") && applicant != null && resident(s, applicant, room.get("ID")) == null) {
				addResident(s, room, applicant, TENANT, str(apply.get("Name")), str(apply.get("Phone")));
			}
			return StandInServer.ok("", "操作成功");
		}));

		// The user's rooms.
		s.route("/RoomManagement/RoomList", authed((c, user) -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> r : sorted(s.db.where("certifiedRooms", "UserID", user.get("ID")))) {
				list.add(StandInServer.map("RoomID", str(r.get("RoomInfoId")), "RoomName", str(r.get("RoomInfoName"))));
			}
			return StandInServer.ok(StandInServer.map("RoomList", list));
		}));

		// One of the user's rooms: its charge standards and, for the owner, the co-residents; for a
		// co-resident, the owner.
		s.route("/RoomManagement/Index", authed((c, user) -> {
			Map<String, Object> me = resident(s, user, c.get("RoomId", ""));
			Map<String, Object> room = s.db.find("rooms", "ID", c.get("RoomId", ""));
			if (me == null || room == null) {
				return StandInServer.fail("您尚未认证该房间");
			}
			boolean isOwner = OWNER.equals(me.get("Owner"));
			List<Object> charges = new ArrayList<Object>();
			for (Map<String, Object> ch : sorted(s.db.where("chargeStandards", "CommunityId", room.get("CommunityId")))) {
				charges.add(StandInServer.map("ItemName", str(ch.get("ItemName")), "Price", money(ch.get("Price")),
						"WorkUnit", str(ch.get("WorkUnit"))));
			}
			List<Object> people = new ArrayList<Object>();
			for (Map<String, Object> r : sorted(s.db.where("certifiedRooms", "RoomInfoId", room.get("ID")))) {
				if (isOwner ? TENANT.equals(r.get("Owner")) : OWNER.equals(r.get("Owner"))) {
					people.add(StandInServer.map("Id", str(r.get("ID")), "Phone", str(r.get("Phone")), "Name",
							str(r.get("Name"))));
				}
			}
			return StandInServer.ok(StandInServer.map("RoomManageInfo", StandInServer.map("Floor",
					str(s.db.find("floors", "ID", room.get("FloorId")).get("Name")), "ConstructionArea",
					str(room.get("ConstructionArea")), "IsOwner", isOwner, "ChargeStandards", charges, "Info", people)));
		}));

		s.route("/RoomManagement/DeleteLivingPeople", authed((c, user) -> {
			Map<String, Object> me = resident(s, user, c.get("RoomId", ""));
			if (me == null || !OWNER.equals(me.get("Owner"))) {
				return StandInServer.fail("只有业主可以删除同住人");
			}
			Map<String, Object> other = s.db.find("certifiedRooms", "ID", c.get("LivingPeopleId", ""));
			if (other == null || !same(other.get("RoomInfoId"), me.get("RoomInfoId")) || !TENANT.equals(other.get("Owner"))) {
				return StandInServer.fail("该同住人不存在");
			}
			s.db.table("certifiedRooms").remove(other);
			return StandInServer.ok("", "删除成功");
		}));

		// The user leaves the room.
		s.route("/RoomManagement/DeleteRoom", authed((c, user) -> {
			Map<String, Object> me = resident(s, user, c.get("RoomId", ""));
			if (me == null) {
				return StandInServer.fail("您尚未认证该房间");
			}
			s.db.table("certifiedRooms").remove(me);
			return StandInServer.ok("", "删除成功");
		}));
	}

	// ---------------------------------------------------------------- bills and prepayments

	private static void fees(StandInServer s) {
		// The unpaid bills of a room, oldest month first; PageNum -1: all of them.
		s.route("/PaymentCosts/PaymentOfCostsInfos", authed((c, user) -> {
			Map<String, Object> room = myRoom(s, user, c.get("RoomId", ""));
			if (room == null) {
				return StandInServer.fail("您尚未认证该房间");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : bills(s, room.get("ID"))) {
				if (!paid(b)) {
					rows.add(b);
				}
			}
			rows.sort(Comparator.comparing((Map<String, Object> b) -> str(b.get("Month"))));
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> b : page(rows, c.num("PageNum", 1))) {
				list.add(StandInServer.map("BillId", str(b.get("ID")), "FeeProName", str(b.get("FeeProName")),
						"PenaltyMoney", yuan(num(b.get("Penalty"))), "RMonth", str(b.get("Month")), "RecSumFee",
						yuan(due(b))));
			}
			return StandInServer.ok(StandInServer.map("PaymentOfBills", list));
		}));

		// The months in which each room has bills, newest first, and the room's owner.
		s.route("/PaymentCosts/GetMonths", authed((c, user) -> {
			List<String> ids = GSON.fromJson(c.get("data", "[]"), new TypeToken<List<String>>() {
			}.getType());
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (String id : ids) {
				Map<String, Object> room = myRoom(s, user, id);
				if (room == null) {
					return StandInServer.fail("您尚未认证该房间");
				}
				List<String> months = new ArrayList<String>();
				for (Map<String, Object> b : bills(s, room.get("ID"))) {
					if (!months.contains(str(b.get("Month")))) {
						months.add(str(b.get("Month")));
					}
				}
				months.sort(Comparator.reverseOrder());
				out.put(id, StandInServer.map("CustomerName", str(room.get("OwnerName")), "Months", months));
			}
			return StandInServer.ok(StandInServer.map("CustomNameAndMonths", out));
		}));

		// All bills of a room in one month, paid (State true) or not.
		s.route("/PaymentCosts/GetThisMonthBillFee", authed((c, user) -> {
			Map<String, Object> room = myRoom(s, user, c.get("RoomId", ""));
			if (room == null) {
				return StandInServer.fail("您尚未认证该房间");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : bills(s, room.get("ID"))) {
				if (str(b.get("Month")).equals(c.get("Month", ""))) {
					rows.add(b);
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> b : page(rows, c.num("PageNum", 1))) {
				list.add(StandInServer.map("FeeProName", str(b.get("FeeProName")), "CollTime", str(b.get("PayDate")),
						"SumMoney", yuan(due(b)), "PayType", str(b.get("MeansPayment")), "State", paid(b), "BillId",
						str(b.get("ID"))));
			}
			return StandInServer.ok(StandInServer.map("Arrearages", list));
		}));

		s.route("/PaymentCosts/FeeDetail", authed((c, user) -> {
			Map<String, Object> b = s.db.find("bills", "ID", c.get("BillId", ""));
			Map<String, Object> room = b == null ? null : myRoom(s, user, str(b.get("RoomId")));
			if (room == null) {
				return StandInServer.fail("账单不存在");
			}
			Map<String, Object> d = StandInServer.map("BillId", str(b.get("ID")), "BillName", str(b.get("FeeProName")),
					"FeeCycles", str(b.get("FeeCycles")), "LateFees", yuan(num(b.get("Penalty"))), "RoomInfo",
					roomName(s, room), "AmountPayable", yuan(due(b)), "IsMeter", Boolean.TRUE.equals(b.get("IsMeter")),
					"PayState", paid(b));
			if (paid(b)) {
				Map<String, Object> com = s.db.find("communities", "MainID", room.get("CommunityId"));
				d.put("PayDate", str(b.get("PayDate")));
				d.put("PayerName", com == null ? "" : str(com.get("PropertyName")));
				d.put("PaymentNumber", str(b.get("PaymentNumber")));
				d.put("MeansPayment", str(b.get("MeansPayment")));
				d.put("ReceiptNumber", str(b.get("ReceiptNumber")));
			}
			if (Boolean.TRUE.equals(b.get("IsMeter"))) {
				d.put("AddNum", str(b.get("AddNum")));
				d.put("UpMonthNumber", str(b.get("UpMonthNumber")));
				d.put("BasicMonthCount", str(b.get("BasicMonthCount")));
				d.put("BasicMonthNumber", str(b.get("BasicMonthNumber")));
			}
			return StandInServer.ok(StandInServer.map("FeeDetail", d));
		}));

		// A payment order for some unpaid bills of a room: data = {"roomId": ..., "billIds": [...]}.
		s.route("/PaymentCosts/PayBill", authed((c, user) -> {
			Map<String, Object> data = GSON.fromJson(c.get("data", "{}"), new TypeToken<Map<String, Object>>() {
			}.getType());
			Map<String, Object> room = myRoom(s, user, str(data.get("roomId")));
			if (room == null) {
				return StandInServer.fail("您尚未认证该房间");
			}
			List<String> ids = new ArrayList<String>();
			List<String> names = new ArrayList<String>();
			long sum = 0;
			if (data.get("billIds") instanceof List) {
				for (Object id : (List<?>) data.get("billIds")) {
					Map<String, Object> b = s.db.find("bills", "ID", str(id));
					if (b == null || !same(b.get("RoomId"), room.get("ID"))) {
						return StandInServer.fail("账单不存在");
					}
					if (paid(b)) {
						return StandInServer.fail("账单已缴费，请勿重复缴费");
					}
					ids.add(str(b.get("ID")));
					names.add(str(b.get("FeeProName")));
					sum += due(b);
				}
			}
			if (ids.isEmpty()) {
				return StandInServer.fail("请选择您需要缴费的项目！");
			}
			Map<String, Object> order = newOrder(s, user, room, "bill", String.join(",", names), sum);
			order.put("BillIds", ids);
			return StandInServer.ok(StandInServer.map("PayOrderInfo", StandInServer.map("PayOrderId",
					str(order.get("ID")), "ResultMoney", String.valueOf(sum))));
		}));

		// The user's paid orders, newest first; SumMoney in fen.
		s.route("/PaymentCosts/GetPayBillHistory", authed((c, user) -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : s.db.where("payOrders", "UserID", user.get("ID"))) {
				if ("paid".equals(o.get("State"))) {
					rows.add(o);
				}
			}
			rows.sort(Comparator.comparing((Map<String, Object> o) -> str(o.get("PayTime"))).reversed());
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> o : page(rows, c.num("pageNum", 1))) {
				Map<String, Object> room = s.db.find("rooms", "ID", o.get("RoomId"));
				list.add(StandInServer.map("PayTime", str(o.get("PayTime")), "BillNames", str(o.get("Names")), "InvoiceNo",
						str(o.get("InvoiceNo")), "OrderFrom", "APP", "OrderId", str(o.get("ID")), "PayOrder",
						str(o.get("TradeNo")), "SumMoney", String.valueOf(num(o.get("Money"))), "PayWay",
						payWayName(s, o.get("PayWay")), "RoomInfoName", room == null ? "" : roomName(s, room)));
			}
			return StandInServer.ok(StandInServer.map("PayBillHistories", list));
		}));

		// What a room may prepay: 101101 a charge by months (Math: one month's fee), 101102 any amount
		// for one charge, 101103 any amount for everything (Info: its payment item).
		s.route("/Payment/GetPrepaidExpensesType", authed((c, user) -> {
			Map<String, Object> room = myRoom(s, user, c.get("RoomId", ""));
			if (room == null) {
				return StandInServer.fail("您尚未认证该房间");
			}
			List<Object> info = new ArrayList<Object>();
			List<Map<String, Object>> types = s.db.where("prepaidTypes", "CommunityId", room.get("CommunityId"));
			types.sort(Comparator.comparing((Map<String, Object> t) -> str(t.get("PreId"))));
			for (Map<String, Object> t : types) {
				Map<String, Object> m = StandInServer.map("PreId", str(t.get("PreId")), "FeeName", str(t.get("FeeName")),
						"PayMentType", num(t.get("PayMentType")));
				if ("101103".equals(t.get("PreId"))) {
					m.put("Info", str(t.get("PaymentId")));
				} else {
					List<Object> items = new ArrayList<Object>();
					for (Map<String, Object> ch : sorted(s.db.where("chargeStandards", "CommunityId", room.get("CommunityId")))) {
						if ("101102".equals(t.get("PreId"))) {
							items.add(StandInServer.map("FeeName", str(ch.get("ItemName")), "PaymentId", str(ch.get("PaymentId"))));
						} else if (Boolean.TRUE.equals(ch.get("ByArea"))) {
							items.add(StandInServer.map("FeeId", str(ch.get("ID")), "FeeName", str(ch.get("ItemName")), "Math",
									monthly(room, ch) / 100.0, "PaymentId", str(ch.get("PaymentId"))));
						}
					}
					m.put("Info", items);
				}
				info.add(m);
			}
			return StandInServer.ok(StandInServer.map("Info", info));
		}));

		// A payment order for a prepayment; Money (yuan) comes encrypted.
		s.route("/Payment/PrepaidExpenses", authed((c, user) -> {
			Map<String, Object> room = myRoom(s, user, c.get("RoomId", ""));
			if (room == null) {
				return StandInServer.fail("您尚未认证该房间");
			}
			Map<String, Object> type = null;
			for (Map<String, Object> t : s.db.where("prepaidTypes", "CommunityId", room.get("CommunityId"))) {
				if (str(t.get("PreId")).equals(c.get("PreId", ""))) {
					type = t;
				}
			}
			if (type == null) {
				return StandInServer.fail("该房间不能预存此类费用");
			}
			long money;
			try {
				money = Math.round(Double.parseDouble(AccountApi.decrypt(c.get("Money", "")).trim()) * 100);
			} catch (Exception e) {
				return StandInServer.fail("预存金额有误");
			}
			if (money <= 0) {
				return StandInServer.fail("预交金额填写要求是非零整数或小数，请注意修改");
			}
			String paymentId = c.get("PaymentId", "");
			String name;
			Map<String, Object> charge = null;
			for (Map<String, Object> ch : s.db.where("chargeStandards", "CommunityId", room.get("CommunityId"))) {
				if (str(ch.get("PaymentId")).equals(paymentId)) {
					charge = ch;
				}
			}
			long cycle = c.num("Cycle", 0);
			if (type.get("PreId").equals("101101")) {
				if (charge == null || !Boolean.TRUE.equals(charge.get("ByArea"))) {
					return StandInServer.fail("收费项目不存在");
				}
				if (cycle <= 0) {
					return StandInServer.fail("预交月份填写要求是非零整数，请注意修改");
				}
				if (money != monthly(room, charge) * cycle) {
					return StandInServer.fail("预存金额有误");
				}
				name = charge.get("ItemName") + "预存" + cycle + "个月";
			} else if (type.get("PreId").equals("101102")) {
				if (charge == null) {
					return StandInServer.fail("收费项目不存在");
				}
				name = charge.get("ItemName") + "预存";
			} else {
				if (!paymentId.equals(str(type.get("PaymentId")))) {
					return StandInServer.fail("收费项目不存在");
				}
				name = str(type.get("FeeName"));
			}
			Map<String, Object> order = newOrder(s, user, room, "prepay", name, money);
			order.put("PreId", type.get("PreId"));
			order.put("PaymentId", paymentId);
			order.put("Cycle", cycle);
			return StandInServer.ok(StandInServer.map("Order", StandInServer.map("PayOrderId", str(order.get("ID")),
					"PayMoney", String.valueOf(money))));
		}));
	}

	// ---------------------------------------------------------------- paying an order

	private static void pay(StandInServer s) {
		s.route("/PayInfo/PayInfo", c -> StandInServer.ok(StandInServer.map("PayTypeInfo", s.db.table("payTypes"))));

		// Alipay: the order string the Alipay SDK is given.
		s.route("/AiPay/OrderConfirm", authed((c, user) -> {
			Map<String, Object> order = openOrder(s, user, c.get("orderID", ""), c.get("roomID", ""));
			if (order == null) {
				return StandInServer.fail(orderError(s, user, c.get("orderID", "")));
			}
			Map<String, Object> biz = new LinkedHashMap<String, Object>();
			biz.put("timeout_express", "30m");
			biz.put("product_code", "QUICK_MSECURITY_PAY");
			biz.put("total_amount", yuan(num(order.get("Money"))));
			biz.put("subject", kindName(order));
			biz.put("body", str(order.get("Names")));
			biz.put("out_trade_no", str(order.get("ID")));
			Map<String, String> p = new LinkedHashMap<String, String>();
			p.put("app_id", "2016000000000000");
			p.put("biz_content", GSON.toJson(biz));
			p.put("charset", "utf-8");
			p.put("format", "json");
			p.put("method", "alipay.trade.app.pay");
			p.put("sign_type", "RSA2");
			p.put("timestamp", now());
			p.put("version", "1.0");
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : p.entrySet()) {
				sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			// The string says sign_type RSA2, which Alipay takes as an RSA signature over SHA-256
			// made with the app's private key. This stub instead signs with an MD5 hex of its own
			// key followed by the encoded parameters, and it checks that same MD5 again in
			// readAlipayAnswer.
			String sign = md5(SIGN_KEY + sb);
			sb.append("&sign=").append(sign);
			return StandInServer.ok(StandInServer.map("AccountAndOrderStr", sb.toString()));
		}));

		// What the app sends once the Alipay SDK has answered paid: its result, either Alipay's
		// answer (alipay_trade_app_pay_response, code "10000") or, from the SDK stand-in, the signed
		// order string given back; it must name this user's order and its amount.
		s.route("/AiPay/OrderSure", authed((c, user) -> {
			Map<String, Object> r = alipayAnswer(c.get("result", ""));
			if (r == null) {
				return StandInServer.fail("支付结果无效");
			}
			Map<String, Object> order = s.db.find("payOrders", "ID", str(r.get("out_trade_no")));
			if (order == null || !same(order.get("UserID"), user.get("ID"))) {
				return StandInServer.fail("订单不存在");
			}
			if (!"10000".equals(str(r.get("code")))) {
				return StandInServer.fail("支付未成功");
			}
			if (!yuan(num(order.get("Money"))).equals(money(r.get("total_amount")))) {
				return StandInServer.fail("支付金额与订单金额不符");
			}
			markPaid(s, order, "17", str(r.get("trade_no")));
			return StandInServer.ok(StandInServer.map("OrderInfo", StandInServer.map("OrderID", str(order.get("ID")),
					"PayTimeStr", str(order.get("PayTime")), "PayWayStr", payWayName(s, order.get("PayWay")), "ProTypeStr",
					kindName(order), "SumMoney", num(order.get("Money")))));
		}));

		// WeChat: the fields the WeChat SDK is given for the order.
		s.route("/WxPay/PayOrder", authed((c, user) -> {
			Map<String, Object> order = openOrder(s, user, c.get("id", ""), null);
			if (order == null) {
				return StandInServer.fail(orderError(s, user, c.get("id", "")));
			}
			String prepay = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("ID");
			order.put("PrepayID", prepay);
			String nonce = md5(prepay + System.nanoTime()).substring(0, 32);
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			// WeChat Pay's MD5 sign for app payment appends "&key=" and the merchant's API key to
			// the sorted fields before hashing. This stub hashes only the fields and upper-cases
			// the result.
			String sign = md5("appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109"
					+ "&prepayid=" + prepay + "&timestamp=" + time).toUpperCase();
			return StandInServer.ok(StandInServer.map("TradeInfo", StandInServer.map("NonceStr", nonce, "Package",
					"Sign=WXPay", "PartnerID", "1900000109", "PrepayID", prepay, "Sign", sign, "Timestamp", time)));
		}));

		// The state of an order, as the app asks after WeChat's answer: OrderState "4" paid, "1" not yet.
		s.route("/WxPay/OrderConfirm", authed((c, user) -> {
			Map<String, Object> order = s.db.find("payOrders", "ID", c.get("id", ""));
			if (order == null || !same(order.get("UserID"), user.get("ID"))) {
				return StandInServer.fail("订单不存在");
			}
			boolean paid = "paid".equals(order.get("State"));
			String way = paid ? str(order.get("PayWay")) : "18";
			return StandInServer.ok(StandInServer.map("OrderInfo", StandInServer.map("PayWay", way, "OrderState",
					paid ? "4" : "1", "OrderStateStr", paid ? "成功" : "待支付", "OrderID", str(order.get("ID")), "PayOrder",
					str(order.get("TradeNo")), "PayWayStr", payWayName(s, way), "ProType",
					"bill".equals(order.get("Kind")) ? "1" : "2", "ProTypeStr", kindName(order))));
		}));

		// 一网通 (the bank): the address of its payment page for the order.
		s.route("/CMBPay/OrderConfirm", authed((c, user) -> {
			Map<String, Object> order = openOrder(s, user, c.get("orderID", ""), c.get("roomID", ""));
			if (order == null) {
				return StandInServer.fail(orderError(s, user, c.get("orderID", "")));
			}
			return StandInServer.ok(StandInServer.map("OrderInfoStr", s.base() + "/CMBPay/PayPage?BillNo=" + order.get("ID")
					+ "&Amount=" + yuan(num(order.get("Money")))));
		}));
		s.route("/CMBPay/PayPage", c -> {
			Map<String, Object> order = s.db.find("payOrders", "ID", c.get("BillNo", ""));
			if (order == null) {
				return StandInServer.Page.html("一网通支付", "<p>订单不存在</p>");
			}
			return StandInServer.Page.html("一网通支付", "<p>订单号：" + order.get("ID") + "</p><p>金额：" + yuan(num(order.get(
					"Money"))) + "元</p><p>" + ("paid".equals(order.get("State")) ? "已支付" : "待支付")
					+ "</p><p><a href=\"" + s.base() + "/CMBPay/ReturnApp?BillNo=" + order.get("ID") + "\">返回商户</a></p>");
		});
		s.route("/CMBPay/ReturnApp", c -> StandInServer.Page.html("一网通支付", "<p>正在返回商户…</p>"));
	}

	// ---------------------------------------------------------------- meters

	private static void meters(StandInServer s) {
		// The meters of a room, each with the month due to be read and its last reading.
		s.route("/Meter/InfoExt", authed((c, user) -> {
			Map<String, Object> room = myRoom(s, user, c.get("RoomId", ""));
			if (room == null) {
				return StandInServer.fail("您尚未认证该房间");
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> m : sorted(s.db.where("meters", "RoomId", room.get("ID")))) {
				Map<String, Object> last = lastReading(s, m.get("ID"));
				list.add(StandInServer.map("MeterID", str(m.get("ID")), "MeterName", str(m.get("MeterName")), "CBMonth",
						last == null ? month(0) : nextMonth(str(last.get("FMonth"))), "Unit", str(m.get("Unit")), "LastNum",
						str(last == null ? m.get("InitNum") : last.get("MeterNum"))));
			}
			return StandInServer.ok(StandInServer.map("MeterInfoList", list));
		}));

		// A reading the user took, with its photo; the property company confirms it later.
		s.route("/Meter/MeterRecord", authed((c, user) -> {
			Map<String, Object> meter = s.db.find("meters", "ID", c.get("meterID", ""));
			if (meter == null || myRoom(s, user, str(meter.get("RoomId"))) == null) {
				return StandInServer.fail("该表不存在");
			}
			String month = c.get("cbMonth", "");
			for (Map<String, Object> r : s.db.where("meterReadings", "MeterID", meter.get("ID"))) {
				if (str(r.get("FMonth")).equals(month)) {
					return StandInServer.fail("该表本月已抄表，请勿重复提交");
				}
			}
			double value;
			try {
				value = Double.parseDouble(c.get("meterNum", ""));
			} catch (NumberFormatException e) {
				return StandInServer.fail("请填写正确的数字！");
			}
			Map<String, Object> last = lastReading(s, meter.get("ID"));
			if (value < number(last == null ? meter.get("InitNum") : last.get("MeterNum"))) {
				return StandInServer.fail("本次读数不能小于上次读数");
			}
			if (c.get("imgUrl", "").length() == 0) {
				return StandInServer.fail("请重新拍照上传表照片！");
			}
			s.db.insert("meterReadings", StandInServer.map("MeterID", meter.get("ID"), "RoomId", meter.get("RoomId"),
					"UserID", user.get("ID"), "FMonth", month, "MeterNum", value, "MeterImgPath", c.get("imgUrl"),
					"CreateDate", now(), "FlowState", "N"));
			return StandInServer.ok("", "抄表信息提交成功");
		}));

		// The readings of the user's rooms, newest first.
		s.route("/Meter/NumList", authed((c, user) -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : s.db.table("meterReadings")) {
				if (resident(s, user, r.get("RoomId")) != null) {
					rows.add(r);
				}
			}
			rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("CreateDate"))).reversed());
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> r : StandInServer.page(rows, c.num("PageNum", 1), c.num("PageSize", PAGE_SIZE))) {
				Map<String, Object> m = s.db.find("meters", "ID", r.get("MeterID"));
				list.add(StandInServer.map("CreateDate", str(r.get("CreateDate")), "FlowState", str(r.get("FlowState")),
						"FMonth", str(r.get("FMonth")), "MeterNum", str(r.get("MeterNum")), "RoomName",
						roomName(s, s.db.find("rooms", "ID", r.get("RoomId"))), "MeterImgPath", host(s, r.get("MeterImgPath")),
						"Unit", str(m.get("Unit")), "MeterID", str(m.get("ID")), "MeterName", str(m.get("MeterName"))));
			}
			return StandInServer.ok(StandInServer.map("MeterReadList", list));
		}));
	}

	// ---------------------------------------------------------------- repairs, complaints, the property company

	private static void services(StandInServer s) {
		s.route("/Repair/RepairType", c -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> t : sorted(s.db.table("repairTypes"))) {
				list.add(StandInServer.map("MainID", str(t.get("ID")), "NameInfo", str(t.get("NameInfo"))));
			}
			return StandInServer.ok(StandInServer.map("TypeList", list));
		});

		s.route("/Repair/RepairAdd", authed((c, user) -> {
			Map<String, Object> type = s.db.find("repairTypes", "ID", c.get("serviceType", ""));
			Map<String, Object> com = s.db.find("communities", "MainID", c.get("communityID", ""));
			String text = c.get("wordDes", "").trim();
			if (type == null) {
				return StandInServer.fail("请选择报修类型！");
			}
			if (com == null) {
				return StandInServer.fail("请先选择小区");
			}
			if (text.length() < 5 || text.length() > 200) {
				return StandInServer.fail("情况描述的字数在5-200汉字！");
			}
			if (c.get("contractPeople", "").trim().length() == 0) {
				return StandInServer.fail("请输入联系人信息！");
			}
			if (c.get("contractTel", "").trim().length() == 0) {
				return StandInServer.fail("请输入正确的11位手机号");
			}
			long id = s.db.nextId();
			s.db.insert("repairs", StandInServer.map("ID", id, "UserID", user.get("ID"), "CommunityId", com.get("MainID"),
					"ServiceType", type.get("ID"), "WordDes", text, "ImgDes", c.get("ImgDes", ""), "ContractPeople",
					c.get("contractPeople").trim(), "ContractTel", c.get("contractTel").trim(), "CommitTime", now(),
					"HandleTime", "", "EndTime", "", "ServHandleType", 1, "Evaluation", -1, "ServiceOrder",
					"BX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id));
			return StandInServer.ok("", "提交成功");
		}));

		// The user's repairs, newest first.
		s.route("/Repair/RepairList", authed((c, user) -> {
			List<Map<String, Object>> rows = s.db.where("repairs", "UserID", user.get("ID"));
			rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("CommitTime"))).reversed());
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> r : page(rows, c.num("page", 1))) {
				list.add(StandInServer.map("MainID", str(r.get("ID")), "CommitTime", str(r.get("CommitTime")),
						"ServHandleType", str(r.get("ServHandleType")), "Title", typeName(s, r), "WordDes",
						str(r.get("WordDes")), "ServiceOrder", str(r.get("ServiceOrder"))));
			}
			return StandInServer.ok(StandInServer.map("RepairList", list));
		}));

		s.route("/Repair/RepairInfo", authed((c, user) -> {
			Map<String, Object> r = s.db.find("repairs", "ID", c.get("mainID", ""));
			if (r == null || !same(r.get("UserID"), user.get("ID"))) {
				return StandInServer.fail("报修记录不存在");
			}
			Map<String, Object> com = s.db.find("communities", "MainID", r.get("CommunityId"));
			return StandInServer.ok(StandInServer.map("RepairInfo", StandInServer.map("MainID", str(r.get("ID")),
					"CommitTime", str(r.get("CommitTime")), "HandleTime", str(r.get("HandleTime")), "EndTime",
					str(r.get("EndTime")), "ContractPeople", str(r.get("ContractPeople")), "ContractTel",
					str(r.get("ContractTel")), "Evaluation", num(r.get("Evaluation")), "ServHandleType",
					num(r.get("ServHandleType")), "CommunityName", com == null ? "" : str(com.get("Name")), "WordDes",
					str(r.get("WordDes")), "ServiceTypeName", typeName(s, r), "ImgDes",
					host(s, str(r.get("ImgDes")).split(",")[0]), "ServiceOrder", str(r.get("ServiceOrder")))));
		}));

		// The user's rating of a finished repair.
		s.route("/Repair/RepairEval", authed((c, user) -> {
			Map<String, Object> r = s.db.find("repairs", "ID", c.get("mainID", ""));
			if (r == null || !same(r.get("UserID"), user.get("ID"))) {
				return StandInServer.fail("报修记录不存在");
			}
			if (num(r.get("ServHandleType")) != 3) {
				return StandInServer.fail("该报修尚未处理完成，暂不能评价");
			}
			if (num(r.get("Evaluation")) != -1) {
				return StandInServer.fail("您已评价过该报修");
			}
			long value = c.num("evaluation", 0);
			if (value <= 0) {
				return StandInServer.fail("请选择评价");
			}
			r.put("Evaluation", value);
			return StandInServer.ok("", "评价成功");
		}));

		s.route("/ComplaintAndOpinions/Complaint", authed((c, user) -> {
			Map<String, Object> com = s.db.find("communities", "MainID", c.get("CommunityId", ""));
			String text = c.get("Description", "").trim();
			if (com == null) {
				return StandInServer.fail("请先选择小区");
			}
			if (text.length() < 5 || text.length() > 200) {
				return StandInServer.fail("情况描述填写要求是5-200个汉字请注意修改");
			}
			if (c.get("ContactName", "").trim().length() == 0) {
				return StandInServer.fail("联系人尚未填写，请填写");
			}
			if (c.get("ContactPhone", "").trim().length() == 0) {
				return StandInServer.fail("联系电话尚未填写，请填写");
			}
			List<String> imgs = new ArrayList<String>();
			for (String img : c.get("Imgs", "").split(",")) {
				if (img.trim().length() > 0) {
					imgs.add(img.trim());
				}
			}
			long id = s.db.nextId();
			s.db.insert("complaints", StandInServer.map("ID", id, "UserID", user.get("ID"), "CommunityId", com.get("MainID"),
					"ContactName", c.get("ContactName").trim(), "ContactPhone", c.get("ContactPhone").trim(), "Description",
					text, "Imgs", imgs, "CreateTime", now(), "ProcessingTimeStr", "", "CompletionTimeStr", "",
					"CloseTimeStr", "", "State", "1", "Evaluation", "-1", "PraiseCount", 0, "ItemId",
					"TS" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id));
			return StandInServer.ok("", "投诉信息已录入");
		}));

		// The user's complaints, newest first.
		s.route("/ComplaintAndOpinions/GetComplaintInfos", authed((c, user) -> {
			List<Map<String, Object>> rows = s.db.where("complaints", "UserID", user.get("ID"));
			rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("CreateTime"))).reversed());
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> r : page(rows, c.num("PageNum", 1))) {
				list.add(StandInServer.map("MainId", str(r.get("ID")), "CreateTime", str(r.get("CreateTime")), "ItemId",
						str(r.get("ItemId")), "Description", str(r.get("Description")), "State", str(r.get("State"))));
			}
			return StandInServer.ok(StandInServer.map("Complaints", list));
		}));

		s.route("/ComplaintAndOpinions/GetComplaintInfo", authed((c, user) -> {
			Map<String, Object> r = s.db.find("complaints", "ID", c.get("ComplaintId", ""));
			if (r == null || !same(r.get("UserID"), user.get("ID"))) {
				return StandInServer.fail("投诉不存在");
			}
			Map<String, Object> com = s.db.find("communities", "MainID", r.get("CommunityId"));
			List<String> imgs = new ArrayList<String>();
			if (r.get("Imgs") instanceof List) {
				for (Object img : (List<?>) r.get("Imgs")) {
					imgs.add(host(s, img));
				}
			}
			return StandInServer.ok(StandInServer.map("ComplaintInfo", StandInServer.map("MainId", str(r.get("ID")),
					"CreateTime", str(r.get("CreateTime")), "ItemId", str(r.get("ItemId")), "Description",
					str(r.get("Description")), "State", str(r.get("State")), "CloseTimeStr", str(r.get("CloseTimeStr")),
					"Community", com == null ? "" : str(com.get("Name")), "Evaluation", str(r.get("Evaluation")),
					"CompletionTimeStr", str(r.get("CompletionTimeStr")), "ContactPhone", str(r.get("ContactPhone")),
					"ContactName", str(r.get("ContactName")), "ProcessingTimeStr", str(r.get("ProcessingTimeStr")), "Imgs",
					imgs)));
		}));

		// The user agrees that a handled complaint was dealt with.
		s.route("/ComplaintAndOpinions/PraiseByComplaint", authed((c, user) -> {
			Map<String, Object> r = s.db.find("complaints", "ID", c.get("ComplaintId", ""));
			if (r == null || !same(r.get("UserID"), user.get("ID"))) {
				return StandInServer.fail("投诉不存在");
			}
			if (!"3".equals(str(r.get("State")))) {
				return StandInServer.fail("该投诉尚未处理完成");
			}
			if (!"-1".equals(str(r.get("Evaluation")))) {
				return StandInServer.fail("您已确认过该投诉");
			}
			r.put("Evaluation", "1");
			r.put("PraiseCount", num(r.get("PraiseCount")) + 1);
			return StandInServer.ok("", "操作成功");
		}));

		// The property company of a community (projectID: the community's id).
		s.route("/PropertyInfo/Info", c -> {
			Map<String, Object> com = community(s, c.get("projectID", ""));
			Map<String, Object> p = com == null ? null : s.db.find("propertyInfos", "CommunityId", com.get("MainID"));
			if (p == null) {
				return StandInServer.fail("暂无物业信息");
			}
			return StandInServer.ok(StandInServer.map("PropertyInfo", StandInServer.map("ServiceInfo",
					str(p.get("ServiceInfo")), "Name", str(com.get("PropertyName")), "ShortName", str(p.get("ShortName")),
					"GoodCount", str(p.get("GoodCount")), "ContractTel", str(p.get("ContractTel")), "ComplaintsTel",
					str(p.get("ComplaintsTel")), "RepairTel", str(com.get("PublicSev")), "CooperationTel",
					str(com.get("CooperationPhone")), "CompanyInfo", str(p.get("CompanyInfo")), "Img", host(s, com.get("Logo")))));
		});

		// A user's praise of the property company: once per user.
		s.route("/PropertyInfo/PropertyEval", authed((c, user) -> {
			Map<String, Object> com = community(s, c.get("projectID", ""));
			Map<String, Object> p = com == null ? null : s.db.find("propertyInfos", "CommunityId", com.get("MainID"));
			if (p == null) {
				return StandInServer.fail("暂无物业信息");
			}
			for (Map<String, Object> e : s.db.where("propertyPraises", "UserID", user.get("ID"))) {
				if (same(e.get("CommunityId"), com.get("MainID"))) {
					return StandInServer.fail("您已经表扬过了");
				}
			}
			s.db.insert("propertyPraises", StandInServer.map("UserID", user.get("ID"), "CommunityId", com.get("MainID"),
					"Evaluation", c.num("evaluation", 1), "CreateTime", now()));
			p.put("GoodCount", num(p.get("GoodCount")) + 1);
			return StandInServer.ok("", "操作成功");
		}));
	}

	// ---------------------------------------------------------------- helpers

	private static StandInServer.Api authed(UserApi api) {
		return c -> api.handle(c, c.loggedIn());
	}

	/** The user's resident row for the room, or null. */
	private static Map<String, Object> resident(StandInServer s, Map<String, Object> user, Object roomId) {
		for (Map<String, Object> r : s.db.where("certifiedRooms", "UserID", user.get("ID"))) {
			if (same(r.get("RoomInfoId"), roomId)) {
				return r;
			}
		}
		return null;
	}

	/** The room when the user lives in it, else null. */
	private static Map<String, Object> myRoom(StandInServer s, Map<String, Object> user, String roomId) {
		return resident(s, user, roomId) == null ? null : s.db.find("rooms", "ID", roomId);
	}

	private static Map<String, Object> owner(StandInServer s, Object roomId) {
		for (Map<String, Object> r : s.db.where("certifiedRooms", "RoomInfoId", roomId)) {
			if (OWNER.equals(r.get("Owner"))) {
				return r;
			}
		}
		return null;
	}

	private static void addResident(StandInServer s, Map<String, Object> room, Map<String, Object> user, String owner,
			String name, String phone) {
		s.db.insert("certifiedRooms", StandInServer.map("UserID", user.get("ID"), "CommunityId", room.get("CommunityId"),
				"RoomInfoId", room.get("ID"), "RoomInfoName", roomName(s, room), "Owner", owner, "GroupId",
				str(room.get("GroupId")), "Name", name, "Phone", phone));
	}

	/** Community, building, unit and room, e.g. 西溪花园1号楼1单元101. */
	private static String roomName(StandInServer s, Map<String, Object> room) {
		Map<String, Object> floor = s.db.find("floors", "ID", room.get("FloorId"));
		Map<String, Object> unit = s.db.find("units", "ID", floor.get("UnitId"));
		Map<String, Object> building = s.db.find("buildings", "ID", unit.get("BuildingId"));
		Map<String, Object> com = s.db.find("communities", "MainID", room.get("CommunityId"));
		return (com == null ? "" : str(com.get("Name"))) + building.get("Name") + unit.get("Name") + room.get("Name");
	}

	private static Map<String, Object> community(StandInServer s, String id) {
		Map<String, Object> com = s.db.find("communities", "MainID", id);
		return com != null ? com : s.db.find("communities", "ProjectID", id);
	}

	private static List<Map<String, Object>> bills(StandInServer s, Object roomId) {
		return sorted(s.db.where("bills", "RoomId", roomId));
	}

	private static boolean paid(Map<String, Object> bill) {
		return Boolean.TRUE.equals(bill.get("Paid"));
	}

	/** What a bill asks, in fen: its amount and late fee. */
	private static long due(Map<String, Object> bill) {
		return num(bill.get("Amount")) + num(bill.get("Penalty"));
	}

	/** One month of a charge priced by area, in fen. */
	private static long monthly(Map<String, Object> room, Map<String, Object> charge) {
		return Math.round(number(room.get("ConstructionArea")) * number(charge.get("Price")) * 100);
	}

	private static Map<String, Object> newOrder(StandInServer s, Map<String, Object> user, Map<String, Object> room,
			String kind, String names, long money) {
		return s.db.insert("payOrders", StandInServer.map("ID", s.db.nextId(), "UserID", user.get("ID"), "RoomId",
				room.get("ID"), "Kind", kind, "Names", names, "Money", money, "State", "unpaid", "CreateTime", now(),
				"PayWay", "", "PayTime", "", "TradeNo", "", "InvoiceNo", ""));
	}

	/** The user's unpaid order (for the room, when one is given), or null. */
	private static Map<String, Object> openOrder(StandInServer s, Map<String, Object> user, String id, String roomId) {
		Map<String, Object> order = s.db.find("payOrders", "ID", id);
		if (order == null || !same(order.get("UserID"), user.get("ID")) || !"unpaid".equals(order.get("State"))
				|| roomId != null && !same(order.get("RoomId"), roomId)) {
			return null;
		}
		return order;
	}

	private static String orderError(StandInServer s, Map<String, Object> user, String id) {
		Map<String, Object> order = s.db.find("payOrders", "ID", id);
		if (order == null || !same(order.get("UserID"), user.get("ID"))) {
			return "订单不存在";
		}
		return "paid".equals(order.get("State")) ? "订单已支付，请勿重复支付" : "订单与房间不符";
	}

	/** Marks the order paid (once) with the payment's serial; its bills or its prepayment follow. */
	private static void markPaid(StandInServer s, Map<String, Object> order, String payWay, String tradeNo) {
		if ("paid".equals(order.get("State"))) {
			return;
		}
		String time = now();
		String invoice = "SJ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + order.get("ID");
		order.put("State", "paid");
		order.put("PayWay", payWay);
		order.put("PayTime", time);
		order.put("TradeNo", tradeNo);
		order.put("InvoiceNo", invoice);
		if ("bill".equals(order.get("Kind"))) {
			for (Object id : (List<?>) order.get("BillIds")) {
				Map<String, Object> b = s.db.find("bills", "ID", id);
				if (b != null && !paid(b)) {
					b.put("Paid", true);
					b.put("PayOrderId", order.get("ID"));
					b.put("PayDate", time);
					b.put("MeansPayment", payWayName(s, payWay));
					b.put("PaymentNumber", tradeNo);
					b.put("ReceiptNumber", invoice);
				}
			}
		} else {
			s.db.insert("prepayments", StandInServer.map("RoomId", order.get("RoomId"), "PreId", order.get("PreId"),
					"PaymentId", order.get("PaymentId"), "Cycle", order.get("Cycle"), "Money", order.get("Money"),
					"PayOrderId", order.get("ID"), "CreateTime", time));
		}
	}

	/**
	 * Alipay's answer as a map (code, out_trade_no, total_amount, trade_no), or null. An order
	 * string this server signed counts as answered paid, its serial made from the signature.
	 */
	private static Map<String, Object> alipayAnswer(String result) throws Exception {
		try {
			return readAlipayAnswer(result);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static Map<String, Object> readAlipayAnswer(String result) throws Exception {
		if (result.trim().startsWith("{")) {
			Map<String, Object> answer = GSON.fromJson(result, new TypeToken<Map<String, Object>>() {
			}.getType());
			Object resp = answer.get("alipay_trade_app_pay_response");
			if (resp instanceof String) {
				resp = GSON.fromJson((String) resp, new TypeToken<Map<String, Object>>() {
				}.getType());
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> r = resp instanceof Map ? (Map<String, Object>) resp : null;
			return r;
		}
		int at = result.lastIndexOf("&sign=");
		if (at < 0 || !md5(SIGN_KEY + result.substring(0, at)).equals(URLDecoder.decode(result.substring(at + 6), "UTF-8"))) {
			return null;
		}
		Map<String, Object> r = null;
		for (String pair : result.substring(0, at).split("&")) {
			if (pair.startsWith("biz_content=")) {
				r = GSON.fromJson(URLDecoder.decode(pair.substring(12), "UTF-8"), new TypeToken<Map<String, Object>>() {
				}.getType());
			}
		}
		if (r != null) {
			r.put("code", "10000");
			r.put("trade_no", "2088" + result.substring(at + 6, at + 22));
		}
		return r;
	}

	private static String payWayName(StandInServer s, Object id) {
		Map<String, Object> t = s.db.find("payTypes", "PayTypeID", id);
		return t == null ? "" : str(t.get("PayTypeName"));
	}

	private static String kindName(Map<String, Object> order) {
		return "bill".equals(order.get("Kind")) ? "物业缴费" : "预存费用";
	}

	private static String typeName(StandInServer s, Map<String, Object> repair) {
		Map<String, Object> t = s.db.find("repairTypes", "ID", repair.get("ServiceType"));
		return t == null ? "" : str(t.get("NameInfo"));
	}

	private static Map<String, Object> lastReading(StandInServer s, Object meterId) {
		Map<String, Object> last = null;
		for (Map<String, Object> r : s.db.where("meterReadings", "MeterID", meterId)) {
			if (last == null || str(r.get("FMonth")).compareTo(str(last.get("FMonth"))) > 0) {
				last = r;
			}
		}
		return last;
	}

	/** "yyyy-MM" of this month plus add months. */
	private static String month(int add) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, add);
		return new SimpleDateFormat("yyyy-MM").format(cal.getTime());
	}

	private static String nextMonth(String month) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
			cal.add(Calendar.MONTH, 1);
			return new SimpleDateFormat("yyyy-MM").format(cal.getTime());
		} catch (Exception e) {
			return month(0);
		}
	}

	/** Rows of one page of 20 (from 1); a page below 1 gives every row. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, long page) {
		return page < 1 ? rows : StandInServer.page(rows, page, PAGE_SIZE);
	}

	private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(rows);
		list.sort(Comparator.comparing((Map<String, Object> r) -> num(r.get("ID"))));
		return list;
	}

	/** Fen as yuan with two decimals: 22375 gives "223.75". */
	private static String yuan(long fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	/** A price or amount in yuan with two decimals. */
	private static String money(Object v) {
		return yuan(Math.round(number(v) * 100));
	}

	/** An address as the app can fetch it: {host} is the stand-in. */
	private static String host(StandInServer s, Object v) {
		return str(v).replace("{host}", s.base());
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static boolean same(Object a, Object b) {
		return a != null && b != null && str(a).equals(str(b));
	}

	private static long num(Object o) {
		return (long) number(o);
	}

	private static double number(Object o) {
		try {
			return Double.parseDouble(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
