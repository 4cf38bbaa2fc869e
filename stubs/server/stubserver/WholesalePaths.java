package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The wholesale host (wholesale customers, orders and their settlement; money in fen) and the online (shop) orders
 * of the main host. Tables: wsCustomers, wsOrders (with their detail lines), wsSettlements, onlineOrders.
 */
class WholesalePaths {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(StubServer s) {
		s.on("ws/QueryVipCust", c -> {
			String keyword = c.data == null || c.data.isJsonNull() ? "" : c.data.getAsString();
			JsonArray found = new JsonArray();
			for (JsonObject o : rows(s, "wsCustomers", c)) {
				if (o.get("company_name").getAsString().contains(keyword) || o.get("contact_name").getAsString().contains(keyword)
						|| o.get("contact_phone").getAsString().contains(keyword)) {
					found.add(o);
				}
			}
			return found;
		});
		s.on("ws/saveOrUpdateWholesaleOrder", c -> {
			JsonObject order = c.obj().deepCopy();
			order.remove("localIsSelect");
			if (customer(s, c, order.get("vip_id").getAsInt()) == null) {
				throw new StubServer.Fail("请选择收货门店！");
			}
			JsonObject stored = null;
			if (order.get("id").getAsInt() > 0) {
				stored = order(s, c, order.get("id").getAsInt());
				if (stored.get("settle_status").getAsInt() != 1) {
					throw new StubServer.Fail("该批发单已收款，不能修改");
				}
				order.add("real_money_payed", stored.get("real_money_payed"));
				order.add("supplier_paid", stored.get("supplier_paid"));
			} else {
				order.addProperty("id", s.nextId("wsOrders"));
				order.addProperty("real_money_payed", 0);
				order.addProperty("supplier_paid", 0);
			}
			BigDecimal qty = BigDecimal.ZERO;
			BigDecimal free = BigDecimal.ZERO;
			for (JsonElement d : order.getAsJsonArray("detail")) {
				qty = qty.add(d.getAsJsonObject().get("qty").getAsBigDecimal());
				free = free.add(d.getAsJsonObject().get("qty_free").getAsBigDecimal());
			}
			order.addProperty("uid", c.employee.get("uid").getAsInt());
			order.addProperty("StoreID", storeId(c));
			order.addProperty("status", 1);
			order.addProperty("settle_status", 1);
			order.addProperty("wholesale_num", qty);
			order.addProperty("giveaway_num", free);
			JsonArray orders = s.table("wsOrders");
			if (stored != null) {
				orders.set(indexOf(orders, stored), order);
			} else {
				orders.add(order);
			}
			return order;
		});
		s.on("ws/queryOrderListByParams", c -> {
			int store = storeId(c);
			int settle = c.num("querySettleStatus");
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject o : rows(s, "wsOrders", c)) {
				int status = o.get("settle_status").getAsInt();
				if ((store == 0 || o.get("StoreID").getAsInt() == store)
						&& (c.num("vip_id") == 0 || o.get("vip_id").getAsInt() == c.num("vip_id"))
						&& (settle != 1 || status < 3) && (settle != 2 || status == 3)) {
					found.add(o);
				}
			}
			found.sort(Comparator.comparing((JsonObject o) -> o.get("order_time").getAsString()).reversed());
			return found;
		});
		s.on("ws/deleteOrderByid", c -> {
			JsonObject order = order(s, c, c.num("srlId"));
			if (order.get("settle_status").getAsInt() != 1) {
				throw new StubServer.Fail("该批发单已收款，不能删除");
			}
			s.table("wsOrders").remove(order);
			return "ok";
		});
		s.on("ws/wsOrderSettle", c -> {
			if (s.find("wsSettlements", "settlmentUuid", c.str("settlmentUuid")) != null) {
				return "ok";
			}
			if (c.num("settleType") == 2) {
				JsonObject pay = s.find("payOrders", "out_trade_no", c.str("payTradeNo"));
				if (pay == null || pay.get("pay_status").getAsInt() != 2) {
					throw new StubServer.Fail("未收到该笔付款");
				}
			}
			List<JsonObject> orders = new ArrayList<>();
			for (JsonElement id : c.obj().getAsJsonArray("srlIds")) {
				orders.add(order(s, c, id.getAsInt()));
			}
			BigDecimal left = c.obj().get("accountAmount").getAsBigDecimal();
			for (JsonObject o : orders) {
				BigDecimal payed = o.get("real_money_payed").getAsBigDecimal();
				BigDecimal due = o.get("real_money").getAsBigDecimal().subtract(payed).subtract(o.get("supplier_paid").getAsBigDecimal());
				BigDecimal pay = due.min(left).max(BigDecimal.ZERO);
				left = left.subtract(pay);
				payed = payed.add(pay);
				o.addProperty("real_money_payed", payed);
				o.addProperty("settle_status", due.compareTo(pay) == 0 ? 3 : payed.signum() > 0 ? 2 : 1);
			}
			JsonObject settlement = c.obj().deepCopy();
			settlement.addProperty("id", s.nextId("wsSettlements"));
			settlement.addProperty("eid", c.employee.get("id").getAsInt());
			settlement.addProperty("settle_time", LocalDateTime.now().format(TIME));
			s.table("wsSettlements").add(settlement);
			return "ok";
		});

