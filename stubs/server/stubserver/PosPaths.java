package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The cashier's paths: the catalogue heartbeats (categories, products, scale-barcode rule, activities), members,
 * coupons, the points rule, serial numbers, the sale upload, and the pay host's QR / pay-code orders.
 * Tables: members {id, uid, sid, vip_name, vip_phone, vip_code, pinyin_code, vip_level, vip_level_name, vip_score,
 * card_money (yuan), ...}; tickets {id, uid, Vid (0 = anyone's), TicketCode, Amount (cents), min_amount (cents),
 * TicketDesc, used}; scoreRules {uid, type, money (cents per score points), score, isKeepPoint, isEdit};
 * scaleRules {uid, Flag, Rule}; meetReduce (NObj_ActivityMeetReduce + uid); serials {product_id, serial_number, sold};
 * payAccounts (NObj_OnlinePayParam + uid); sales (the uploaded NObj_SaleOrder + uid, sid, eid); payOrders
 * (NObj_OnlinePayOrder). A pay order stays unpaid (pay_status 1) until {@link #markPaid} says the customer paid.
 */
public class PosPaths {
	static void register(StubServer s) {
		// Heartbeats: the whole list when it changed after the client's TimeStamp, else an empty one.
		s.on("business/queryProductCateHB", c -> {
			JsonArray cates = new JsonArray();
			for (JsonElement e : s.table("categories")) {
				if (e.getAsJsonObject().get("uid").getAsInt() == uid(c)) {
					JsonObject cat = e.getAsJsonObject().deepCopy();
					cat.addProperty("CateName", cat.get("cls_name").getAsString());
					cates.add(cat);
				}
			}
			return heartbeat(s, c, "cate", cates, new JsonArray());
		});
		s.on("business/queryProductInfoPosHB", c -> {
			JsonArray products = new JsonArray();
			for (JsonObject p : GoodsPaths.products(s, c)) {
				products.add(GoodsPaths.toPos(p, 0));
			}
			return heartbeat(s, c, "product", products, new JsonArray());
		});
		s.on("business/getBarCodeScaleHB", c -> {
			JsonObject rule = s.find("scaleRules", "uid", uid(c));
			return heartbeat(s, c, "scale", rule == null ? null : rule.deepCopy(), null);
		});
		s.on("business/getMeetReduceActivities", c -> mine(s, c, "meetReduce"));

		// Members: search (name, phone, card number, pinyin) and save.
		s.on("business/vip/queryVipByPage", c -> {
			String q = c.str("queryStr").trim().toLowerCase();
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject m : mine(s, c, "members")) {
				if (q.isEmpty() || str(m, "vip_name").contains(q) || str(m, "vip_phone").contains(q)
						|| str(m, "vip_code").toLowerCase().contains(q) || str(m, "pinyin_code").contains(q)) {
					found.add(m);
				}
			}
			return GoodsPaths.page(found, c.num("pageNo"), c.num("pageSize"));
		});
		s.on("business/vip/updateOrAddVipInfo", c -> {
			for (JsonObject m : mine(s, c, "members")) {
				if (str(m, "vip_phone").equals(c.str("vip_phone")) && m.get("id").getAsInt() != c.num("id")) {
					throw new StubServer.Fail("该手机号已是会员");
				}
			}
			JsonObject m = c.num("id") > 0 ? s.find("members", "id", c.num("id")) : null;
			JsonObject in = c.obj();
			if (m == null) {
				m = new JsonObject();
				m.addProperty("id", s.nextId("members"));
				m.addProperty("uid", uid(c));
				m.addProperty("vip_code", String.format("V%04d", m.get("id").getAsInt()));
				m.addProperty("pinyin_code", GoodsPaths.initials(c.str("vip_name")));
				m.addProperty("vip_level", 0);
				m.addProperty("vip_level_name", "");
				m.addProperty("vip_score", 0);
				m.addProperty("card_money", 0);
				s.table("members").add(m);
			}
			for (String f : new String[]{"sid", "vip_name", "vip_phone", "vip_birthday", "vip_sex", "vip_addr", "qq", "weixin"}) {
				if (in.has(f)) {
					m.add(f, in.get(f));
				}
			}
			m.add("vip_id", m.get("id"));
			return String.valueOf(m.get("id").getAsInt());
		});

		// Coupons: shown, then checked against the order (owner, minimum amount, not used yet). Used by a sale.
		s.on("business/getTicketManage", c -> ticket(s, c));
		s.on("business/checkTicketIsAvailable", c -> {
			JsonObject t = ticket(s, c);
			if (t.get("used").getAsInt() != 0) {
				throw new StubServer.Fail("优惠券已使用");
			}
			if (t.get("Vid").getAsInt() > 0 && t.get("Vid").getAsInt() != c.num("Vid")) {
				throw new StubServer.Fail("此优惠券不属于该会员");
			}
			if (c.obj().get("Amount").getAsDouble() < t.get("min_amount").getAsDouble()) {
				throw new StubServer.Fail("订单金额未达到优惠券使用条件");
			}
			return t;
		});
		s.on("business/getVipScoreRule", c -> s.find("scoreRules", "uid", uid(c)));

		// A serial number may be sold when it is the product's and not sold yet.
		s.on("business/checkSerialNumber", c -> {
			serial(s, c.num("product_id"), c.str("serial_number"));
			return "ok";
		});

		s.on("business/saveSaleSrl2", c -> {
			for (JsonElement e : JsonParser.parseString(c.str("json")).getAsJsonArray()) {
				sale(s, c, e.getAsJsonObject());
			}
			return "ok";
		});

		// The pay host.
		s.on("pay/2/QueryUserAcctInfo", c -> {
			JsonObject acct = s.find("payAccounts", "uid", uid(c));
			if (acct == null) {
				throw new StubServer.Fail("未开通在线支付");
			}
			return acct;
		});
		s.on("pay/2/ScanCodePay", c -> payOrder(s, c));
		s.on("pay/2/AuthCodePay", c -> payOrder(s, c));
		s.on("pay/2/QueryOnlinePayOrder", c -> {
			JsonObject o = s.find("payOrders", "trade_no", c.str("trade_no"));
			if (o == null) {
				throw new StubServer.Fail("支付单不存在");
			}
			return o;
		});
	}

	/** The customer pays: every pay order still waiting becomes paid (pay_status 2). Returns how many. */
	public static int markPaid(StubServer s) {
		int n = 0;
		for (JsonElement e : s.table("payOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("pay_status").getAsInt() == 1) {
				o.addProperty("pay_status", 2);
				o.addProperty("pay_status_desc", "支付成功");
				o.addProperty("detail", "<xml><trade_no>" + str(o, "trade_no") + "</trade_no><amount>" + str(o, "amount") + "</amount></xml>");
				n++;
			}
		}
		return n;
	}

	/** A new pay order for the amount, waiting for the customer (QR shown, or pay code sent to the wallet). */
	private static JsonObject payOrder(StubServer s, StubServer.Call c) {
		JsonObject o = c.obj().deepCopy();
		int id = s.nextId("payOrders");
		o.addProperty("id", id);
		o.addProperty("uid", uid(c));
		o.addProperty("trade_no", String.format("T%08d", id));
		o.addProperty("out_trade_no", (c.num("pay_type") == 2 ? "WX" : "ALI") + String.format("%08d", id));
		o.addProperty("qr_code", s.url() + "pay/qr/" + o.get("trade_no").getAsString());
		o.addProperty("pay_status", 1);
		o.addProperty("pay_status_desc", "等待支付");
		o.addProperty("order_time", now());
		s.table("payOrders").add(o);
		return o;
	}

	/** Records a sale once per Srl: lowers the store's stock, settles the member's card, points and coupon. */
	private static void sale(StubServer s, StubServer.Call c, JsonObject order) {
		for (JsonObject done : mine(s, c, "sales")) {
			if (str(done, "Srl").equals(str(order, "Srl"))) {
				return;
			}
		}
		int sid = c.num("sid");
		BigDecimal scoring = BigDecimal.ZERO;
		for (JsonElement e : order.getAsJsonArray("DetailList")) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("PID").getAsInt() > 0) {
				GoodsPaths.addStock(GoodsPaths.product(s, d.get("PID").getAsInt()), sid, -d.get("SaleAmt").getAsDouble());
			}
			if (!str(d, "serial_number").isEmpty()) {
				serial(s, d.get("PID").getAsInt(), str(d, "serial_number")).addProperty("sold", 1);
			}
			if (num(d, "isScore") == 1) {
				scoring = scoring.add(d.get("SaleRealPrice").getAsBigDecimal());
			}
		}
		JsonObject vip = num(order, "VipId") > 0 ? s.find("members", "id", num(order, "VipId")) : null;
		if (vip != null) {
			BigDecimal card = BigDecimal.ZERO;
			for (int i = 1; i <= 3; i++) {
				if (num(order, "payType" + i) == 3) {
					card = card.add(order.get("payAmt" + i).getAsBigDecimal().movePointLeft(2));
				}
			}
			vip.addProperty("card_money", vip.get("card_money").getAsBigDecimal().subtract(card).doubleValue());
			// One point per whole yuan paid for the lines that earn points, when the sale earns points.
			double earned = num(order, "isScore") == 1 ? scoring.movePointLeft(2).intValue() : 0;
			vip.addProperty("vip_score", vip.get("vip_score").getAsDouble() - order.get("ScoCost").getAsDouble() + earned);
		}
		if (num(order, "TicketId") > 0) {
			s.find("tickets", "id", num(order, "TicketId")).addProperty("used", 1);
		}
		for (int i = 1; i <= 3; i++) {
			int type = num(order, "payType" + i);
			JsonObject pay = type == 21 || type == 22 ? s.find("payOrders", "trade_no", str(order, "payDetail" + i)) : null;
			if (pay != null) {
				pay.addProperty("sale_srl", str(order, "Srl"));
			}
		}
		JsonObject row = order.deepCopy();
		row.addProperty("id", s.nextId("sales"));
		row.addProperty("uid", uid(c));
		row.addProperty("sid", sid);
		row.addProperty("eid", c.num("eid"));
		s.table("sales").add(row);
	}

	private static JsonObject ticket(StubServer s, StubServer.Call c) {
		for (JsonObject t : mine(s, c, "tickets")) {
			if (str(t, "TicketCode").equals(c.str("TicketCode"))) {
				return t;
			}
		}
		throw new StubServer.Fail("优惠券不存在");
	}

	private static JsonObject serial(StubServer s, int productId, String sn) {
		for (JsonElement e : s.table("serials")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("product_id").getAsInt() == productId && str(o, "serial_number").equals(sn) && num(o, "sold") == 0) {
				return o;
			}
		}
		throw new StubServer.Fail("串号不存在或已售出");
	}

	/**
	 * A heartbeat answer (HeartBeat + ResponseObj). The server notes when each list of each merchant last changed
	 * (by comparing it with what it sent before); a client whose TimeStamp is older gets the whole list.
	 */
	private static JsonObject heartbeat(StubServer s, StubServer.Call c, String kind, JsonElement current, JsonElement unchanged) {
		if (!s.db.has("heartbeats")) {
			s.db.add("heartbeats", new JsonObject());
		}
		JsonObject seen = s.db.getAsJsonObject("heartbeats");
		String key = kind + uid(c);
		String content = String.valueOf(current);
		if (!seen.has(key) || !seen.getAsJsonObject(key).get("content").getAsString().equals(content)) {
			JsonObject v = new JsonObject();
			v.addProperty("content", content);
			v.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
			seen.add(key, v);
		}
		String changed = seen.getAsJsonObject(key).get("time").getAsString();
		JsonObject hb = new JsonObject();
		hb.addProperty("Type", c.num("Type"));
		hb.addProperty("Interval", 60000);
		boolean newer = c.str("TimeStamp").compareTo(changed) < 0;
		hb.addProperty("TimeStamp", newer ? changed : c.str("TimeStamp"));
		hb.add("ResponseObj", newer ? current : unchanged);
		return hb;
	}

	/** The rows of a table that belong to the logged-in employee's merchant. */
	private static List<JsonObject> mine(StubServer s, StubServer.Call c, String table) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : s.table(table)) {
			if (e.getAsJsonObject().get("uid").getAsInt() == uid(c)) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	private static int uid(StubServer.Call c) {
		return c.employee.get("uid").getAsInt();
	}

	private static String str(JsonObject o, String f) {
		JsonElement e = o.get(f);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(JsonObject o, String f) {
		JsonElement e = o.get(f);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