		s.on("business/OnlineOrderGetOrder", c -> {
			List<Integer> statuses = c.num("status") == 2 ? Arrays.asList(2, 3) : Arrays.asList(c.num("status"));
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : s.table("onlineOrders")) {
				JsonObject o = e.getAsJsonObject();
				String day = o.get("order_time").getAsString().substring(0, 10);
				if (inStore(c, o.get("sid").getAsInt()) && (c.num("status") == 0 || statuses.contains(o.get("order_status").getAsInt()))
						&& (c.str("BeginTime").isEmpty() || day.compareTo(c.str("BeginTime")) >= 0)
						&& (c.str("EndTime").isEmpty() || day.compareTo(c.str("EndTime")) <= 0)) {
					found.add(o);
				}
			}
			found.sort(Comparator.comparing((JsonObject o) -> o.get("order_time").getAsString()).reversed());
			int size = c.num("pageSize");
			int from = Math.min((c.num("pageNo") - 1) * size, found.size());
			JsonObject page = new JsonObject();
			page.addProperty("pageNo", c.num("pageNo"));
			page.addProperty("pageSize", size);
			page.addProperty("total", found.size());
			page.addProperty("totalPages", (found.size() + size - 1) / size);
			JsonArray rows = new JsonArray();
			found.subList(from, Math.min(from + size, found.size())).forEach(rows::add);
			page.add("rows", rows);
			return page;
		});
		s.on("business/updateOnlineOrderStatus", c -> {
			JsonObject order = s.find("onlineOrders", "id", c.num("srlId"));
			if (order == null || !inStore(c, order.get("sid").getAsInt())) {
				throw new StubServer.Fail("订单不存在");
			}
			int status = c.num("status");
			order.addProperty("order_status", status);
			String now = LocalDateTime.now().format(TIME);
			if (status == 2) {
				order.addProperty("send_time", now);
			} else if (status == 4) {
				order.addProperty("take_time", now);
				order.addProperty("payType", c.num("payType"));
			} else if (status == -2) {
				order.addProperty("return_time", now);
			}
			return order;
		});
	}

	/** The rows of a table that belong to the caller's merchant. */
	private static List<JsonObject> rows(StubServer s, String table, StubServer.Call c) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : s.table(table)) {
			if (e.getAsJsonObject().get("uid").getAsInt() == c.employee.get("uid").getAsInt()) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}

	private static JsonObject customer(StubServer s, StubServer.Call c, int id) {
		for (JsonObject o : rows(s, "wsCustomers", c)) {
			if (o.get("id").getAsInt() == id) {
				return o;
			}
		}
		return null;
	}

	private static JsonObject order(StubServer s, StubServer.Call c, int id) {
		for (JsonObject o : rows(s, "wsOrders", c)) {
			if (o.get("id").getAsInt() == id) {
				return o;
			}
		}
		throw new StubServer.Fail("批发单不存在");
	}

	private static int indexOf(JsonArray rows, JsonObject row) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i) == row) {
				return i;
			}
		}
		return -1;
	}

	/** The wholesale host's store: CApi.StoreID, outside ApiParam (0 is the 全部门店 entry: all stores). */
	private static int storeId(StubServer.Call c) {
		return JsonParser.parseString(c.form.get("data")).getAsJsonObject().get("StoreID").getAsInt();
	}

	/** A store the employee works in; sid 0 (全部门店) stands for all of them. */
	static boolean inStore(StubServer.Call c, int sid) {
		for (JsonElement e : c.employee.getAsJsonArray("stores")) {
			if (e.getAsInt() == sid && (c.num("sid") == 0 || c.num("sid") == sid)) {
				return true;
			}
		}
		return false;
	}
}
